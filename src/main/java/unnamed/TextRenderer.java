package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextRenderer {
    public final static Font boldSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public final static Font plainSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Draws at most width pixels of text through an off-screen image so the transform can
     * be applied.
     */
    public static void drawClippedText(String text ,int x,int y,int anchor,Font font,int background,int color, int transform, Graphics g,int width) {    
        // Variable allocation.
        Image img;
        Graphics bufferGraphics;
        StringBuffer strbuffer;
        int trimsize, strwidth, fontheight;
        strwidth = font.stringWidth(text);
        
        if (strwidth> width) {
            // Start the trim off with the needed pixels to be trimmed.
            trimsize = (strwidth-width);
            // We divide that by the actual width of the string and get the
            // average width per character.  Then we divide the trimsize by
            // that number to get the number of characters to knock off the right
            // side of the string to get it in view.
            trimsize = trimsize/(strwidth/text.length());
            // Calculate the new length of the string to be displayed.
            int strlen = text.length()- trimsize;
            // At least one character is kept, which may still be wider than width.
            if (strlen < 1) strlen = 1;
            strbuffer = new StringBuffer(text.substring(0,strlen));
            strwidth = font.stringWidth(text.substring(0,strlen));
        } else {
            strbuffer = new StringBuffer(text);  
        }
        fontheight = font.getHeight();
        img = Image.createImage(strwidth,fontheight);
        bufferGraphics = img.getGraphics();
        bufferGraphics.setColor(background);        
        // Only an outline is drawn in the background colour, not a fill.
        bufferGraphics.drawRect(0,0,strwidth,fontheight);
        bufferGraphics.setFont(font);
        bufferGraphics.setColor(color);      
        bufferGraphics.drawString(strbuffer.toString(),0,0,Graphics.TOP|Graphics.LEFT);
        g.drawRegion(img,0,0,strwidth,fontheight,transform,x,y,anchor);        
        // Free memory.
        bufferGraphics   = null;
        img = null;
    }

}
