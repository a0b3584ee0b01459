package unnamed;

import javax.microedition.media.Manager;

/**
 * Task of the channel loading screen: releases the old player, creates, realizes and prefetches
 * one for the selected channel, then shows the video screen and starts it.
 */
public class ScreenListener extends ProgressWriter {

    public ScreenListener(TextSink progress) {
        super(progress, 5);
    }

    public void run() {
        try {
            write(Strings.DETAIL);
            if (PlayerController.player != null) {
                PlayerController.player.close();
                PlayerController.player = null;
            }
            write(Strings.DETAIL);
            Channel channel = ChannelManager.getInstance().getSelectedChannel();
            PlayerController.player = Manager.createPlayer(getLocator(channel));
            PlayerController.player.realize();
            write(Strings.DETAIL);
            PlayerController.player.prefetch();
            write(Strings.DETAIL);
            // Skipped after cancel, which has already shown the channels.
            if (!finished) {
                write(Strings.DETAIL);
                PlayerController.showHomeScreen(channel);
                PlayerController.refreshHome();
                PlayerController.player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!finished) {
                PlayerController.showAlert(Strings.ERROR_TITLE, Strings.ERROR_TEXT,
                        ChannelManager.getInstance().getCurrentList());
            }
        }
    }

    public void cancel() {
        finished = true;
        PlayerController.showChannels();
    }

    /**
     * A playlist's url is a path on the host of the channel list URL.
     */
    private String getLocator(Channel channel) {
        if (!channel.isPlaylist) {
            return channel.url;
        }
        String listUrl = ChannelManager.getInstance().getListUrl();
        int hostEnd = listUrl.indexOf('/', listUrl.indexOf("//") + 2);
        return ((hostEnd == -1) ? listUrl : listUrl.substring(0, hostEnd)) + channel.url;
    }
}
