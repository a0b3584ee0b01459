/*
 * Builds the pieces of a wait screen: an upright message centered at three quarters of the height,
 * a rotated message at a fixed position, and a progress gauge. Each is tagged with a resource key
 * through setResourceKey(true, ...).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class WaitScreenFactory {
    protected static Component createWaitScreen(int w, int h) {
        int halfWidth = w / 2;
        TextItem ti = new TextItem(halfWidth,(int)(h*.75f),
        Graphics.TOP|Graphics.HCENTER,0xffffff,TextRenderer.boldSmallFont,w);
        ti.setResourceKey(true, "WAIT_SCREEN_MESSAGE");
        ti.setTransform(Sprite.TRANS_NONE);
        return ti;
    }
    
    protected static Component createWaitMessage(int w, int h) {
        TextItem ti = new TextItem(229,10,Graphics.TOP|Graphics.HCENTER,0x000000,TextRenderer.boldSmallFont,w);
        ti.setResourceKey(true, "WAIT_SCREEN_MESSAGE");
        ti.setTransform(Sprite.TRANS_ROT90);
        return ti;
    }

    protected static Component createWaitGauge(int w, int h, int size, boolean isInfinite) {
        int y=0;
        if (isInfinite) {
            // An infinite gauge sits 10 percent of the height below the message line and a finite
            // one at mid-height. With h of 320, y is 240 + 30 = 270 or 160.
            y = (int)(h*.75f)+ ( (h/100) * 10 );
        } else {
            y = (h/2);
        }
        ProgressGauge g = new ProgressGauge(15,y,"",w,h,size,isInfinite);
        g.setValue(0);
        g.setStyle(ProgressGauge.DEFAULT_STYLE);
        g.setResourceKey(true, "WAIT_SCREEN_GUAGE");
        return g;
    }

}
