/*
 * Keeps the channel menu tree and stores it in MIDP record stores. Server responses go through
 * parseResponse, which wipes the "Channels" store and writes each channel line back as an
 * encrypted record, and saves an expiry timestamp when the user is valid. loadChannels later
 * decrypts those records and builds a Hashtable of ChannelNodes keyed by backslash-joined folder
 * paths, with the root under the empty key. commandAction then walks that tree: a folder opens by
 * composing its key, and a channel is handed to PlayerController. The tree is built on the first
 * list request and rebuilt after reset, and every stored value passes through ChannelCipher.
 */
package unnamed;

import com.alnoria.rokplayer.RPMIDlet;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Builds, parses and manages a hierarchy of menus ({@link ChannelNode}s),
 * creates and updates record stores ({@link RecordStore}) and parses the
 * server's channel list response.
 * 
 */
public class ChannelManager implements CommandListener{

    /**
     * Node whose list is on screen; selectNext and commandAction read it directly, so a node must
     * have been shown first.
     */
    private ChannelNode currentNode;
    private Channel selectedChannel;
    /**
     * Maps a path key to its ChannelNode, e.g. "" for the root and "Music" and "Music\\Rock" below
     * it; null means the tree is not loaded yet.
     */
    private Hashtable channelStore;
    /**
     * Shared by initChannels, loadChannels and storeChannel, each of which opens and closes its
     * own store through it.
     */
    private RecordStore recordStore;
    private static ChannelManager instance = null;
    private boolean refreshPending = false;
    /**
     * Expiry in epoch milliseconds from the last "expires:" line; -1 means none was received, and
     * saveExpiry then uses now plus one day.
     */
    private long expiresAt;
    private String password = "";
    private String username = "";
    /**
     * Cached list URL, rebuilt by getListUrl only when null or when a refresh is pending.
     */
    private StringBuffer listUrlBuffer;
    private boolean userValid = false, updateAvailable = false;

    
    private ChannelManager() {
	// no external instantiation
	expiresAt = -1;
    }

    /**
     * The null check here is unsynchronized; createInstance repeats it under the lock, so
     * concurrent first calls still share one instance.
     */
    public static ChannelManager getInstance() {
	return (instance == null) ? createInstance() : instance;
    }

    private static synchronized ChannelManager createInstance() {
	if (instance == null) instance = new ChannelManager();
	return instance;
    }
    
    /**
     * Returns the topmost list level.
     * 
     * @return List The topmost list.
     */
    public List getRootList() {
	// Loading also makes the root the current node through showNode.
	if (channelStore == null) loadChannels();
	return getRootNode().getList();
    }

    /**
     * Returns the list currently focused.
     * 
     * @return The list currently focused.
     */
    public List getCurrentList() {
	// A first load always answers with the root, whatever currentNode held before.
	if (channelStore == null) {
	    loadChannels();
	    return getRootNode().getList();
	} else {
	    return (currentNode == null) ? getRootNode().getList() : currentNode.getList();
	}
    }

    /**
     * Returns the channel currently selected.
     * 
     * @return The currently selected channel.
     */
    public Channel getSelectedChannel() {
	return selectedChannel;
    }

    /**
     * Selects the channel that follows the given one in the current list.
     * 
     * @param channel The channel playing now.
     * @return The channel selected, or null if no channel follows.
     */
    public Channel selectNext(Channel channel) {
	// Items are compared by identity, and folders after the given channel are skipped; if the
	// channel is missing from the current list or is its last channel, null is returned and
	// selectedChannel stays unchanged.
	boolean found = false;
	for (int i = 0; i < currentNode.getList().size(); ++i) {
	    Object obj = currentNode.getItem(i);
	    if (found && (obj instanceof Channel)) {
		selectedChannel = (Channel)obj;
		return selectedChannel;
	    }
	    found = found || (obj == channel);
	}
	return null;
    }

    /**
     * Resets the list.
     */
    public void reset() {
	// The next getRootList or getCurrentList rebuilds the tree from the record store.
	channelStore = null;
	currentNode = null;
	selectedChannel = null;
    }

