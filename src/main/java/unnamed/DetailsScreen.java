/*
 * A form titled with the partner's name that lists two lines of text and returns to the channel
 * list on the back command.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Shows the partner's name, further information and version, with a way back to the channels.
 */
public class DetailsScreen extends Form implements CommandListener {

    public DetailsScreen(String partnerName, String furtherInfo, String partnerVersion) {
        super(partnerName);
        append(new StringItem(null, furtherInfo));
        append(new StringItem(null, partnerVersion));
        // The back command is the shared instance on PlayerController, so commandAction can match
        // it by identity.
        addCommand(PlayerController.backCommand);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == PlayerController.backCommand) {
            PlayerController.showChannels();
        }
    }
}
