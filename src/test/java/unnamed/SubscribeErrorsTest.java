/*
 * Points the two channel list URLs at a port with nothing listening and at a local HTTP server
 * whose body the test sets before each request. Each subscription must end in its alert: a
 * connection error first, then an error for a plain-text reply, for base64 that is not a whole
 * cipher block, and for a block whose decrypted padding is not valid.
 */
package unnamed;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import javax.microedition.lcdui.List;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

public class SubscribeErrorsTest {
    /**
     * The body the handler sends; each call to subscribe must be preceded by setting it.
     */
    private static byte[] reply;

    private static void subscribe(String alert) {
        Emulator.command(Emulator.waitFor(List.class), PlayerController.listCommand);
        Emulator.dismissAlert(alert);
    }

    @Test
    public void noServerAndUnreadableRepliesEndInTheirAlerts() throws Exception {
        // Binding port 0 and closing at once gives a port with nothing listening, so the first URL
        // is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbage.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        garbage.start();
        Emulator.startAtRoot("ChannelListURL1", "http://127.0.0.1:" + closed.getLocalPort() + "/list1",
                "ChannelListURL2", "http://127.0.0.1:" + garbage.getAddress().getPort() + "/list2");

        subscribe(Strings.CONNECTION_ERROR);
        // the failed connection switched to the other URL
        reply = "user_valid:1\n".getBytes();
        subscribe(Strings.ERROR_TEXT);
        // Fifteen bytes, one short of a whole block.
        reply = Base64.encode(new byte[15]);
        subscribe(Strings.ERROR_TEXT);
        // the first block alone of 16 zero bytes decrypts to zeros: no valid padding
        reply = Base64.encode(java.util.Arrays.copyOf(ChannelCipher.getInstance().encrypt(new byte[16]), 16));
        subscribe(Strings.ERROR_TEXT);
    }
}
