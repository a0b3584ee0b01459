/*
 * Shows the terms text with yes and no commands. Accepting creates the empty Terms record store,
 * whose existence records the acceptance, then clears PlayerController's showTerms flag and moves
 * to the main screen. Refusing exits the midlet.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The terms and conditions: yes remembers the answer in the Terms record store and shows the main
 * screen, no exits.
 */
public class TermsScreen extends Form implements CommandListener {

    public TermsScreen(String title) {
        super(title);
        append(Strings.TERMS_TEXT);
        addCommand(PlayerController.yesCommand);
        addCommand(PlayerController.noCommand);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == PlayerController.yesCommand) {
            try {
                // Opening with create set to true makes the store if it is absent, and it is
                // closed at once since only its existence matters. If this fails, the error is
                // printed and the main screen is still shown.
                RecordStore.openRecordStore("Terms", true).closeRecordStore();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
            PlayerController.showTerms = false;
            PlayerController.showMainScreen();
        } else if (c == PlayerController.noCommand) {
            PlayerController.exit();
        }
    }
}
