package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text at a fixed position, drawn scrolled and clipped when scrollSpeed is non-zero.
 */
public class TextItem extends Component {
    String text = "";
    int anchor;
    int scrollSpeed; 
    /**
     * Background white is used only by the clipped path.
     */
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
    
    public void setScrollSpeed(int lastWaitItemScrollSpeed) {
        this.scrollSpeed = lastWaitItemScrollSpeed;
    }
    
    public void setText(final String msg){
        this.text = msg;       
    }
    
    public void paint(Graphics g) {         
        if (scrollSpeed!=0) {
            // scrollSpeed is passed through as the drawRegion transform argument.
            TextRenderer.drawClippedText(text,x,y,anchor,font, backgroundColor,textColor,scrollSpeed, g,width);        
        } else {
            //drawn directly if the scrollSpeed is zero.
            g.setColor(textColor);
            g.setFont(font);
            g.drawString(text,x,y,anchor);
        }
    }
    
  
}
