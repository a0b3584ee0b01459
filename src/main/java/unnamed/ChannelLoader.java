/*
 * Thread whose run shows the splash screen for the midlet it was given, initializes the controller,
 * opens the WAP site once when the jad asks for it and shows the main screen; it exits that midlet
 * if any of this fails.
 */
package unnamed;

import com.alnoria.rokplayer.RPMIDlet;

import javax.microedition.lcdui.Display;

public class ChannelLoader extends Thread {
    /**
     * How long the splash screen shows before the main screen, in milliseconds.
     */
    private static final long SPLASH_TIME = 2000L;
    private RPMIDlet midlet;
    
    public ChannelLoader(RPMIDlet midlet){
        this.midlet = midlet;
    }

    public synchronized void run(){
        try {
            // display splash screen
            SplashCanvas splash = new SplashCanvas(this);
            Display.getDisplay(midlet).setCurrent(splash);
            Thread.sleep(SPLASH_TIME);
            PlayerController.init(midlet);
            if(PlayerController.launchWapSite && !PlayerController.wapLaunched){
                PlayerController.wapLaunched = true;
                PlayerController.openUrl(PlayerController.wapSiteUrl);
            }
            PlayerController.showMainScreen();
        } catch (Exception ex) {
            ex.printStackTrace();
            midlet.exit();
        }
    }

    /**
     * Lets the splash screen reach the midlet to exit it.
     */
    RPMIDlet getMidlet(){
        return midlet;
    }
}
