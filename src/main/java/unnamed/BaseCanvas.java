package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The main screen as PlayerController drives it.
 */
public abstract class BaseCanvas extends Canvas {

    /**
     * Starts playback of the shared player.
     */
    public abstract void start();

    protected abstract void pause();

    protected abstract void setPlaylist(Channel playlist);

    public abstract void initVideoControls();
}
