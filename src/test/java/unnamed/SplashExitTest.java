/*
 * Starts the midlet and chooses Exit on the splash canvas, then waits for the midlet to exit.
 */
package unnamed;

import org.junit.Test;

public class SplashExitTest {

    @Test
    public void exitOnTheSplashExits() throws Exception {
        Emulator.start();
        Emulator.command(Emulator.waitFor(SplashCanvas.class), PlayerController.exitCommand);
        Emulator.waitForExit();
    }
}
