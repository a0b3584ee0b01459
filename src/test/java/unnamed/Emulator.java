package unnamed;

import static org.junit.Assert.fail;

import com.alnoria.rokplayer.RPMIDlet;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import server.ChannelListServer;

/**
 * Runs the MIDlet in MicroEmulator's Headless host, as the README's command does, with the
 * shipped JAD (a test may change its properties) and in-memory record stores; drives it through
 * the device's keys and commands, and waits for its screens.
 */
public class Emulator {
    static final long TIMEOUT = 20000;
    static RPMIDlet midlet;
    /**
     * The port of the stand-in server the JAD's URLs are pointed at.
     */
    static int serverPort = 18080;
    /**
     * The URLs the midlet asked the device to open.
     */
    static final List<String> requestedUrls = new java.util.concurrent.CopyOnWriteArrayList<String>();

    static {
        Message.addListener((level, title, text, throwable) -> {
            String prefix = "MIDlet requests that the device handle the following URL: ";
            if (text != null && text.startsWith(prefix)) {
                requestedUrls.add(text.substring(prefix.length()));
            }
        });
    }

    /**
     * Starts the MIDlet; properties are name, value pairs that replace the JAD's (a null value
     * removes one).
     */
    static RPMIDlet start(String... properties) throws Exception {
        Map<String, String> jad = new LinkedHashMap<String, String>();
        for (String line : Files.readAllLines(Paths.get("src/main/jad/RPMIDlet.jad"), StandardCharsets.UTF_8)) {
            int colon = line.indexOf(':');
            jad.put(line.substring(0, colon), line.substring(colon + 1).trim());
        }
        for (int i = 0; i < properties.length; i += 2) {
            if (properties[i + 1] == null) {
                jad.remove(properties[i]);
            } else {
                jad.put(properties[i], properties[i + 1]);
            }
        }
        List<String> lines = new ArrayList<String>();
        for (Map.Entry<String, String> entry : jad.entrySet()) {
            lines.add(entry.getKey() + ": " + entry.getValue().replace("127.0.0.1:18080", "127.0.0.1:" + serverPort));
        }
        File file = File.createTempFile("test", ".jad");
        file.deleteOnExit();
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml",
                "--appclassloader", "system", "--propertiesjad", file.getPath(), RPMIDlet.class.getName()});
        RPMIDlet started = waitFor(() -> (RPMIDlet)MIDletBridge.getCurrentMIDlet());
        // Display.getDisplay makes a display when the midlet has none yet: wait for its own.
        waitFor(() -> MIDletBridge.getMIDletAccess(started).getDisplayAccess());
        midlet = started;
        return midlet;
    }

    /**
     * Starts the MIDlet, accepts the terms and waits for the root channel list.
     */
    static javax.microedition.lcdui.List startAtRoot(String... properties) throws Exception {
        start(properties);
        command(waitFor(TermsScreen.class), PlayerController.yesCommand);
        return waitFor(javax.microedition.lcdui.List.class);
    }

    /**
     * Starts a stand-in server on a free port, for the JAD's URLs, serving a copy of its data.
     */
    static ChannelListServer startServer(ChannelListServer server) throws Exception {
        serverPort = server.start(0);
        return server;
    }

    static File copyServerData() throws Exception {
        java.nio.file.Path from = Paths.get("stubs/server/data");
        java.nio.file.Path to = Files.createTempDirectory("server");
        for (Object path : Files.walk(from).toArray()) {
            java.nio.file.Path target = to.resolve(from.relativize((java.nio.file.Path)path).toString());
            if (!Files.isDirectory(target)) {
                Files.copy((java.nio.file.Path)path, target);
            }
        }
        return to.toFile();
    }

    static void waitForExit() {
        waitFor(() -> MIDletBridge.getMIDletContext(midlet) == null);
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Polls until the condition gives a value other than null or false.
     */
    static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (System.currentTimeMillis() < end) {
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out; the current screen is " + current());
        return null;
    }

    static <T> T waitFor(Class<T> type) {
        return waitFor(() -> type.isInstance(current()) ? type.cast(current()) : null);
    }

    static javax.microedition.lcdui.List list(String title) {
        return waitFor(() -> current() instanceof javax.microedition.lcdui.List && title.equals(current().getTitle())
                ? (javax.microedition.lcdui.List)current() : null);
    }

    /**
     * Waits for an alert with this text and dismisses it.
     */
    static Alert dismissAlert(String text) {
        Alert alert = waitFor(() -> current() instanceof Alert && text.equals(((Alert)current()).getString())
                ? (Alert)current() : null);
        command(alert, Alert.DISMISS_COMMAND);
        return alert;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void command(Displayable screen, Command command) {
        waitFor(() -> current() == screen);
        display().commandAction(command, screen);
    }

    static void key(int code) {
        display().keyPressed(code);
        display().keyReleased(code);
    }

    /**
     * Selects the entry with this text in the current list.
     */
    static void select(String text) {
        javax.microedition.lcdui.List list = waitFor(() -> current() instanceof javax.microedition.lcdui.List
                && java.util.Arrays.asList(entries((javax.microedition.lcdui.List)current())).contains(text)
                ? (javax.microedition.lcdui.List)current() : null);
        list.setSelectedIndex(java.util.Arrays.asList(entries(list)).indexOf(text), true);
        display().commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, list);
    }

    /**
     * The commands a screen shows, which MIDP keeps to itself.
     */
    static java.util.Vector commands(Displayable screen) throws Exception {
        java.lang.reflect.Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        return (java.util.Vector)getCommands.invoke(screen);
    }

    /**
     * Selects a channel of the current list, plays it from the channel screen (key -7), dismisses
     * the alert of the refused display mode and waits for the video screen.
     */
    static VideoScreen play(String channel) {
        select(channel);
        waitFor(SplashScreen.class);
        key(-7);
        dismissAlert(Strings.VIDEO_ALERT_MESSAGE);
        return waitFor(VideoScreen.class);
    }

    static String[] entries(javax.microedition.lcdui.List list) {
        String[] entries = new String[list.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = list.getString(i);
        }
        return entries;
    }
}
