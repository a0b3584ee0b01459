package unnamed;

import com.alnoria.rokplayer.RPMIDlet;

/**
 * The midlet's updater, created at start; it keeps the midlet it serves.
 */
public class Updater {
    private RPMIDlet midlet;

    public Updater(RPMIDlet midlet) {
        this.midlet = midlet;
    }
}
