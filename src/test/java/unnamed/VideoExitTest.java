/*
 * Plays a channel whose data comes from the local channel-list server, then exits from the video
 * screen and checks that the MIDlet ends and its player is closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.microedition.media.Player;

import org.junit.Test;

import server.ChannelListServer;

public class VideoExitTest {

    @Test
    public void exitOnTheVideoScreenStopsThePlayerAndExits() throws Exception {
        Emulator.startServer(new ChannelListServer(new File("stubs/server/data")));
        Emulator.startAtRoot();
        Emulator.select("News");
        VideoScreen video = Emulator.play("World News");
        Player player = PlayerController.player;
        Emulator.command(video, PlayerController.exitCommand);
        Emulator.waitForExit();
        assertEquals(Player.CLOSED, player.getState());
    }
}
