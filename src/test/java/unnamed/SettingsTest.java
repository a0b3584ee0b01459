/*
 * Edits the stored username and password on the settings form with HideCommands set, and checks
 * three things: Save returns to the root list, the Settings store never holds the password as
 * plain text, and a later load prefers the stored values to the JAD's. It then opens the same form
 * twice more to check that Back returns to the root and Exit ends the midlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void saveStoresTheCredentialsEncryptedForTheNextStartBackReturnsAndExitExits() throws Exception {
        List root = Emulator.startAtRoot("HideCommands", "true");
        // HideCommands removes the List command from the root list.
        assertFalse(Emulator.commands(root).contains(PlayerController.listCommand));
        Emulator.command(root, PlayerController.settingsCommand);
        LoginForm form = Emulator.waitFor(LoginForm.class);
        TextField username = (TextField)form.get(0);
        TextField password = (TextField)form.get(1);
        // The form starts with the JAD's default credentials.
        assertEquals("demo", username.getString());
        assertEquals("demo123", password.getString());
        username.setString("ann");
        password.setString("secret");
        Emulator.command(form, PlayerController.saveCommand);
        assertSame(root, Emulator.waitFor(List.class));

        RecordStore store = RecordStore.openRecordStore("Settings", false);
        // Record ids are read from 1 up to the record count; ISO-8859-1 maps each byte to one
        // character, so a plain-text password would appear in the string.
        for (int id = 1; id <= store.getNumRecords(); id++) {
            assertFalse(new String(store.getRecord(id), "ISO-8859-1").contains("secret"));
        }
        store.closeRecordStore();
        // the next start loads the stored values, not the JAD's
        SettingsStore.getInstance().load("demo", "demo123", "1001");
        assertEquals("ann", SettingsStore.getInstance().getUsername());
        assertEquals("secret", SettingsStore.getInstance().getPassword());
        assertEquals("1001", SettingsStore.getInstance().getSecurityId());

        Emulator.command(root, PlayerController.settingsCommand);
        // The settings command shows the same LoginForm object again, so the earlier reference
        // still works.
        Emulator.command(form, PlayerController.backCommand);
        Emulator.waitFor(() -> Emulator.current() == root);
        Emulator.command(root, PlayerController.settingsCommand);
        Emulator.command(form, PlayerController.exitCommand);
        Emulator.waitForExit();
    }
}
