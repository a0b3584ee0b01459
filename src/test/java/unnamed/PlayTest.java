/*
 * Plays a channel from the News folder against the local channel server and drives it with keys.
 * Backing out of the channel screen returns to the same list, the volume keys change the level in
 * steps of ten between 0 and 100, and the fire key toggles mute. The test also checks that leaving
 * the video closes the player, and that a single channel closes by itself when its clip ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

import server.ChannelListServer;

public class PlayTest {

    /**
     * Sends the same key code several times; each press goes through Emulator.key as a press and a
     * release.
     */
    private static void keyTimes(int code, int times) {
        for (int i = 0; i < times; i++) {
            Emulator.key(code);
        }
    }

    @Test
    public void aChannelPlaysWithVolumeKeysAndClosesOnKeyOrAtItsEnd() throws Exception {
        // The server serves the repository's stub data, which includes the clip the player opens.
        Emulator.startServer(new ChannelListServer(new File("stubs/server/data")));
        Emulator.startAtRoot();
        Emulator.select("News");
        List news = Emulator.list("News");
        // the channel screen's right soft key goes back through the please-wait screen
        Emulator.select("World News");
        Emulator.waitFor(SplashScreen.class);
        Emulator.key(-6);
        // The same News list object must come back, not a new one.
        assertSame(news, Emulator.waitFor(List.class));

        VideoScreen video = Emulator.play("World News");
        Emulator.waitFor(() -> PlayerController.player.getState() == Player.STARTED);
        assertTrue(Emulator.commands(video).contains(PlayerController.exitCommand));
        VolumeControl volume = (VolumeControl)PlayerController.player.getControl("VolumeControl");
        // Playback starts at level 50.
        assertEquals(50, volume.getLevel());
        int fire = video.getKeyCode(Canvas.FIRE);
        // keys are queued: fire (mute) marks when those before it are done
        Emulator.key(-36);
        // One press of -36 raises the level from 50 to 60, and one press of -37 lowers it back to
        // 50.
        Emulator.waitFor(() -> volume.getLevel() == 60);
        Emulator.key(-37);
        Emulator.waitFor(() -> volume.getLevel() == 50);
        // Six raises from 50 would reach 110, but the level is expected to stop at 100.
        keyTimes(-36, 6);
        Emulator.key(fire);
        Emulator.waitFor(() -> volume.isMuted());
        assertEquals(100, volume.getLevel());
        // Eleven lowers from 100 would reach -10, but the level is expected to stop at 0; the
        // steps apply while muted, and fire then unmutes.
        keyTimes(-37, 11);
        Emulator.key(fire);
        Emulator.waitFor(() -> !volume.isMuted());
        assertEquals(0, volume.getLevel());

        // Kept so that its state can still be checked after the controller drops its reference.
        Player played = PlayerController.player;
        Emulator.key(-6);
        assertSame(news, Emulator.waitFor(List.class));
        assertNull(PlayerController.player);
        assertEquals(Player.CLOSED, played.getState());

        // a single channel closes at the end of its clip
        Emulator.play("World News");
        // With no next channel in a single play, the end of the clip returns to the News list.
        Emulator.waitFor(() -> Emulator.current() == news);
        assertNull(PlayerController.player);
    }
}
