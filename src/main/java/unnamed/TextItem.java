/*
 * A component that paints one line of text at its position. transform starts at 0, which is
 * Sprite.TRANS_NONE, so text is drawn directly until setTransform picks a rotation. After that it
 * goes through TextRenderer.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Text at a fixed position, drawn transformed and clipped when transform is not TRANS_NONE.
 */
public class TextItem extends Component {
    String text = "";
    int anchor;
    int transform; 
    int textColor = 0x000000, backgroundColor = 0xffffff;
    Font font; 
    int width;
    
    
    public TextItem(int x, int y, int anchor, int color,final Font font, int width) {
        super(x, y);
        this.anchor    = anchor;
        textColor = color;
        this.font      = font;
        this.width     = width;
    }
    
    public void setTransform(int transform) {
        this.transform = transform;
    }
    
    public void setText(final String msg){
        this.text = msg;       
    }
    
    public void paint(Graphics g) {         
        if (transform!=Sprite.TRANS_NONE) {
            // backgroundColor is passed as the renderer's background and stays white, because
            // nothing here changes it.
            TextRenderer.drawClippedText(text,x,y,anchor,font, backgroundColor,textColor,transform, g,width);        
        } else {
            //drawn directly if there is no transform.
            g.setColor(textColor);
            g.setFont(font);
            g.drawString(text,x,y,anchor);
        }
    }
    
  
}
