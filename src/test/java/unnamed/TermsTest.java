/*
 * Once a start has reached the root list, re-initialising the controller must find the terms
 * already accepted, so the main screen shows that same root list.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class TermsTest {

    @Test
    public void yesIsRememberedSoTheNextStartSkipsTheTerms() throws Exception {
        List root = Emulator.startAtRoot();
        // the next start reads the properties and record stores again
        PlayerController.init(Emulator.midlet);
        assertFalse(PlayerController.showTerms);
        PlayerController.showMainScreen();
        assertSame(root, Emulator.waitFor(List.class));
    }
}
