/*
 * Static hub for the midlet's screens and settings: init reads the application properties into
 * static flags and URLs, loads the settings store and images, and must run before any show method,
 * since they use the display and midlet it stores. The show methods switch the display among
 * channel lists, video and splash screens, alerts and progress screens, each progress screen
 * paired with a task passed in as its callback. The shared player reference and shared commands
 * are public statics that other screens and tasks read and write.
 */
package unnamed;

import com.alnoria.rokplayer.RPMIDlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Static navigation methods for switching screens.
 */

public class PlayerController {
    private static RPMIDlet midlet;
    private static Display display;
 // main screen
    public static BaseCanvas mainScreen;
    // for info popups
    private static Alert alert;
    /**
     * Task last attached to a progress screen; each new progress screen replaces it.
     */
    private static Output listener;
    // loading screens
    private static TextSink progressScreen;
    // settings screen
    private static LoginForm settingsScreen;
    private static DetailsScreen detailsScreen;
    private static SplashScreen channelScreen;
    /**
     * Commands are single shared instances, so screens compare them by reference, as SplashCanvas
     * does with exitCommand.
     */
    public static Command selectCommand = new Command(Strings.SELECT, Command.BACK, 1);
    public static Command exitCommand = new Command(Strings.EXIT, Command.EXIT, 1);
    public static Command helpCommand = new Command(Strings.HELP, Command.SCREEN, 1);
    public static Command cancelCommand = new Command(Strings.CANCEL, Command.SCREEN, 2);
    public static Command menuCommand = new Command(Strings.MENU, Command.OK, 1);
    public static Command infoCommand = new Command(Strings.INFO, Command.SCREEN, 3);
    public static Command backCommand = new Command(Strings.BACK, Command.SCREEN, 0);
    public static Command nextCommand = new Command(Strings.NEXT, Command.SCREEN, 2);
    public static Command prevCommand = new Command(Strings.PREV, Command.SCREEN, 2);
    public static Command homeCommand = new Command(Strings.HOME, Command.SCREEN, 2);
    public static Command yesCommand = new Command(Strings.YES, Command.OK, 1);
    public static Command noCommand = new Command(Strings.NO, Command.EXIT, 1);
    public static Command resumeCommand = new Command(Strings.RESUME, Command.SCREEN, 1);
    public static Command saveCommand = new Command(Strings.SAVE, Command.OK, 1);
    public static Command listCommand = new Command(Strings.LIST, Command.SCREEN, 1);
    public static Command refreshCommand = new Command(Strings.REFRESH, Command.SCREEN, 1);
    public static Command settingsCommand = new Command(Strings.SETTINGS, Command.SCREEN, 1);
    public static Command aboutCommand = new Command(Strings.ABOUT, Command.SCREEN, 3);
    // media player
    public static Player player;
    /**
     * Read from NumberOfTestChannels; only a positive count loads test channels.
     */
    private static int testChannelCount;
    /**
     * Set with savedScreen by saveCurrent; init clears it.
     */
    protected static boolean screenSaved = false;
// holds a reference to the screen that was active when saved
    private static Displayable savedScreen = null;
    // set to true if a channel update is required
    public static boolean channelUpdateAvailable = false;
// show the subscribe screen next time the main screen is shown
public static boolean showDemoScreen = false;
/**
 * Turns off the demo screen and the channel update alert in showMainScreen.
 */
public static boolean demoMode = false;
private static String partnerName = null;
private static String partnerVersion = null;
private static String furtherInfo = null;
/**
 * Replaced in init only by a non-empty DateFormatPattern property.
 */
private static String dateFormat = "DD/MM/YYYY HH:mm";
private static String userAgent = null;
//the wap site url, loaded from jad
public static String wapSiteUrl = null;
//the services url, loaded from jad
public static String servicesUrl = null;
//the subscription url
public static String subscriptionUrl = null;
//launch the wap site before anything else
public static boolean launchWapSite = false;
public static boolean wapLaunched = false;
//do we send the /subscribe request
public static boolean subscribe = false;
//read the channel update prompt from the jad
public static boolean showChannelUpdate = true;
//read the launch services prompt from the jad
public static boolean launchServices = false;
//launch the terms and conditions screen before starting
public static boolean showTerms = false;
//this is a screen to show terms and conditions
public static TermsScreen termsScreen;
//hide the list, help, info, about and refresh commands of the channel lists
public static boolean hideCommands = false;
//each of these commands is shown unless the jad turns it off
public static boolean listEnabled = true;
public static boolean helpEnabled = true;
public static boolean infoEnabled = true;
public static boolean aboutEnabled = true;
public static boolean refreshEnabled = true;
//the pages of the help, info and about commands, loaded from jad
public static String helpPage = null;
public static String infoPage = null;
public static String aboutPage = null;