    public void commandAction(Command c, Displayable d) {
	StringBuffer str = new StringBuffer();
	Object obj = null;
	// At the root, the empty-list placeholder added by showNode opens the demo instead of a
	// folder.
	if (c == List.SELECT_COMMAND) {
	    if ((currentNode.parentKey == null) &&
		currentNode.getList().getString(currentNode.getList().getSelectedIndex()).equals(Strings.emptyLabel)) {
		PlayerController.showDemo();
	    } else if (((obj = currentNode.getItem(currentNode.getList().getSelectedIndex())) == null) ||
		       !(obj instanceof Channel)) {
		// Anything that is not a Channel is taken as a folder name; its key is the current key, a
		// backslash and the name, or the bare name at the root, e.g. "Music" plus "Rock" gives
		// "Music\\Rock", matching the keys loadChannels stores.
		if (currentNode.parentKey != null) {
		    str.append(currentNode.key).append('\\');
		}
		str.append(obj);
		currentNode = (ChannelNode)channelStore.get(str.toString());
		showCurrentNode();
	    } else {
		selectedChannel = (Channel)obj;
		if ((selectedChannel.subtitle == null) && (selectedChannel.tag.length() == 0)) {
		    PlayerController.showListScreen(selectedChannel);
		} else {
		    PlayerController.showListScreen(selectedChannel);
		}
	    }
	} else if (c == PlayerController.backCommand) {
	    // A top-level folder's parentKey is "", so Back from it returns to the root; the root has
	    // a null parentKey and gets no Back command.
	    currentNode = (ChannelNode)channelStore.get(currentNode.parentKey);
	    showCurrentNode();
	} else if (c == PlayerController.exitCommand) {
	    PlayerController.exit();
	} else if (c == PlayerController.listCommand) {
	    PlayerController.showDemo();
	} else if (c == PlayerController.refreshCommand) {
	    PlayerController.refresh();
	} else if (c == PlayerController.settingsCommand) {
	    PlayerController.showSettings();
	} else if (c == PlayerController.helpCommand) {
	    PlayerController.openUrl(PlayerController.helpPage);
	} else if (c == PlayerController.infoCommand) {
	    PlayerController.openUrl(PlayerController.infoPage);
	} else if (c == PlayerController.aboutCommand) {
	    PlayerController.openUrl(PlayerController.aboutPage);
	}
	str = null;
	obj = null;
    }

    /**
     * Parses a channel list.
     * 
     * @param arr
     *            In: The content of the channel list.
     * @return boolean True if a valid channel list is parsed, false otherwise.
     */
    public boolean parseResponse(byte[] arr) {
	StringBuffer str = new StringBuffer();
	// Reset so that only a "user_valid:1" line in this response can make it true.
	userValid = false;
	// The old channel store is dropped before parsing, so even a rejected response leaves no
	// channels on the device.
	deleteChannels();
        for(int i = 0; i < arr.length; ++i) {
	    // Each byte is widened to a char on its own, so the response is read as single-byte text;
	    // only lines ended by '\n' are handled, and any text after the last newline is ignored.
	    processChar((char)arr[i], str);
        }
	// The expiry record is written only for a valid user, and its presence is what lets isExpired
	// find the store.
	if(userValid) saveExpiry();
	str = null;
	return userValid;
    }
    
