package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A bar filled to progress out of total; an infinite gauge moves a block along the bar instead.
 */
public class ProgressGauge extends Component {
    public static final int DEFAULT_STYLE = 0;
    private static final int BAR_HEIGHT = 8;
    private String label;
    private int width;
    private int color;
    private boolean infinite;
    private int progress = 0;
    private int total = 1;

    /**
     * The bar spans the screen width less x on each side.
     */
    public ProgressGauge(int x, int y, String label, int screenWidth, int screenHeight, int color,
            boolean infinite) {
        super(x, y);
        this.label = label;
        this.width = screenWidth - 2 * x;
        this.color = color;
        this.infinite = infinite;
    }

    public void setValue(int value) {
        progress = value;
    }

    public void setProgress(int value) {
        progress = value;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * DEFAULT_STYLE is the only style.
     */
    public void setStyle(int style) {
    }

    public void paint(Graphics g) {
        g.setColor(color);
        g.drawString(label, x, y, Graphics.BOTTOM | Graphics.LEFT);
        g.drawRect(x, y, width, BAR_HEIGHT);
        if (total <= 0) {
            return;
        }
        if (infinite) {
            int block = width / total;
            g.fillRect(x + (progress % total) * block, y, block, BAR_HEIGHT);
        } else {
            g.fillRect(x, y, width * Math.min(progress, total) / total, BAR_HEIGHT);
        }
    }
}
