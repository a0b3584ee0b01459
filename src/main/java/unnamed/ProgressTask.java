package unnamed;

import java.util.TimerTask;

/**
 * The video screen's periodic tick: repaints it, which keeps the backlight on.
 */
public class ProgressTask extends TimerTask {
    private VideoScreen screen;

    public ProgressTask(VideoScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.repaint();
    }
}