    /**
     * Creates a collection of channels and stores them in the record store.
     * 
     * @param count Count of channels.
     * @param midlet The MIDLet object.
     */
    public void initChannels(int count, RPMIDlet midlet) {
	try {
	    // Opening without create only tests whether the store exists; if it does, the stored
	    // channels are kept and nothing is seeded.
	    recordStore = RecordStore.openRecordStore("Channels", false);
	    recordStore.closeRecordStore();
	    recordStore = null;
	} catch (RecordStoreNotFoundException e) {
	    // On a first run, channels come from the application properties TestChannel0 up to
	    // TestChannel(count-1), each in the same '|' format as a server line.
	    for(int i = 0; i < count; ++i) {
		Channel channel = parseChannel(midlet.getAppProperty("TestChannel" + i)); 
		    storeChannel(channel);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Checks if the current expiry timestamp has been exceeded, and if so,
     * deletes the list of channels stored on the device.
     * 
     * @return boolean True if the timestamp has been exceeded, false otherwise.
     */
    public boolean isExpired() {
	boolean expired = false;
	try {
	    RecordStore rms = RecordStore.openRecordStore("ChannelListExpiryTimestamp", false);
	    // Record 1 holds the encrypted decimal millisecond value written by saveExpiry.
	    long when = Long.parseLong(new String(ChannelCipher.getInstance().decrypt(rms.getRecord(1))));
	    // A value of zero or less never expires; otherwise the current time must be strictly past
	    // it.
	    if ((when > 0L) && (System.currentTimeMillis() > when)) {
		expired = true;
		deleteChannels();
	    }
	    rms.closeRecordStore();
	} catch (RecordStoreNotFoundException e) {
	    // No expiry store means no valid response has been saved yet, so the controller is told to
	    // show the demo screen.
	    PlayerController.showDemoScreen = true;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return expired;
    }
    
    /**
     * Returns the URL used to fetch the channel list.
     * 
     * @return The URL used to fetch the channel list.
     */
    
    public String getListUrl() {
	RecordStore rms = null;
	byte[] arr = null;
	// The stored URL is reread only on the first call or after requestRefresh.
	if((listUrlBuffer == null) || refreshPending) {
	    listUrlBuffer = new StringBuffer();
	    try {
	        rms = RecordStore.openRecordStore("ChannelsListURL", true);
	        if(rms.getNumRecords() != 0) {
		    listUrlBuffer.append(new String(ChannelCipher.getInstance().decrypt(rms.getRecord(1))));
		    // A pending refresh toggles between the two URLs PlayerController offers: a stored
		    // getChannelListUrl(true) becomes getChannelListUrl(false), and any other value
		    // becomes the true variant; the choice is saved and the flag cleared.
		    if(refreshPending) {
			    if (listUrlBuffer.toString().equals(PlayerController.getChannelListUrl(true))) {
				listUrlBuffer.delete(0, listUrlBuffer.length());
				listUrlBuffer.append(PlayerController.getChannelListUrl(false));
			    } else {
				listUrlBuffer.delete(0, listUrlBuffer.length());
				listUrlBuffer.append(PlayerController.getChannelListUrl(true));
			    }
		        arr = ChannelCipher.getInstance().encrypt(listUrlBuffer.toString().getBytes());
		        rms.setRecord(1, arr, 0, arr.length);
		        refreshPending = false;
		    }
	        } else {
		    // An empty store is seeded with getChannelListUrl(true).
		    listUrlBuffer.append(PlayerController.getChannelListUrl(true));
		    arr = ChannelCipher.getInstance().encrypt(listUrlBuffer.toString().getBytes());
		    rms.addRecord(arr, 0, arr.length);
	        }
	        rms.closeRecordStore();
	    } catch (Exception e) {
	        e.printStackTrace();
	        // If opening failed, rms is null and this close throws, which the inner catch absorbs.
	        try { rms.closeRecordStore(); } catch (Exception x) {}
	    }
	}
	rms = null;
	arr = null;
	return listUrlBuffer.toString();
    }
    
    /**
     * Sets a flag indicating whether a different list is to be retrieved from
     * the server.
     */
    public void requestRefresh() {
	// Takes effect at the next getListUrl call.
	refreshPending = true;
    }

    /**
     * Lists all items listed as keys in a collection of channels.
     * 
     * @param title The title of the list.
     * @param channels The collection of channels.
     * @return List The list of items.
     */
    public List buildList(String title, Hashtable channels) {
	Enumeration keys = channels.keys();
	List list = new List(title, Choice.IMPLICIT);
	String str = "", arr[] = new String[channels.size()];
	int i = 0;
	while (keys.hasMoreElements()) {
	    str = (String)keys.nextElement();
	    // Channel entries get a "|NNN|" prefix from their number so that sorting orders them by
	    // number, e.g. number "7" named "News" becomes "|007|News"; folder keys stay bare, and
	    // because '|' sorts after digits and letters, folders starting with those come before
	    // channels.
	    if(channels.get(str) instanceof Channel) {
		Channel channel = (Channel)channels.get(str);
		arr[i] = new StringBuffer().append(formatKey(channel.number)).append(str).toString();
	    } else {
		arr[i] = str;
	    }
	    ++i;
	}
	// Numbers of up to three digits sort numerically; longer ones compare as text, so "|1000|"
	// sorts before "|999|".
	sortStrings(arr);
	for(i = 0; i < arr.length; ++i) {
	    // Only the text after the last '|' is shown, which strips the sort prefix.
	    if(arr[i].indexOf('|') != -1) {
		list.append(arr[i].substring(arr[i].lastIndexOf('|') + 1), null);
	    } else {
		list.append(arr[i], null);
	    }
	}
	keys = null;
	str = null;
	arr = null;
	return list;
    }

    /**
     * Loads the channel list into the channel store.
     */
    private void loadChannels() {
	ChannelNode node = null;
	ChannelNode parent = null;
	StringBuffer folder = new StringBuffer();
	StringBuffer parentKey = new StringBuffer();
	int index = 0;
	try {
	    channelStore = new Hashtable();
	    parent = new ChannelNode(Strings.rootTitle, "", null);
	    channelStore.put("", parent);
	    recordStore = RecordStore.openRecordStore("Channels", false);
	    // Record ids run from 1 to getNumRecords() because storeChannel only adds records to a
	    // store that deleteChannels removes as a whole.
	    for (index = 1; index <= recordStore.getNumRecords(); ++index) {
		Channel channel = ChannelParser.parse(ChannelCipher.getInstance().decrypt(recordStore.getRecord(index)));
		// A path like "Music\\Rock" yields the nodes "Music" and "Music\\Rock"; key grows part by
		// part, while parentKey holds the key before the current part.
		StringSplitter splitter = new StringSplitter(channel.path, '\\');
		int total = splitter.partCount();
		StringBuffer key = new StringBuffer();
		for(int i = 0; i < total; ++i) {
		    folder.append(splitter.getPart(i));
		    parentKey.append(key.toString());
		    if(i != 0) key.append('\\');
		    key.append(folder);
		    // A single-part path is a top-level folder: it holds the channel and is added to the
		    // root's list only when first created.
		    if((i == 0) && (i == (total - 1))) {
			if(channelStore.get(key.toString()) == null) {
			    node = new ChannelNode(folder.toString(), key.toString(), parentKey.toString());
			    node.addChannel(channel.name, channel);
			    channelStore.put(key.toString(), node);
			    getRootNode().addChild(folder.toString());				
			} else {
			    ((ChannelNode)channelStore.get(key.toString())).addChannel(channel.name, channel);
			}
		    } else if(i == (total - 1)) {
			// The last part holds the channel and is listed in its parent, which exists because
			// the earlier parts were handled first.
			if(channelStore.get(key.toString()) == null) {
			    node = new ChannelNode(folder.toString(), key.toString(), parentKey.toString());
			    node.addChannel(channel.name, channel);
			    channelStore.put(key.toString(), node);
			} else {
			    ((ChannelNode)channelStore.get(key.toString())).addChannel(channel.name, channel);
			}
			parent = (ChannelNode)channelStore.get(parentKey.toString());
			parent.addChild(folder.toString());
		    } else {
			// Intermediate folders get a node but no channel, and addChild is called on their
			// parent for every record that passes through them.
			if(channelStore.get(key.toString()) == null) {
			    node = new ChannelNode(folder.toString(), key.toString(), parentKey.toString());
			    channelStore.put(key.toString(), node);
			}
			parent = (ChannelNode)channelStore.get(parentKey.toString());
			parent.addChild(folder.toString());
		    }
		    // folder and parentKey are reused for every part and must be cleared; key is not,
		    // since it keeps the path so far.
		    folder.delete(0, folder.length());
		    parentKey.delete(0, parentKey.length());
		}
	    }
	    recordStore.closeRecordStore();
	    // Success and a missing store both end at the root through showNode; any other failure
	    // leaves currentNode as it was.
	    showNode(getRootNode());
	} catch (RecordStoreNotFoundException e) {
	    showNode(getRootNode());
	} catch (Exception e) {
	    e.printStackTrace();
	    try { recordStore.closeRecordStore(); } catch (Exception x) {}
	}
	recordStore = null;
	node = null;
	parent = null;
	folder = null;
	parentKey = null;
    }

    /**
     * Adds commands (list, help, info, about, refresh, settings, exit) to a
     * list and makes it the current node.
     * 
     * @param node
     *            In: The node holding the list.
     */
    private void showNode(ChannelNode node) {
	// The emptyLabel placeholder is added only when commands are shown, so an empty root with
	// hidden commands stays empty.
	if(!PlayerController.hideCommands) {
	    if (node.getList().size() == 0) {
	        node.getList().append(Strings.emptyLabel, null);
	    }
	    if(PlayerController.listEnabled) node.getList().addCommand(PlayerController.listCommand);
	    if(PlayerController.helpEnabled) node.getList().addCommand(PlayerController.helpCommand);
	    if(PlayerController.infoEnabled) node.getList().addCommand(PlayerController.infoCommand);
	    if(PlayerController.aboutEnabled) node.getList().addCommand(PlayerController.aboutCommand);
	    if(PlayerController.refreshEnabled) node.getList().addCommand(PlayerController.refreshCommand);
	}
	// Settings and Exit are always present; showNode sets currentNode but leaves displaying the
	// list to the caller.
	node.getList().addCommand(PlayerController.settingsCommand);
	node.getList().addCommand(PlayerController.exitCommand);
	node.getList().setCommandListener(this);
	currentNode = node;
    }

    private void showCurrentNode() {
	// Back is added only for non-root nodes; unlike showNode, the list command here does not
	// depend on listEnabled, and the list is also displayed.
	if (currentNode.parentKey != null) currentNode.getList().addCommand(PlayerController.backCommand);
	if(!PlayerController.hideCommands) {
	    currentNode.getList().addCommand(PlayerController.listCommand);
	    if(PlayerController.refreshEnabled) currentNode.getList().addCommand(PlayerController.refreshCommand);
	}
	currentNode.getList().addCommand(PlayerController.settingsCommand);
	currentNode.getList().addCommand(PlayerController.exitCommand);
	currentNode.getList().setCommandListener(this);
	PlayerController.show(currentNode.getList());
    }
    
    private void processChar(char c, StringBuffer str) {
	// Lines are recognized by prefix once a newline arrives; header values are trimmed, so a
	// trailing '\r' is dropped.
	if(c != '\n') {
	    str.append(c);
	} else if(str.toString().startsWith("expires:")) {
	    expiresAt = parseExpiry(str.toString().substring("expires:".length()).trim());
	    str.delete(0, str.length());
	} else if(str.toString().startsWith("user_valid:")) {
	    userValid = str.toString().substring("user_valid:".length()).trim().equals("1");
	    str.delete(0, str.length());
	} else if(str.toString().startsWith("username:")) {
	    username = str.toString().substring("username:".length()).trim();
	    str.delete(0, str.length());
	} else if(str.toString().startsWith("password:")) {
	    password = str.toString().substring("password:".length()).trim();
	    str.delete(0, str.length());
	} else if(str.toString().startsWith("version_update_available:")) {
	    updateAvailable = str.toString().substring("version_update_available:".length()).trim().equals("1");
	    str.delete(0, str.length());
	} else {
	    // Any other non-empty line is a channel; blank lines are skipped.
	    if(str.length() > 0) {
	        Channel channel = parseChannel(str.toString().trim());
	        storeChannel(channel);
	        str.delete(0, str.length());
	    }
	}
    }

    private Channel parseChannel(String data) {
	// Fields are split on '|' and passed in order; the fourth constructor argument is true when
	// field 1 starts with '/', as in "a|/b|c|d|e|f".
	StringSplitter splitter = new StringSplitter(data, '|');
	return new Channel(splitter.getPart(0), splitter.getPart(1),
		splitter.getPart(2), splitter.getPart(1).startsWith("/"),
		splitter.getPart(3), splitter.getPart(4),
		splitter.getPart(5));
    }

    private void storeChannel(Channel channel) {
	byte[] arr = null;
	try {
	    // Each channel opens the store, creating it if needed, appends one encrypted record and
	    // closes it again; on failure the channel is only logged and dropped.
	    recordStore = RecordStore.openRecordStore("Channels", true);
	    arr = ChannelCipher.getInstance().encrypt(ChannelParser.serialize(channel));
	    recordStore.addRecord(arr, 0, arr.length);
	    recordStore.closeRecordStore();
	    recordStore = null;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	arr = null;
    }

    private ChannelNode getRootNode() {
	// The root lives under the empty key, so channelStore must be loaded first.
	return (ChannelNode)channelStore.get("");
    }

    /**
     * Stores an expiry timestamp of now + one day, or what's defined in the
     * "expires" field of the server response, in a record store. There must not
     * be more than 1 such record in the record store. If a record already
     * exists, it is deleted first.
     */
    private void saveExpiry() {
	byte[] buffer = null;
	try {
	    // Deleting the whole store first keeps exactly one record, so isExpired can always read
	    // record 1.
	    RecordStore.deleteRecordStore("ChannelListExpiryTimestamp");
	} catch (Exception e) {
	}
	try {
	    RecordStore rms = RecordStore.openRecordStore("ChannelListExpiryTimestamp", true);	 
	    if(expiresAt != -1) {
		buffer = ChannelCipher.getInstance().encrypt(new String(new StringBuffer().append("").append(expiresAt).toString()).getBytes());
	    } else {
		// Without a server expiry, 1000*60*60*24 = 86,400,000 ms from now is used.
		buffer = ChannelCipher.getInstance().encrypt(new String(new StringBuffer().append("").append((System.currentTimeMillis() + (1000L * 60L * 60L * 24L))).toString()).getBytes());
	    }
	    rms.addRecord(buffer, 0, buffer.length);
	    rms.closeRecordStore();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	buffer = null;
    }

    /**
     * A missing store and any other error are ignored; the in-memory tree is not touched.
     */
    private void deleteChannels() {
	try {
	    RecordStore.deleteRecordStore("Channels");
	} catch (Exception e) {
	}
    }
    
    private void sortStrings(String[] arr) {
	StringBuffer str = new StringBuffer();
	for (int i = arr.length - 1; i >= 0; --i) {
	    for (int j = 0; j < i; ++j) {
		// Ascending in-place bubble sort by String.compareTo, i.e. UTF-16 code unit order, with
		// O(n²) comparisons and swaps going through the temporary buffer.
		if ((arr[j].compareTo(arr[j + 1])) > 0) {
		    str.append(arr[j + 1]);
		    arr[j + 1] = arr[j];
		    arr[j] = str.toString();
		    str.delete(0, str.length());
		}
	    }
	}
	str = null;
    }

    private String formatKey(String key) {
	StringBuffer text = new StringBuffer();
	text.append('|');
	// Pads to three digits, e.g. "42" becomes "|042|"; longer keys are kept whole.
	if(key.length() < 3) {
	    for(int i = 0; i < (3 - key.length()); ++i) {
		text.append("0");
	    }
	}
	text.append(key);
	text.append('|');
	return text.toString();
    }
    
    /**
     * @return the username
     */
    public String getUsername() {
        return username;
    }
    
    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }
    
    /**
     * @return the updateAvailable
     */
    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    private long parseExpiry(String expires) {
	// format: yyyymmdd, one separator character, hhmmss
	StringBuffer text = new StringBuffer();
	// Characters 0-7 are the date and 9-14 the time, with index 8 skipped; input shorter than 15
	// characters throws StringIndexOutOfBoundsException, which parseResponse does not catch.
	text.append(expires.substring(0, 4));	// year
	text.append('-');
	text.append(expires.substring(4, 6));	// month
	text.append('-');
	text.append(expires.substring(6, 8));	// day
	text.append('-');
	text.append(expires.substring(9, 11));	// hour
	text.append('-');
	text.append(expires.substring(11, 13));	// minute
	text.append('-');
	text.append(expires.substring(13, 15));	// second
	Date expiryDate = ChannelParser.parseDate(text.toString());
	// An unparseable date falls back to now, so the list counts as expired at any isExpired call
	// made after this moment.
	return (expiryDate != null) ? expiryDate.getTime() : System.currentTimeMillis();
    }
}
