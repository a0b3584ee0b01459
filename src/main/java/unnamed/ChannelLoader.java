/*
 * Thread whose run shows the splash screen for the midlet it was given, and exits that midlet if
 * showing it fails.
 */
package unnamed;

import com.alnoria.rokplayer.RPMIDlet;

import javax.microedition.lcdui.Display;

public class ChannelLoader extends Thread {
    private RPMIDlet midlet;
    
    public ChannelLoader(RPMIDlet midlet){
        this.midlet = midlet;
    }

    public synchronized void run(){
        try {
            // display splash screen
            SplashCanvas splash = new SplashCanvas(this);
            Display.getDisplay(midlet).setCurrent(splash);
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
