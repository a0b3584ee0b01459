package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import server.ChannelListServer;

public class SubscribeAcceptedTest {

    @Test
    public void aSubscribedUserGetsChannelsAndNewCredentials() throws Exception {
        File data = Emulator.copyServerData();
        Files.write(new File(data, "channels.txt").toPath(), "Premiere|/media/news.3gp|Films|1|new|\n".getBytes());
        Emulator.startServer(new ChannelListServer(data) {
            protected boolean subscribed(Map<String, String> form) {
                return true;
            }
        });
        List root = Emulator.startAtRoot();
        Emulator.command(root, PlayerController.listCommand);
        List films = Emulator.waitFor(() -> Emulator.current() instanceof List && Emulator.current() != root
                ? (List)Emulator.current() : null);
        assertArrayEquals(new String[] {"Films"}, Emulator.entries(films));
        assertFalse(PlayerController.channelUpdateAvailable);
        assertFalse(ChannelManager.getInstance().isExpired());

        Files.write(new File(data, "accounts.properties").toPath(), "1001=20271231 235959|ann|pw2\n".getBytes());
        Emulator.command(films, PlayerController.listCommand);
        Emulator.dismissAlert(Strings.SUBSCRIPTION_TEXT);
        assertEquals("ann", SettingsStore.getInstance().getUsername());
        assertEquals("pw2", SettingsStore.getInstance().getPassword());
        SettingsStore.getInstance().load(null, null, null);
        assertEquals("ann", SettingsStore.getInstance().getUsername());
        Emulator.command(Emulator.waitFor(List.class), PlayerController.settingsCommand);
        LoginForm settings = Emulator.waitFor(LoginForm.class);
        assertEquals("ann", ((TextField)settings.get(0)).getString());
        assertEquals("pw2", ((TextField)settings.get(1)).getString());
    }
}