    /**
    * Private constructor to prevent instances of this class.
    */
    private PlayerController(){}

    /**
    * Initializes the controller from the application properties.
    */
    public static void init(RPMIDlet midlet){
        PlayerController.midlet = midlet;
        display = Display.getDisplay(PlayerController.midlet);
        PlayerController.screenSaved = false;
        if(PlayerController.midlet.getAppProperty("DemoMode") != null){
            // Flags become true only for the exact text true; any other value gives false, and an
            // absent property keeps the field's default.
            PlayerController.demoMode = PlayerController.midlet.getAppProperty("DemoMode").equals("true") ? true : false;
        }
        //check if user needs to update and get fresh list of channels
        PlayerController.channelUpdateAvailable = ChannelManager.getInstance().isExpired();
        // populate the list with test data.
        if(PlayerController.midlet.getAppProperty("NumberOfTestChannels") != null){
            // Non-numeric text makes Integer.parseInt throw NumberFormatException, which init does
            // not catch; zero or a negative count loads nothing.
            PlayerController.testChannelCount = Integer.parseInt(PlayerController.midlet.getAppProperty("NumberOfTestChannels"));
           if(PlayerController.testChannelCount > 0){
            ChannelManager.getInstance().initChannels(PlayerController.testChannelCount, PlayerController.midlet);
           }
        }
        // initialize settings
        SettingsStore.getInstance().load(PlayerController.midlet.getAppProperty("Username"),
                PlayerController.midlet.getAppProperty("Password"),
                PlayerController.midlet.getAppProperty("SecurityID"));
        // load images
        Images.load();
        // These may be null when the properties are absent and are passed as they are to the
        // details and splash screens.
        partnerName = PlayerController.midlet.getAppProperty("PartnerName");
        partnerVersion = PlayerController.midlet.getAppProperty("PartnerVersion");
         furtherInfo = PlayerController.midlet.getAppProperty("FurtherInfo");
         userAgent = PlayerController.midlet.getAppProperty("UserAgent");
        if(PlayerController.midlet.getAppProperty("LaunchWapSite") != null){
        PlayerController.launchWapSite = PlayerController.midlet.getAppProperty("LaunchWapSite").equals("true");
       }
        if(PlayerController.midlet.getAppProperty("subscribe") != null){
        PlayerController.subscribe = PlayerController.midlet.getAppProperty("subscribe").equals("true") ? true : false;
       }
        if(PlayerController.midlet.getAppProperty("showChannelUpdate") != null){
        PlayerController.showChannelUpdate = PlayerController.midlet.getAppProperty("showChannelUpdate").equals("true") ? true : false;
       }
        
        if(PlayerController.midlet.getAppProperty("LaunchServices") != null){
        PlayerController.launchServices = PlayerController.midlet.getAppProperty("LaunchServices").equals("true");
       }     
        hideCommands = readFlag("HideCommands", hideCommands);
        listEnabled = readFlag("ListEnabled", listEnabled);
        helpEnabled = readFlag("HelpEnabled", helpEnabled);
        infoEnabled = readFlag("InfoEnabled", infoEnabled);
        aboutEnabled = readFlag("AboutEnabled", aboutEnabled);
        refreshEnabled = readFlag("RefreshEnabled", refreshEnabled);
        // Absent pages stay null, which openUrl reports as no URL.
        helpPage = PlayerController.midlet.getAppProperty("HelpPage");
        infoPage = PlayerController.midlet.getAppProperty("InfoPage");
        aboutPage = PlayerController.midlet.getAppProperty("AboutPage");
        // Runs after SettingsStore has loaded, so the USERNAME and PASSWORD placeholders take the
        // stored credentials; unlike the two URLs below, this one is read whether or not its
        // property exists.
        wapSiteUrl = PlayerController.midlet.getAppProperty("LaunchWapSiteURL");
        wapSiteUrl = UrlUtil.replace(wapSiteUrl, "USERNAME", SettingsStore.getInstance().getUsername());
        wapSiteUrl = UrlUtil.replace(wapSiteUrl, "PASSWORD", SettingsStore.getInstance().getPassword());
       
        // Subscription and services URLs stay null when their property is absent; openUrl treats
        // null as no URL.
        if(PlayerController.midlet.getAppProperty("subscriptionURL") != null){
        subscriptionUrl = PlayerController.midlet.getAppProperty("subscriptionURL");
        subscriptionUrl = UrlUtil.replace(subscriptionUrl, "USERNAME", SettingsStore.getInstance().getUsername());
        subscriptionUrl = UrlUtil.replace(subscriptionUrl, "PASSWORD", SettingsStore.getInstance().getPassword());
        }
        
        if(PlayerController.midlet.getAppProperty("LaunchServicesURL") != null){
        servicesUrl = PlayerController.midlet.getAppProperty("LaunchServicesURL");
        servicesUrl = UrlUtil.replace(servicesUrl, "USERNAME", SettingsStore.getInstance().getUsername());
        servicesUrl = UrlUtil.replace(servicesUrl, "PASSWORD", SettingsStore.getInstance().getPassword());
        }
        
        if(PlayerController.midlet.getAppProperty("TermsAndConditions") != null){
             PlayerController.showTerms = PlayerController.midlet.getAppProperty("TermsAndConditions").equals("true");
             if(showTerms){
              // A Terms record store that already exists turns the terms screen off;
              // openRecordStore with false throws RecordStoreNotFoundException rather than
              // creating it, which keeps showTerms true, and any other record store error also
              // leaves it true.
              try {
                // check whether the terms record store exists
                RecordStore terms = RecordStore.openRecordStore("Terms", false);
                if (terms != null){

                    showTerms = false;

                 terms.closeRecordStore();
                }
                
              }catch(RecordStoreNotFoundException e) {
           	    PlayerController.showTerms = PlayerController.midlet.getAppProperty("TermsAndConditions").equals("true");
           	  }catch(RecordStoreException e){
           	  }
             }
       }
        
        if(PlayerController.midlet.getAppProperty("DateFormatPattern") != null && !PlayerController.midlet.getAppProperty("DateFormatPattern").equals("")){
        dateFormat = PlayerController.midlet.getAppProperty("DateFormatPattern");
        }
        // Reached only when every step above has completed without throwing.
        PlayerController.midlet.initialized = true;
    }

