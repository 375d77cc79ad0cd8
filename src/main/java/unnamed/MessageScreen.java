package unnamed;

/**
 * Made once when the screens are set up; it has no state of its own.
 */
public final class MessageScreen {
}
