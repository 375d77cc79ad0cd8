package unnamed;

/**
 * A monster of the current map as the side panel lists it; boss entries have names starting with
 * "Boss".
 */
public final class Monster {
    /**
     * Boss entries are recognised only by the "Boss" prefix of this name.
     */
    public String name;
    public int level;
    public int count;
    public int id;
    public short iconId;
    public boolean defeated;
}
