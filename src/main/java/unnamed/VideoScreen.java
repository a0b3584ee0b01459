/*
 * A full-screen canvas that shows a shared player's video, changes volume from keys and runs a
 * repeating progress task during playback. start, resume and the fallback path in
 * initVideoControls each cancel any existing timer and schedule a fresh ProgressTask. pause,
 * release and the stop paths cancel the timer. The playing, paused, ignoreNextShow and
 * skipFirstShow flags decide whether hideNotify and showNotify stop or restart playback.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;
import com.alnoria.rokplayer.RPMIDlet;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

public class VideoScreen extends BaseCanvas
implements CommandListener, PlayerListener {

    private int            screenHeight, screenWidth;
    private int            displayX, displayY;
    private Command        pauseCommand;
    private Channel        playlist;
    private RPMIDlet       midlet;
    private VideoControl   videoControl;
    private VolumeControl volumeControl;
    /**
     * Static, so the last level set here is applied by initVideoControls on a later screen.
     */
    private static int savedVolume = -1;               /* -1 means unintialized */
    private Timer progressTimer;
    private ProgressTask progressTask;
    private boolean playing;
    /**
     * When set, the next hideNotify keeps playing and the next showNotify only clears the flag.
     */
    private boolean ignoreNextShow;
    /**
     * True from initialize until the first showNotify, which clears it without resuming.
     */
    private boolean skipFirstShow;
    // paused by the pause command: a later show does not resume
    private boolean paused;

    /**
     * Delay and period of the progress timer in milliseconds, so a ProgressTask runs every ten
     * seconds.
     */
    private static long updateInterval = 10000L;

    public VideoScreen(Channel playlist, RPMIDlet midlet) {
        initialize(playlist,midlet);
    }

    public void paint(Graphics g) {
        try {
            g.drawImage(Images.videoBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setColor(0,0,0);
            g.setFont(TextRenderer.boldSmallFont);
            turnOnBacklight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*
        PlayerListener methods
     */
    public void playerUpdate(Player p, String evt, Object arg1) {
        try {
            // At end of media a playlist moves on to its next item, while a single channel calls
            // showLoading(false); in both cases the timer stops.
            if(evt.equals(PlayerListener.END_OF_MEDIA)) {
                if (playlist.isPlaylist) {
                    PlayerController.playNext(playlist);
                    stopTimer();
                } else {
                    PlayerController.showLoading(false);
                    stopTimer();
                }
            } else if (evt.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
                // Losing the device stops playback and the timer, and regaining it restarts both
                // through resume.
                pause();
                reset();
            } else if (evt.equals(PlayerListener.DEVICE_AVAILABLE)) {
                resume();
            }
        }catch (Exception x) {
            System.out.println("Exception in playerUpdate: "+x.toString());
            x.printStackTrace();
        }
    }

    /*
        CommandListener methods...
    */
    public void commandAction(Command command, Displayable displayable) {
        if(command.equals(PlayerController.resumeCommand)) {
            // Clearing paused lets later showNotify calls resume playback again.
            paused = false;
            addCommand(pauseCommand);
            resume();
        } else if(command.equals(pauseCommand)) {
            // Only a playlist swaps pause for resume and sets paused. For a single channel the
            // pause command calls showLoading(false) instead.
            if (playlist.isPlaylist) {
                removeCommand(pauseCommand);
                addCommand(PlayerController.resumeCommand);
                paused = true;
                pause();
            } else {
                PlayerController.showLoading(false);
                stopTimer();
            }
        } else if(command.equals(PlayerController.backCommand)) {
            // Stops and frees the shared player and cancels the timer before the channel list is
            // shown.
            release();
            PlayerController.showChannels();
        } else if (command.equals(PlayerController.exitCommand)) {
            // A playlist releases the player and calls PlayerController.exit; a single channel
            // calls showLoading(true) and stops the timer.
            if(playlist.isPlaylist) {
                release();
                PlayerController.exit();
            } else {
                PlayerController.showLoading(true);
                stopTimer();
            }
        }
    }

    /**
     * Registers for player events and starts a new progress timer whose first run is one interval
     * away. stopTimer first cancels any timer left from an earlier start.
     */
    public synchronized void start() {
        PlayerController.player.addPlayerListener(this);
        playing = true;
        paused = false;
        turnOnBacklight();
        stopTimer();
        progressTimer = new Timer();
        progressTask = new ProgressTask(this);
        progressTimer.scheduleAtFixedRate(progressTask, updateInterval, updateInterval);
        ignoreNextShow = false;
    }

    /**
     * Key code -6 stops the timer and calls showLoading(false). Any other key may change the
     * volume and then turns the backlight on.
     */
    protected void keyReleased(int keyCode) {
        if(keyCode == -6) {
            PlayerController.showLoading(false);
            stopTimer();
        } else {
            int gameAction = getGameAction(keyCode);
            /* these keys must not pause or resume playback on the following hide/show */
            if (keyCode == -36 ||
                    keyCode == -37) {
                ignoreNextShow = true;
            }
            if (volumeControl != null) {
                // The level is read before each change, so it also becomes the level restored on
                // the next screen. Each step is 10: 40 becomes 50 on RIGHT and 30 on LEFT. At
                // exactly 100 or 0 the step is skipped.
                savedVolume = volumeControl.getLevel();
                /*
                 * is the right gameAction or key -36,
                 * and volume isn't at 100%
                 */
                if((gameAction == Canvas.RIGHT  ||
                    keyCode == -36) &&
                    savedVolume != 100) {
                    volumeControl.setLevel(savedVolume += 10); //increase volume, also update saved volume level
                /* is the left gameAction or key -37, and volume > 0% */
                } else if((gameAction == Canvas.LEFT ||
                    keyCode == -37) &&
                    savedVolume != 0) {
                    volumeControl.setLevel(savedVolume -= 10); //decrease volume, also update saved volume level
                /* if its the fire key the toggle mute */
                } else if(gameAction == Canvas.FIRE) {
                    // FIRE toggles mute and leaves the saved level unchanged.
                    volumeControl.setMute(!volumeControl.isMuted());
                }
            }
            turnOnBacklight();
        }
    }

    protected void setPlaylist(Channel playlist) {
        this.playlist = playlist;
    }

    protected void hideNotify() {
        // Setting playing to false here makes the next resume run its first progress update at
        // once.
        if (playing && !ignoreNextShow) {
            playing = false;
            pause();
        }
    }
    
    protected void showNotify() {
        // The order matters. An ignored show only clears its flag. Otherwise playback resumes
        // unless this is the first show or the pause command paused it, and the first show only
        // clears skipFirstShow.
        if(ignoreNextShow) {
            ignoreNextShow = false;
        } else if(!skipFirstShow && !paused){
            resume();
        } else if(skipFirstShow) {
            skipFirstShow = false;
        }
    }

    protected void initialize(Channel playlist, RPMIDlet midlet) {
        this.playlist = playlist;
        this.midlet   = midlet;
        setFullScreenMode(true);
        screenHeight = getHeight();
        screenWidth  = getWidth();
        // Centers a 240 by 320 video area. Example: on a 360 by 640 screen displayX is 60 and
        // displayY is 160.
        displayY = screenHeight / 2 - (320 / 2);
        displayX = screenWidth  / 2 - (240 / 2);
        playing         = true;
        ignoreNextShow  = false;
        skipFirstShow   = true;
    }

    /**
     * Attaches video to this canvas at the centered location and restores the saved volume. If
     * display mode 81 is rejected with IllegalArgumentException, the catch switches to direct
     * video in a rotated, non-full-screen layout and starts the player itself.
     */
    public synchronized void initVideoControls() {
        try {
            videoControl = (VideoControl)PlayerController.player.getControl("VideoControl");
            videoControl.initDisplayMode(81,this);
            videoControl.setDisplayLocation(displayX, displayY);
            videoControl.setDisplaySize(240,320);
            videoControl.setVisible(true);
            volumeControl = (VolumeControl)PlayerController.player.getControl("VolumeControl");
            if(savedVolume != -1) volumeControl.setLevel(savedVolume);
        } catch (MediaException mx) {
            System.out.println("InitVideoAndVolumeControl() - MEDIA EX");
            mx.printStackTrace();
        }catch (IllegalArgumentException ia) {
            /* retry with USE_DIRECT_VIDEO in a non-full-screen layout */
            System.out.println("ITS AN ILLEGAL ARG EXCEPT - "+ia);
            ia.printStackTrace();
            PlayerController.showAlert(Strings.VIDEO_ALERT_TITLE, Strings.VIDEO_ALERT_MESSAGE, this);
            // The offsets use the swapped dimensions to center a 320 by 240 area. On a 240 by 320
            // screen both come out as 0.
            displayX = screenHeight / 2  - (320 / 2);
            displayY = screenWidth / 2   - (240 / 2);
            screenHeight  = getWidth();
            screenWidth  = getHeight();
            setFullScreenMode(false);
            // In this fallback layout the pause action is a soft command, so a listener and exit
            // command are installed too; a later channel keeps the same pause command.
            if (pauseCommand == null) pauseCommand = new Command(Strings.PAUSE_LABEL, Command.BACK, 0);
            addCommand(PlayerController.exitCommand);
            setCommandListener(this);
            // A failure to set the size below is only printed, so the setup continues.
            videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO,this);
            videoControl.setDisplayLocation(displayX, displayY);
            try {
                videoControl.setDisplaySize(320,240);
            } catch(MediaException px) {
                px.printStackTrace();
            }
            // Resume and back are added only for playlists, matching commandAction, where only a
            // playlist toggles pause into resume.
            if(playlist.isPlaylist) {
                addCommand(PlayerController.resumeCommand);
                addCommand(PlayerController.backCommand);
            }
            addCommand(pauseCommand);
            volumeControl = (VolumeControl)PlayerController.player.getControl("VolumeControl");
            if(savedVolume != -1) volumeControl.setLevel(savedVolume);
            videoControl.setVisible(true);
            try {
                // This path starts the player and the progress timer itself, as start does, with
                // the first update one interval away.
                PlayerController.player.start();
            } catch (MediaException mx) {
                mx.printStackTrace();
            }
            playing = true;
            turnOnBacklight();
            stopTimer();
            progressTimer = new Timer();
            progressTask = new ProgressTask(this);
            progressTimer.scheduleAtFixedRate(progressTask, updateInterval, updateInterval);
            ignoreNextShow = false;
        }
    }

    protected synchronized void resume() {
        try {
            PlayerController.player.start();
            turnOnBacklight();
            stopTimer();
            progressTimer = new Timer();
            progressTask = new ProgressTask(this);
            // The wait before the first update is skipped only when playing is false.
            if (playing)
                progressTimer.scheduleAtFixedRate(progressTask, updateInterval, updateInterval);
            else
                progressTimer.scheduleAtFixedRate(progressTask, 0, updateInterval);
            playing = true;
            ignoreNextShow = false;
        } catch (MediaException x) {
            x.printStackTrace();
        }
    }

    protected void pause() {
        try {
            // The null check lets pause run after release has cleared the shared player, and the
            // timer is cancelled either way.
            if(PlayerController.player != null) PlayerController.player.stop();
            stopTimer();
        } catch (MediaException x) {
            x.printStackTrace();
        }
    }

    protected void release() {
        try {
            // Clearing PlayerController.player makes the null checks in pause and release skip it
            // afterwards.
            if(PlayerController.player != null) {
                PlayerController.player.stop();
                PlayerController.player.deallocate();
                PlayerController.player.close();
                PlayerController.player = null;
            }
            videoControl  = null;
            playlist      = null;
            stopTimer();
            reset();
        } catch (MediaException x) {
            x.printStackTrace();
        }
    }

    private void reset() {
    }
    
    private void turnOnBacklight() {
        try {
            DeviceControl.setLights(0,100);
        } catch (Exception ex) {
            System.out.println("Error trying to turnOnBacklight: "+ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Cancelling a Timer ends its background thread; the fields are cleared and start and resume
     * each build new ones.
     */
    private synchronized void stopTimer() {
        if (progressTimer != null)
            progressTimer.cancel();
        progressTimer = null;
        progressTask = null;
    }
    
    

}
