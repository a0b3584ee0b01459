/*
 * Full-screen canvas that draws a splash image centred on the display and offers the shared exit
 * command, which exits through the loader's midlet.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class contains the splash screen.
 */

class SplashCanvas extends Canvas implements CommandListener {
    private final ChannelLoader loader;

    public SplashCanvas(ChannelLoader loader) {
        this.loader = loader;
        this.setFullScreenMode(true);
        addCommand(PlayerController.exitCommand);
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Only the shared exit command is handled, and it is the only command added.
        if(command == PlayerController.exitCommand){
            loader.getMidlet().exit();
        }
    }

    protected void paint(Graphics g) {
        try {
            // The image is loaded again on every paint; any failure is printed and the image is
            // simply not drawn.
            Image splash = ImageLoader.load("/splash.png");
            g.drawImage(splash, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            splash = null;
        } catch (Exception e) {
            System.out.println("ERROR IN SPLASH THREAD.." + e.getMessage());
            e.printStackTrace();
        }
    }
}