    /**
     * Reads a flag as init reads the others: the exact text true gives true, any other value
     * false, and an absent property keeps the given value.
     */
    private static boolean readFlag(String name, boolean value){
        String text = PlayerController.midlet.getAppProperty(name);
        return (text == null) ? value : text.equals("true");
    }

    public static void saveCurrent(){
        PlayerController.screenSaved = true;
        // Stores whatever the display currently shows, which may be null before any screen has
        // been set.
        PlayerController.savedScreen = display.getCurrent();
      }

    /**
    * Exits the midlet.
    */
    public static void exit(){
        midlet.exit();
    }

    /**
    * Pauses the main screen, when there is one.
    */
    public static void pause(){
        if(PlayerController.mainScreen != null){ PlayerController.mainScreen.pause(); }
    }

    /**
    * Switches to the other channel list URL and fetches the list again.
    */
    public static void refresh(){
        ChannelManager.getInstance().requestRefresh();
        showDemo();
    }

    /**
    * Plays the channel after the given one in the list it was chosen from; with none left the
    * player is closed and the channels shown.
    */
    public static void playNext(Channel channel){
        Channel next = ChannelManager.getInstance().selectNext(channel);
        if(next != null){
            showDetail(next);
        }else{
            showLoading(false);
        }
    }

    /**
    * Used to display an error or custom info popup screen.
    */
    public static void showAlert(String title, String msg, final Displayable d){
        // Each call builds a new modal alert; once it is dismissed, the display moves to d.
        alert = new Alert(title);
        alert.setString(msg);
        alert.setTimeout(Alert.FOREVER);
        // Requested after the screen changes already requested, which would otherwise replace it
        // where the host applies an alert at once and other screens later.
        final Alert shown = alert;
        display.callSerially(new Runnable(){
            public void run(){
                display.setCurrent(shown, d);
            }
        });
    }

