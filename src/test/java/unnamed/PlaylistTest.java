package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import server.ChannelListServer;

public class PlaylistTest {

    @Test
    public void aPlaylistPausesResumesAndMovesOnToTheNextChannelOfItsList() throws Exception {
        Emulator.startServer(new ChannelListServer(new File("stubs/server/data")));
        Emulator.startAtRoot();
        Emulator.select("Sport");
        Emulator.select("Tennis");
        List tennis = Emulator.list("Tennis");

        VideoScreen video = Emulator.play("Match of the Week");
        Player first = PlayerController.player;
        Emulator.waitFor(() -> first.getState() == Player.STARTED);
        MIDletBridge.getMIDletAccess(Emulator.midlet).pauseApp();
        assertEquals(Player.PREFETCHED, first.getState());
        Emulator.command(video, PlayerController.resumeCommand);
        assertEquals(Player.STARTED, first.getState());

        // at the end of its clip the next channel of the list plays
        Emulator.dismissAlert(Strings.VIDEO_ALERT_MESSAGE);
        assertSame(video, Emulator.waitFor(VideoScreen.class));
        assertEquals("Final Set", ChannelManager.getInstance().getSelectedChannel().name);
        assertNotSame(first, PlayerController.player);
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
        assertEquals(1, pauses);
        Emulator.command(Emulator.current(), PlayerController.backCommand);
        Emulator.waitFor(() -> Emulator.current() == tennis);
        assertNull(PlayerController.player);
    }
}
