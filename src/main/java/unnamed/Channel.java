package unnamed;

/**
 * One channel of the list: a line name|url|path|number|subtitle|tag of the server's reply or of a
 * TestChannel property. A playlist channel's url is a path on the channel list server's host.
 */
public class Channel {
    public String name;
    public String url;
    /**
     * The folders holding the channel, separated by backslashes.
     */
    public String path;
    public boolean isPlaylist;
    /**
     * Orders the channels of a list.
     */
    public String number;
    public String subtitle;
    public String tag;
    /**
     * What the channel screen shows.
     */
    public String title;

    public Channel(String name, String url, String path, boolean isPlaylist, String number,
            String subtitle, String tag) {
        this.name = name;
        this.url = url;
        this.path = path;
        this.isPlaylist = isPlaylist;
        this.number = number;
        this.subtitle = subtitle;
        this.tag = tag;
        this.title = name;
    }
}
