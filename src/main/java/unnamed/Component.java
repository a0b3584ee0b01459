package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An item painted at a fixed position of an ImageScreen, which tells its items apart by type.
 */
public abstract class Component {
    protected int x;
    protected int y;
    private String type = "";

    public Component(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public String getType() {
        return type;
    }

    /**
     * Sets the type the screen matches; a false isType leaves the type as it is.
     */
    public void setResourceKey(boolean isType, String key) {
        if (isType) {
            type = key;
        }
    }

    public abstract void paint(Graphics g);
}
