package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A canvas filled with its colour, then its image at the top left, then each added component in
 * the order added, which the subclass paints through paintItem.
 */
public abstract class ImageScreen extends Canvas {
    private Image image;
    private int color;
    private Vector components = new Vector();

    public ImageScreen(Image image, int color) {
        this.image = image;
        this.color = color;
    }

    public void addComponent(Component c) {
        components.addElement(c);
    }

    protected void paint(Graphics g) {
        g.setColor(color);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (image != null) {
            g.drawImage(image, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
        for (int i = 0; i < components.size(); i++) {
            paintItem((Component)components.elementAt(i), g);
        }
    }

    public abstract void paintItem(Component c, Graphics g);
}
