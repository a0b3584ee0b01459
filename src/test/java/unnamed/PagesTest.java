/*
 * Starts with the WAP site launched at start, no InfoPage property and About disabled, then checks
 * which URLs the midlet hands to the device. Help opens its page, Info has no URL and alerts, and
 * the details screen shows the JAD's name, description and version.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class PagesTest {

    @Test
    public void wapSiteOpensOnceAtStartAndPagesOpenOrAlertWithoutUrl() throws Exception {
        List root = Emulator.startAtRoot("LaunchWapSite", "true", "InfoPage", null, "AboutEnabled", "false");
        // The WAP URL carries the JAD's default credentials as its u and p parameters.
        Emulator.waitFor(() -> Emulator.requestedUrls.contains("http://127.0.0.1:18080/wap?u=demo&p=demo123"));
        assertFalse(Emulator.commands(root).contains(PlayerController.aboutCommand));

        Emulator.command(root, PlayerController.helpCommand);
        Emulator.waitFor(() -> Emulator.requestedUrls.contains("http://127.0.0.1:18080/help"));
        Emulator.command(root, PlayerController.infoCommand);
        Emulator.dismissAlert(Strings.NO_URL);
        Emulator.waitFor(() -> Emulator.current() == root);
        // Only the WAP and help URLs were requested, so the Info command added none and the WAP
        // site was not opened a second time.
        assertEquals(2, Emulator.requestedUrls.size());

        // About is disabled, so the details screen is opened directly instead of through its
        // command.
        PlayerController.showDetails();
        DetailsScreen details = Emulator.waitFor(DetailsScreen.class);
        assertEquals("Alnoria Mobile TV", details.getTitle());
        assertEquals("Channels from the Alnoria test server.", ((StringItem)details.get(0)).getText());
        assertEquals("2.4.1", ((StringItem)details.get(1)).getText());
        assertTrue(Emulator.commands(details).contains(PlayerController.backCommand));
        Emulator.command(details, PlayerController.backCommand);
        Emulator.waitFor(() -> Emulator.current() == root);
    }
}
