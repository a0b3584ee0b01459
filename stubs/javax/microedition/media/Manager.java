/*
 * Stand-in media device for MicroEmulator, whose Manager.createPlayer gives null: it replaces
 * microemu-midp's Manager (it must come first on the class path) for runs and tests. Its players
 * are ClipPlayers. Not in the MIDlet JAR.
 */
package javax.microedition.media;

public final class Manager {

    private Manager() {
    }

    /**
     * A player of the clip at an http locator, fetched when the player is realized.
     */
    public static Player createPlayer(String locator) {
        return new ClipPlayer(locator);
    }
}
