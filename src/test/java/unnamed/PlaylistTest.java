/*
 * Plays a channel of the Tennis folder and checks how pausing works: a pause of the whole app and
 * a user pause both leave the player PREFETCHED. A user pause survives a switch to another screen
 * and back, and resume restarts playback without adding a second Pause command. When the clip ends
 * the screen moves on to the next channel of the list; after the last one it returns to the list.
 * The count of Timer threads must return to what it was before playback, so the progress and
 * player timers are all stopped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import server.ChannelListServer;

public class PlaylistTest {

    /**
     * Finds the Pause command by its label among the screen's commands; gives null when the screen
     * has none.
     */
    private static Command pauseCommand(VideoScreen video) throws Exception {
        for (Object command : Emulator.commands(video)) {
            if (Strings.PAUSE_LABEL.equals(((Command)command).getLabel())) {
                return (Command)command;
            }
        }
        return null;
    }

    /**
     * The live threads of java.util.Timer: the video screen's progress timers and the players'.
     */
    private static long timerThreads() {
        // java.util.Timer names its threads Timer-n by default, so this name prefix counts the
        // live timer threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void aPlaylistPausesResumesAndMovesOnToTheNextChannelOfItsList() throws Exception {
        Emulator.startServer(new ChannelListServer(new File("stubs/server/data")));
        Emulator.startAtRoot();
        Emulator.select("Sport");
        Emulator.select("Tennis");
        List tennis = Emulator.list("Tennis");
        // Baseline taken before any player or progress timer exists.
        long timers = timerThreads();

        VideoScreen video = Emulator.play("Match of the Week");
        Player first = PlayerController.player;
        Emulator.waitFor(() -> first.getState() == Player.STARTED);
        // Pausing the app through MicroEmulator's access object stops the player back to
        // PREFETCHED without closing it.
        MIDletBridge.getMIDletAccess(Emulator.midlet).pauseApp();
        assertEquals(Player.PREFETCHED, first.getState());
        Emulator.command(video, PlayerController.resumeCommand);
        assertEquals(Player.STARTED, first.getState());
        // paused by the user, it stays paused behind another screen; resumed, it can pause again
        Command pause = pauseCommand(video);
        Emulator.command(video, pause);
        assertEquals(Player.PREFETCHED, first.getState());
        // Showing another screen and then the video again must not restart a player the user
        // paused.
        Form call = new Form("call");
        Display.getDisplay(Emulator.midlet).setCurrent(call);
        Emulator.waitFor(() -> Emulator.current() == call);
        Display.getDisplay(Emulator.midlet).setCurrent(video);
        Emulator.waitFor(() -> Emulator.current() == video);
        assertEquals(Player.PREFETCHED, first.getState());
        Emulator.command(video, PlayerController.resumeCommand);
        assertEquals(Player.STARTED, first.getState());
        // Resume reuses the same Pause command object, so the screen's commands are not rebuilt.
        assertSame(pause, pauseCommand(video));
        // resume while playing keeps one progress timer
        Emulator.command(video, PlayerController.resumeCommand);

        // at the end of its clip the next channel of the list plays
        Emulator.dismissAlert(Strings.VIDEO_ALERT_MESSAGE);
        assertSame(video, Emulator.waitFor(VideoScreen.class));
        assertEquals("Final Set", ChannelManager.getInstance().getSelectedChannel().name);
        assertNotSame(first, PlayerController.player);
        // The finished channel's player is closed before the next one takes its place.
        assertEquals(Player.CLOSED, first.getState());
        Emulator.waitFor(() -> PlayerController.player.getState() == Player.STARTED);
        // none follows the last
        Emulator.waitFor(() -> Emulator.current() == tennis);
        assertNull(PlayerController.player);

        Emulator.play("Final Set");
        assertTrue(Emulator.commands(Emulator.current()).contains(PlayerController.backCommand));
        int pauses = 0;
        for (Object command : Emulator.commands(Emulator.current())) {
            pauses += Strings.PAUSE_LABEL.equals(((javax.microedition.lcdui.Command)command).getLabel()) ? 1 : 0;
        }
        // Playing again adds exactly one Pause command, not one per play.
        assertEquals(1, pauses);
        Emulator.command(Emulator.current(), PlayerController.backCommand);
        Emulator.waitFor(() -> Emulator.current() == tennis);
        assertNull(PlayerController.player);
        // Waits until every timer started during playback has ended.
        Emulator.waitFor(() -> timerThreads() == timers);
    }
}
