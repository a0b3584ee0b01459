/*
 * Subscribes against the stub server, which rejects the user: the result is an error alert and
 * then a list holding only the empty label. Refresh then tries the second URL, a socket that
 * accepts nothing; the cancel key returns to the empty list, and the cancelled task must not
 * change the screen after the socket closes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import org.junit.Test;

import server.ChannelListServer;

public class SubscribeRejectedTest {

    @Test
    public void theServerRejectsTheUserAndTheLeftSoftKeyCancelsASubscription() throws Exception {
        Emulator.startServer(new ChannelListServer(new File("stubs/server/data")));
        // A listening socket that is never accepted from, so a request to it waits without a
        // reply.
        ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        List root = Emulator.startAtRoot("ChannelListURL2", "http://127.0.0.1:" + silent.getLocalPort() + "/list2");

        Emulator.command(root, PlayerController.listCommand);
        // The waiting screen is shown while the subscription task runs.
        Emulator.waitFor(TextSink.class);
        assertEquals(Strings.ERROR_TITLE, Emulator.dismissAlert(Strings.REJECTED).getTitle());
        List empty = Emulator.waitFor(List.class);
        assertEquals(Strings.emptyLabel, empty.getString(0));

        // Refresh asks the other URL, which never answers
        Emulator.command(empty, PlayerController.refreshCommand);
        Emulator.waitFor(TextSink.class);
        Emulator.key(-6);
        assertSame(empty, Emulator.waitFor(List.class));
        silent.close();
        // A second after the socket closes, the cancelled task's failure must not replace the
        // current screen.
        Thread.sleep(1000);
        assertSame(empty, Emulator.current());
    }
}
