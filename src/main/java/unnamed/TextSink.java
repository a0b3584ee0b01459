/*
 * Full-screen progress screen that paints a caption text item and a progress gauge, and starts its
 * Output callback on a new thread the first time it is shown. The task reports through
 * setProgress, which recomputes the optional percentage and forces an immediate repaint, and the
 * left soft key calls the callback's cancel.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Used for displaying a progress indicator screen.
 */
public class TextSink extends ImageScreen implements CommandListener {
    // gauge progress
    private int total = 5;
    private int progress = 0;
    private String message = "";
    // the message without its percentage
    private String caption = "";
    private int percent = 0;
    
    private Output callback;
    // dont use commands in this screen
    private Command leftCommand = null;
    private Command rightCommand = null;
    private boolean showPercent;
    private Exitable handler;
    private boolean started = false;

    public TextSink(Image background, boolean usePercent, Command left, Command right, String caption, boolean fullScreen, Exitable handler){
        super(background, 0xffffff);
        if(fullScreen){setFullScreenMode(true);}
        this.showPercent = usePercent;
        this.leftCommand = left;
        this.rightCommand = right;
        this.message = this.caption = caption;
        if(usePercent){
          updatePercent();
        }
        this.handler = handler;
    }

    public void setCallback(Output out){
      this.callback = out;
    }

    /**
     * Called from the task thread; serviceRepaints makes the pending paint finish before
     * returning, so each step shows at once.
     */
    public void setProgress(int value){
        progress = value;
        updatePercent();
        repaint();
        serviceRepaints();
    }

    public void setTotal(int total){
        this.total = total;
    }

    public void commandAction(Command command, Displayable displayable) { }

    protected void keyReleased(int code){
    	// left soft key
    	if(code == -6) {
            this.callback.cancel();
     }
  }

    protected void setMessage(String msg){
        message = caption = msg;
    }

    public void paintItem(Component c, Graphics g){
        g.setColor(0, 0, 0);
        // Components are matched by both type string and class; anything else is not painted.
        if(message != null && !message.equals("") && c.getType().equals("WAIT_SCREEN_MESSAGE") && c instanceof TextItem) {
            ((TextItem)c).setText(message);
            c.paint(g);
        }else if(c.getType().equals("WAIT_SCREEN_GUAGE") && c instanceof ProgressGauge){
            ((ProgressGauge)c).setProgress(progress);
            ((ProgressGauge)c).setTotal(total);
            c.paint(g);
        }
    }

    private void updatePercent(){
        if(message != null && showPercent){
             // Float division keeps the fraction, e.g. progress 2 of total 5 gives 0.4, so 40.
             percent = (int)((progress / (float)this.total) * 100);
             message = caption + " (" + percent + "%)";
        }
    }

    /**
    * Starts the callback thread once, when the screen is shown.
    */
    protected void showNotify(){
        // The started flag keeps a later showNotify, after an alert or another screen, from
        // starting the task again; with no callback set, nothing starts and a later showNotify can
        // still start it.
        if(!started){
            if(callback != null){
                new Thread(callback).start();
                started = true;
            }
        }
    }
}
