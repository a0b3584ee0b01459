/*
 * Part of the stand-in media device (see Manager): a player that fetches its clip over HTTP when
 * realized, "plays" it for a time computed from its size, then sends END_OF_MEDIA. Its video
 * control takes the two display modes of JSR-135; its volume control keeps a level and mute.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

class ClipPlayer implements Player {
    /**
     * How many bytes of a clip make a second of it.
     */
    static final int BYTES_PER_SECOND = 1000;

    private final String locator;
    private final Vector listeners = new Vector();
    private final Video video = new Video();
    private final Volume volume = new Volume();
    private int state = UNREALIZED;
    private String contentType;
    private long duration = TIME_UNKNOWN;
    // microseconds played before the current start
    private long played;
    private long startedAt;
    private Timer timer;

    ClipPlayer(String locator) {
        this.locator = locator;
    }

    public synchronized void realize() throws MediaException {
        checkOpen();
        if (state != UNREALIZED) {
            return;
        }
        try {
            java.net.URLConnection connection = new URL(locator).openConnection();
            InputStream in = connection.getInputStream();
            long size = 0;
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                size += n;
            }
            in.close();
            contentType = connection.getContentType();
            duration = size * 1000000L / BYTES_PER_SECOND;
        } catch (IOException e) {
            throw new MediaException("cannot fetch " + locator + ": " + e);
        }
        state = REALIZED;
    }

    public synchronized void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public synchronized void start() throws MediaException {
        prefetch();
        if (state == STARTED) {
            return;
        }
        state = STARTED;
        startedAt = System.currentTimeMillis();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                endOfMedia(this);
            }
        }, Math.max(0, (duration - played) / 1000));
    }

    public synchronized void stop() {
        checkOpen();
        if (state == STARTED) {
            played += (System.currentTimeMillis() - startedAt) * 1000;
            timer.cancel();
            state = PREFETCHED;
        }
    }

    public synchronized void deallocate() {
        stop();
        if (state == PREFETCHED) {
            state = REALIZED;
        }
    }

    /**
     * Unlike JSR-135, which sends a CLOSED event on close, this stub tells no listener here; it
     * also sends no STARTED or STOPPED events.
     */
    public synchronized void close() {
        if (state != CLOSED) {
            deallocate();
            state = CLOSED;
        }
    }

    private void endOfMedia(TimerTask task) {
        synchronized (this) {
            if (state != STARTED || task.scheduledExecutionTime() < startedAt) {
                return;
            }
            timer.cancel();
            state = PREFETCHED;
            played = 0;
        }
        fire(PlayerListener.END_OF_MEDIA, new Long(duration));
    }

    private void fire(String event, Object data) {
        for (int i = 0; i < listeners.size(); i++) {
            ((PlayerListener)listeners.elementAt(i)).playerUpdate(this, event, data);
        }
    }

    private void checkOpen() {
        if (state == CLOSED) {
            throw new IllegalStateException("player closed");
        }
    }

    public synchronized long setMediaTime(long now) throws MediaException {
        throw new MediaException("seeking is not supported");
    }

    public synchronized long getMediaTime() {
        return (state == STARTED) ? played + (System.currentTimeMillis() - startedAt) * 1000 : played;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return duration;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Ignores the count, so clips never loop; in JSR-135 setLoopCount sets how many times the
     * media plays.
     */
    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Returns the controls in any state, whereas JSR-135 throws IllegalStateException while the
     * player is unrealized or closed.
     */
    public Control[] getControls() {
        return new Control[] {video, volume};
    }

    /**
     * Takes a control's name with or without its package.
     */
    public Control getControl(String type) {
        if (type.endsWith("VideoControl")) {
            return video;
        }
        return type.endsWith("VolumeControl") ? volume : null;
    }

    static class Video implements VideoControl {

        public Object initDisplayMode(int mode, Object container) {
            if (mode != USE_GUI_PRIMITIVE && mode != USE_DIRECT_VIDEO) {
                throw new IllegalArgumentException("display mode " + mode);
            }
            // Returns null for both modes; in JSR-135 only USE_DIRECT_VIDEO gives null, and
            // USE_GUI_PRIMITIVE gives a GUI object to display.
            return null;
        }

        public void setDisplayLocation(int x, int y) {
        }

        public void setDisplaySize(int width, int height) {
        }

        public void setVisible(boolean visible) {
        }
    }

    static class Volume implements VolumeControl {
        private int level = 50;
        private boolean muted;

        public int setLevel(int level) {
            this.level = Math.max(0, Math.min(100, level));
            return this.level;
        }

        public int getLevel() {
            return level;
        }

        public void setMute(boolean mute) {
            muted = mute;
        }

        public boolean isMuted() {
            return muted;
        }
    }
}
