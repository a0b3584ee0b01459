/*
 * Walks down two folders of the root channel list, checks their entries and that only subfolders
 * get Back, then goes up one level and exits from there.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class NavigationTest {

    @Test
    public void foldersOpenAndBackGoesUpOneFolderThenExitExits() throws Exception {
        List root = Emulator.startAtRoot();
        // The root list has no parent, so it carries no Back command.
        assertFalse(Emulator.commands(root).contains(PlayerController.backCommand));
        Emulator.select("Sport");
        List sport = Emulator.list("Sport");
        assertArrayEquals(new String[] {"Football", "Tennis"}, Emulator.entries(sport));
        Emulator.select("Tennis");
        List tennis = Emulator.list("Tennis");
        assertArrayEquals(new String[] {"Match of the Week", "Final Set"}, Emulator.entries(tennis));
        assertTrue(Emulator.commands(tennis).contains(PlayerController.backCommand));
        Emulator.command(tennis, PlayerController.backCommand);
        // Back from Tennis must show the same Sport list object, not a rebuilt one.
        Emulator.waitFor(() -> Emulator.current() == sport);
        Emulator.command(sport, PlayerController.exitCommand);
        Emulator.waitForExit();
    }
}
