/*
 * Declining the terms with the no command makes the emulated MIDlet exit.
 */
package unnamed;

import org.junit.Test;

public class TermsDeclineTest {

    @Test
    public void noExits() throws Exception {
        Emulator.start();
        Emulator.command(Emulator.waitFor(TermsScreen.class), PlayerController.noCommand);
        Emulator.waitForExit();
    }
}
