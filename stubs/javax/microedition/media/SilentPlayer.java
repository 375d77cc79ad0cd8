/*
 * State changes only on calls and media time stays 0; it starts REALIZED, not UNREALIZED as a real
 * player does, and drops listeners, so END_OF_MEDIA never comes.
 */
package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

/**
 * Stand-in player for Manager's stand-in: keeps its state and volume level, plays no sound. Its
 * duration is the file's size at 128 kbit/s.
 */
final class SilentPlayer implements Player, VolumeControl {
    private final long duration;
    private int state = REALIZED;
    private int level = 100;
    private boolean muted;

    SilentPlayer(long bytes) {
        duration = bytes * 8L * 1000000L / 128000L;
    }

    public void realize() {
    }

    public void prefetch() {
        state = PREFETCHED;
    }

    public void start() {
        state = STARTED;
    }

    public void stop() {
        state = PREFETCHED;
    }

    public void deallocate() {
        state = REALIZED;
    }

    public void close() {
        state = CLOSED;
    }

    public long setMediaTime(long now) {
        return 0L;
    }

    public long getMediaTime() {
        return 0L;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return duration;
    }

    public String getContentType() {
        return "audio/mpeg";
    }

    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public Control getControl(String type) {
        return type.endsWith("VolumeControl") ? this : null;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    public int setLevel(int level) {
        this.level = level < 0 ? 0 : level > 100 ? 100 : level;
        return this.level;
    }

    public int getLevel() {
        return level;
    }
}