    /**
    * Show the given screen.
    */
    public static void show(Displayable d){
        display.setCurrent(d);
    }

    public static void showMainScreen(){
        // Priority: terms screen first, then the one-off demo subscribe screen, then the channel
        // update alert over the root list, else the root list itself; demoMode turns off the
        // middle two.
        if(PlayerController.showTerms){
        	PlayerController.termsScreen = new TermsScreen(Strings.TERMS);
         display.setCurrent(PlayerController.termsScreen);         
        }else if(PlayerController.showDemoScreen && !PlayerController.demoMode){
            display.setCurrent(PlayerController.createDemoScreen());
            // Cleared after showing so the demo screen appears once per request.
            PlayerController.showDemoScreen = false;
        }else if(PlayerController.channelUpdateAvailable && !PlayerController.demoMode){
            // The root list becomes current when the alert is dismissed; channelUpdateAvailable
            // stays set until SubscribeTask clears it, so the alert repeats on each call.
            showAlert(Strings.CHANNEL_TITLE, Strings.CHANNEL_TEXT,
                  (Displayable)ChannelManager.getInstance().getRootList());
        }
        else{
            display.setCurrent(ChannelManager.getInstance().getRootList());
        }
    }

    /**
    * Return to the channels list.
    */
    public static void showChannels(){
        // Shows whichever list ChannelManager reports as current, not necessarily the root list.
        display.setCurrent(ChannelManager.getInstance().getCurrentList());
    }

    /**
     * Show a demo screen that gives user the opportunity to subscribe again.
     */
    public static void showDemo(){
        display.setCurrent(PlayerController.createDemoScreen());
    }

    /**
    * Show the detail loading screen.
     */
    public static void showDetail(Channel channel){
        // Progress screen with percentage whose ScreenListener task starts when the screen is
        // first shown.
        PlayerController.progressScreen = new TextSink(Images.LOADING_IMAGE, true, PlayerController.selectCommand,
                PlayerController.exitCommand, Strings.DETAIL, true, PlayerController.midlet);
        PlayerController.progressScreen.addComponent(WaitScreenFactory.createWaitMessage(PlayerController.progressScreen.getWidth(), PlayerController.progressScreen.getHeight()));
        PlayerController.listener = new ScreenListener(PlayerController.progressScreen);
        PlayerController.progressScreen.setCallback(PlayerController.listener);
        PlayerController.display.setCurrent(PlayerController.progressScreen);
    }

    /**
    * Show the channel screen, pausing the main screen first.
     */
    public static void showListScreen(Channel channel){
        // Pauses the video screen, if one exists, before switching away from it.
        if(PlayerController.mainScreen != null){ PlayerController.mainScreen.pause(); }
        // One SplashScreen is created and then reused; later calls only swap its channel through
        // setTrack.
        if(PlayerController.channelScreen == null){
            PlayerController.channelScreen = new SplashScreen(channel, PlayerController.partnerVersion);
        }else{
            PlayerController.channelScreen.setTrack(channel);
        }
        display.setCurrent(PlayerController.channelScreen);
    }

    public static void showHome(Channel channel){
       // Reuses an existing main screen without changing its channel, unlike showHomeScreen.
       if(PlayerController.mainScreen == null){
           PlayerController.mainScreen = new VideoScreen(channel, PlayerController.midlet);
       }
       PlayerController.display.setCurrent(PlayerController.mainScreen);
    }

    /**
    * Show the loading screen while the player is stopped.
    * @param exitAfterwards if true the midlet exits afterwards, else the channels list is shown.
     */
    public static void showLoading(boolean exitAfterwards){
        // The task is started only by TextSink.showNotify, so the callback is set before the
        // screen is shown.
        PlayerController.progressScreen = new TextSink(Images.LOADING_IMAGE, true, PlayerController.selectCommand,
                PlayerController.exitCommand, Strings.PLEASE_WAIT, true, PlayerController.midlet);
        PlayerController.progressScreen.addComponent(WaitScreenFactory.createWaitMessage(PlayerController.progressScreen.getWidth(), PlayerController.progressScreen.getHeight()));
        PlayerController.listener = new PlayerStopTask(progressScreen, exitAfterwards);
        PlayerController.progressScreen.setCallback(listener);
        display.setCurrent(progressScreen);
    }

