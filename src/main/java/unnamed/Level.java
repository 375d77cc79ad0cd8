package unnamed;

/**
 * One row of the list LevelPicker shows; a negative iconId stands for a colour swatch.
 */
public final class Level {
    /**
     * One static list shared by every caller; the name only labels it.
     */
    public static MenuList levels = new MenuList("levels");
    public String name;
    public short iconId;
    public int expCount;
    public int goldCount;
}
