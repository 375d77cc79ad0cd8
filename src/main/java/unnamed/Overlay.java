package unnamed;

/**
 * Base of the transient overlay boxes; every box shown is kept in overlays.
 */
public class Overlay {
    /**
     * Static and shared: every overlay box goes into this one list.
     */
    public static MenuList overlays = new MenuList("overlays");
}
