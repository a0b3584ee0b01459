package unnamed;

import java.util.TimerTask;

/**
 * Runs a subscribe task once more, with the credentials it has just saved.
 */
public class RetryTask extends TimerTask {
    private SubscribeTask task;

    public RetryTask(SubscribeTask task) {
        this.task = task;
    }

    public void run() {
        task.run();
    }
}
