/*
 * Starts without a SecurityID property and checks the screens in order: the splash canvas, then
 * the terms, then after Yes the root list with the News and Sport folders. The root list must
 * carry the seven commands listed here.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsSplashThenTermsThenTheRootChannelList() throws Exception {
        // a JAD without a security id starts as well
        Emulator.start("SecurityID", null);
        Emulator.waitFor(SplashCanvas.class);
        TermsScreen terms = Emulator.waitFor(TermsScreen.class);
        Emulator.command(terms, PlayerController.yesCommand);
        List root = Emulator.waitFor(List.class);
        assertArrayEquals(new String[] {"News", "Sport"}, Emulator.entries(root));
        // Each of these commands is expected on the root list; the assertion below uses the
        // command's label as its failure message.
        Command[] commands = {PlayerController.listCommand, PlayerController.refreshCommand,
                PlayerController.settingsCommand, PlayerController.helpCommand, PlayerController.infoCommand,
                PlayerController.aboutCommand, PlayerController.exitCommand};
        for (Command command : commands) {
            assertTrue(command.getLabel(), Emulator.commands(root).contains(command));
        }
    }
}
