/*
 * Shows username and password fields prefilled from the shared settings store, and handles save,
 * back and exit. Save copies both field values into the store, persists it, then shows the channel
 * list. Back shows the channel list without storing anything.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class LoginForm extends Form implements CommandListener {

    private TextField usernameField;
    private TextField passwordField;

    public LoginForm() {
        super(Strings.LOGIN_TITLE);
        initFields();
    }

    public void commandAction(Command cmd, Displayable d) {
        // Commands are matched by identity with the shared PlayerController instances.
        if (cmd==PlayerController.saveCommand) {
            SettingsStore.getInstance().setUsername(usernameField.getString());
            SettingsStore.getInstance().setPassword(passwordField.getString());
            SettingsStore.getInstance().save();
            PlayerController.showChannels();
        } else if (cmd==PlayerController.backCommand) {
            PlayerController.showChannels();
        } else if (cmd == PlayerController.exitCommand) {
            PlayerController.exit();
        }
    }

    private void initFields() {

        // Each field holds at most 20 characters; the PASSWORD constraint masks the second field's
        // input.
        usernameField = new TextField(Strings.USERNAME_LABEL,SettingsStore.getInstance().getUsername(),20,TextField.ANY);
        passwordField = new TextField(Strings.PASSWORD_LABEL,SettingsStore.getInstance().getPassword(),20,TextField.PASSWORD);
        
        append(usernameField);
        append(passwordField);
        
        addCommand(PlayerController.saveCommand);
        addCommand(PlayerController.backCommand);
        addCommand(PlayerController.exitCommand);
        
        // Without this registration, commandAction would receive none of the three commands added
        // above.
        setCommandListener(this);
    }
}
