/*
 * Releases the shared media player kept in PlayerController on a background thread, writing a
 * progress message after each release step, then either shows the current channel list or exits
 * the midlet.
 */
package unnamed;

/**
 * Handles deallocating the media player, releasing its resources.
 */

public class PlayerStopTask extends ProgressWriter {
    /**
     * Set from showLoading's argument; true exits instead of showing the channels.
     */
    private boolean exitAfterwards = false;

    public PlayerStopTask(TextSink progress, boolean exitAfterwards) {
        super(progress, 5);
        this.exitAfterwards = exitAfterwards;
    }

    public void run() {
        try {
            write(Strings.PLEASE_WAIT);
            if (PlayerController.player != null) {
                PlayerController.player.stop();
                write(Strings.PLEASE_WAIT);
                PlayerController.player.deallocate();
                write(Strings.PLEASE_WAIT);
                PlayerController.player.close();
                write(Strings.PLEASE_WAIT);
                // Clearing the static reference lets a later run skip the release steps, and lets
                // refreshHome tell that no player exists.
                PlayerController.player = null;
                write(Strings.PLEASE_WAIT);
            }

            // Skipped after cancel, which has already shown the channels.
            if (!finished) {
                if(!exitAfterwards){
                    PlayerController.showChannels();
                }else{
                	PlayerController.exit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        finished = true;
        PlayerController.showChannels();
    }
}
