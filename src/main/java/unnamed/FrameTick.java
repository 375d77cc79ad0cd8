package unnamed;

/**
 * Made once per pointer frame of LevelPicker; it has no state of its own.
 */
public final class FrameTick {
}
