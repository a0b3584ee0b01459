/*
 * Serves a copied data set whose only channel sits in a Films folder, with a server whose
 * subscribed check records the posted form and always accepts. It then checks three things: the
 * List command loads that folder without flagging an update, a later subscription stores the new
 * credentials with &, =, + and % kept as they are, and the next request posts those values
 * unchanged.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import server.ChannelListServer;

public class SubscribeAcceptedTest {

    @Test
    public void aSubscribedUserGetsChannelsAndNewCredentials() throws Exception {
        File data = Emulator.copyServerData();
        // Replaces the channel list with one entry whose folder is Films.
        Files.write(new File(data, "channels.txt").toPath(), "Premiere|/media/news.3gp|Films|1|new|\n".getBytes());
        Map<String, String> posted = new ConcurrentHashMap<String, String>();
        // Overrides subscribed so every request is accepted and its form fields are kept for the
        // final check.
        Emulator.startServer(new ChannelListServer(data) {
            protected boolean subscribed(Map<String, String> form) {
                posted.putAll(form);
                return true;
            }
        });
        List root = Emulator.startAtRoot();
        Emulator.command(root, PlayerController.listCommand);
        // Waits for a list other than root, since the root list is already current.
        List films = Emulator.waitFor(() -> Emulator.current() instanceof List && Emulator.current() != root
                ? (List)Emulator.current() : null);
        assertArrayEquals(new String[] {"Films"}, Emulator.entries(films));
        assertFalse(PlayerController.channelUpdateAvailable);
        assertFalse(ChannelManager.getInstance().isExpired());

        // An account entry for security id 1001 with new credentials that contain &, =, + and %.
        Files.write(new File(data, "accounts.properties").toPath(), "1001=20271231 235959|ann&u=1|p=w+2%\n".getBytes());
        Emulator.command(films, PlayerController.listCommand);
        Emulator.dismissAlert(Strings.SUBSCRIPTION_TEXT);
        assertEquals("ann&u=1", SettingsStore.getInstance().getUsername());
        assertEquals("p=w+2%", SettingsStore.getInstance().getPassword());
        // Loading with all-null defaults still gives the stored username.
        SettingsStore.getInstance().load(null, null, null);
        assertEquals("ann&u=1", SettingsStore.getInstance().getUsername());
        Emulator.command(Emulator.waitFor(List.class), PlayerController.settingsCommand);
        LoginForm settings = Emulator.waitFor(LoginForm.class);
        assertEquals("ann&u=1", ((TextField)settings.get(0)).getString());
        assertEquals("p=w+2%", ((TextField)settings.get(1)).getString());
        // the next request posts them as they are
        Emulator.command(settings, PlayerController.backCommand);
        Emulator.command(Emulator.waitFor(List.class), PlayerController.listCommand);
        // The posted form must carry the password decoded back to its exact characters.
        Emulator.waitFor(() -> "p=w+2%".equals(posted.get("p")));
        assertEquals("ann&u=1", posted.get("u"));
    }
}
