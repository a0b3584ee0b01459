/*
 * A full-screen canvas that draws a background image with the channel title and a message, each
 * rotated 90 degrees and clipped to the screen width. Key code -6 calls showLoading(false) and key
 * code -7 opens the detail view for the current channel.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class SplashScreen extends Canvas {
    private Channel  track  = null;
    private String  message = null;
    
    public SplashScreen(Channel track,String message) {
        this.track    = track;
        this.message      = message;
        setFullScreenMode(true);
    }
    
    public void setTrack(Channel track) {
        this.track = track;
    }
    
    public void paint(Graphics g) {
        // Drawing errors are caught and printed so they do not leave paint.
        try {
            g.drawImage(Images.splashBackground, 0, 0,
            Graphics.LEFT|Graphics.TOP);
            TextRenderer.drawClippedText(track.title,229,10,Graphics.TOP|Graphics.HCENTER,
            TextRenderer.boldSmallFont, 0xffffff, 0, Sprite.TRANS_ROT90, g, getWidth());
            TextRenderer.drawClippedText(message,10,10,Graphics.TOP|Graphics.HCENTER,
            TextRenderer.boldSmallFont, 0xffffff, 0, Sprite.TRANS_ROT90, g, getWidth());
        } catch (Exception x) {
            x.printStackTrace();
        }
    }
    
    protected void keyPressed(int i) {
        if(i == -6) {
            PlayerController.showLoading(false);
        } else if(i == -7) {
            PlayerController.showDetail(track);
        }
    }
    
}
