/*
 * Serves data whose reported version is 2.5.0 instead of 2.4.1, so a subscription alerts that an
 * update exists, and counts the requests the server receives. After the account gets new
 * credentials, the subscription alert is followed by a rerun of the task with those credentials,
 * which gives a third request and the update alert again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.lcdui.List;

import org.junit.Test;

import server.ChannelListServer;

public class SubscribeUpdateTest {

    @Test
    public void anUpdateAlertsAndWithNewCredentialsTheTaskRunsAgain() throws Exception {
        File data = Emulator.copyServerData();
        // Rewrites the version string in the copied server.properties so that it differs from the
        // midlet's.
        Files.write(new File(data, "server.properties").toPath(), (new String(Files.readAllBytes(
                new File(data, "server.properties").toPath())).replace("AMX-2.4.1", "AMX-2.5.0")).getBytes());
        // Counts the calls to subscribed, one for each request the server receives.
        AtomicInteger requests = new AtomicInteger();
        Emulator.startServer(new ChannelListServer(data) {
            protected boolean subscribed(Map<String, String> form) {
                requests.incrementAndGet();
                return true;
            }
        });
        Emulator.command(Emulator.startAtRoot(), PlayerController.listCommand);
        Emulator.dismissAlert(Strings.UPDATE_TEXT);
        assertEquals(1, requests.get());

        // Gives security id 1001 new credentials, which the next request returns.
        Files.write(new File(data, "accounts.properties").toPath(), "1001=20271231 235959|ann|pw2\n".getBytes());
        Emulator.command(Emulator.waitFor(List.class), PlayerController.listCommand);
        Emulator.dismissAlert(Strings.SUBSCRIPTION_TEXT);
        assertEquals(2, requests.get());
        // three seconds later RetryTask runs the task again, with the saved credentials
        Emulator.dismissAlert(Strings.UPDATE_TEXT);
        // The rerun made the third request, and the saved username is the one from the account
        // entry.
        assertEquals(3, requests.get());
        assertEquals("ann", SettingsStore.getInstance().getUsername());
    }
}