    /**
    * Create the home video screen.
    */
    public static void createHome(Channel channel){
        // Always replaces any existing main screen.
        PlayerController.mainScreen = new VideoScreen(channel, PlayerController.midlet);
    }

    /**
    * Show the main screen.
    */
    public static void showHomeScreen(Channel channel){
        // An existing main screen keeps its state and only gets the new playlist; start is called
        // after it is made current.
        if(PlayerController.mainScreen == null){
            createHome(channel);
        }else{
            PlayerController.mainScreen.setPlaylist(channel);
        }
        display.setCurrent(PlayerController.mainScreen);
        PlayerController.mainScreen.start();
    }

    /**
    * Show the settings.
    */
    public static void showSettings(){
        // Built on first use and kept until resetSettingsScreen replaces it.
        if(PlayerController.settingsScreen == null){
            PlayerController.settingsScreen = new LoginForm();
        }
        display.setCurrent(PlayerController.settingsScreen);
    }

    /**
    * Shows the details screen.
    */
    public static void showDetails(){
        if(PlayerController.detailsScreen == null){
            // Built once from partner strings read in init, so later property changes are not
            // seen.
            PlayerController.detailsScreen = new DetailsScreen(PlayerController.partnerName, PlayerController.furtherInfo, PlayerController.partnerVersion);
        }
        display.setCurrent(PlayerController.detailsScreen);
    }

    /**
    * Open a wap browser at a url.
    **/
    public static void openUrl(String url){
        try{
            // A null or empty URL shows an error alert over the root list instead of calling
            // platformRequest.
            if(url != null && !url.equals("")){
                PlayerController.midlet.platformRequest(url);
            }else{
                showAlert(Strings.ERROR_TITLE, Strings.NO_URL,
                    ChannelManager.getInstance().getRootList());
            }
        }catch(ConnectionNotFoundException e){
            // platformRequest throws ConnectionNotFoundException when the URL cannot be handled,
            // reported here as no browser.
            showAlert(Strings.ERROR_TITLE, Strings.NO_BROWSER,
                    ChannelManager.getInstance().getRootList());
        }
    }

    /**
    * Clear the settings screen to pick up user changes.
    */
    public static void resetSettingsScreen(){
        PlayerController.settingsScreen = null;
        // Builds the replacement at once, so the next showSettings finds the fresh screen.
        PlayerController.settingsScreen = new LoginForm();
    }

    /**
    * Refreshes the main screen's video controls while a player exists.
    */
    public static void refreshHome(){
        // Does nothing until both the main screen and a player exist.
        if(PlayerController.mainScreen != null && PlayerController.player != null){
            PlayerController.mainScreen.initVideoControls();
        }
    }

    /**
     * true reads ChannelListURL1, false ChannelListURL2; either is null when its property is
     * absent.
     */
    public static String getChannelListUrl(boolean first){
       if(first){
           return PlayerController.midlet.getAppProperty("ChannelListURL1");
       }else{
           return PlayerController.midlet.getAppProperty("ChannelListURL2");
       }
    }

    /**
     * Demo screen without percentage, with a wait image and gauge; its SubscribeTask sends the
     * UserAgent property as the ua field, and progressScreen and listener are replaced as for the
     * other progress screens.
     */
    private static TextSink createDemoScreen(){
        PlayerController.progressScreen = new TextSink(Images.DEMO_IMAGE, false,
                PlayerController.selectCommand, PlayerController.exitCommand, Strings.LOADING, true, PlayerController.midlet);
        PlayerController.progressScreen.addComponent(WaitScreenFactory.createWaitScreen(PlayerController.progressScreen.getWidth(), PlayerController.progressScreen.getHeight()));
        PlayerController.progressScreen.addComponent(WaitScreenFactory.createWaitGauge(PlayerController.progressScreen.getWidth(), PlayerController.progressScreen.getHeight(), 0xffffff, true));
        PlayerController.listener = new SubscribeTask(PlayerController.progressScreen, PlayerController.userAgent);
        PlayerController.progressScreen.setCallback(PlayerController.listener);
        return PlayerController.progressScreen;
    }
}
