/*
 * Stand-in for the channel-list server, a paid subscription service this machine cannot reach.
 * Over HTTP on 127.0.0.1 it takes the form the MIDlet's SubscribeTask posts and answers Base64 of
 * AES-128-CBC/PKCS#7 of the text the MIDlet parses, under the key and IV of its server.properties;
 * and it serves the media files of data/media. Nobody has paid here: it answers user_valid:0 to
 * every request, and only a subclass among the tests makes subscribed() answer true.
 *
 * Usage: java stubs/server/ChannelListServer.java [port [data folder]]   (18080, stubs/server/data)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ChannelListServer {
    private final File dataDir;
    private final Properties settings = new Properties();
    private HttpServer http;

    /**
     * Reads server.properties of the data folder: key and iv (hex, as the MIDlet's) and
     * clientVersion, the newest client; accounts.properties (security id = expires|username|password)
     * and channels.txt (name|url|path|number|subtitle|tag a line) are read at each request.
     */
    public ChannelListServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        try (InputStream in = new FileInputStream(new File(dataDir, "server.properties"))) {
            settings.load(in);
        }
    }

    /**
     * Starts serving on 127.0.0.1; port 0 takes a free one.
     *
     * @return the port served
     */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::subscription);
        http.createContext("/media/", this::media);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Whether the user of this form has paid: no one has.
     */
    protected boolean subscribed(Map<String, String> form) {
        return false;
    }

    /**
     * The reply's text for a posted form: fields a line, then the channel lines of a valid user.
     */
    String reply(Map<String, String> form) throws IOException {
        StringBuilder text = new StringBuilder();
        String update = form.get("v") != null && form.get("v").equals(settings.getProperty("clientVersion")) ? "0" : "1";
        String account = load("accounts.properties").getProperty(String.valueOf(form.get("s")));
        if (!subscribed(form) || account == null) {
            return text.append("user_valid:0\nversion_update_available:").append(update).append('\n').toString();
        }
        String[] fields = account.split("\\|", -1);
        text.append("user_valid:1\n").append("expires:").append(fields[0]).append('\n');
        text.append("username:").append(fields[1]).append('\n').append("password:").append(fields[2]).append('\n');
        text.append("version_update_available:").append(update).append('\n');
        for (String line : Files.readAllLines(new File(dataDir, "channels.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                text.append(line.trim()).append('\n');
            }
        }
        return text.toString();
    }

    /**
     * AES/CBC/PKCS5Padding under the settings' key and IV, then Base64.
     */
    byte[] encode(String text) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hex(settings.getProperty("key")), "AES"),
                    new IvParameterSpec(hex(settings.getProperty("iv"))));
            return Base64.getEncoder().encode(cipher.doFinal(text.getBytes(StandardCharsets.ISO_8859_1)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void subscription(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq != -1) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        send(exchange, 200, encode(reply(form)), "text/plain");
    }

    private void media(HttpExchange exchange) throws IOException {
        File file = new File(new File(dataDir, "media"), new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()), "video/3gpp");
        } else {
            send(exchange, 404, new byte[0], "text/plain");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Properties load(String name) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(new File(dataDir, name))) {
            properties.load(in);
        }
        return properties;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte)Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        port = new ChannelListServer(dataDir).start(port);
        System.out.println("Channel list stand-in serving " + dataDir + " on http://127.0.0.1:" + port + "/");
    }
}
