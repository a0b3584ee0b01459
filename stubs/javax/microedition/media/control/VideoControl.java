/*
 * Stand-in for JSR-135's VideoControl, which MicroEmulator lacks: the members the MIDlet calls.
 * Compiled for the build, tests and runs; not in the MIDlet JAR.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    int USE_GUI_PRIMITIVE = 0;
    int USE_DIRECT_VIDEO = 1;

    /**
     * @throws IllegalArgumentException for a mode other than the two above.
     */
    Object initDisplayMode(int mode, Object container);

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws MediaException;

    void setVisible(boolean visible);
}
