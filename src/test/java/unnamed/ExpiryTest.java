/*
 * Checks that a first start with no reachable list server tries to subscribe, and that a stored
 * expiry timestamp already in the past makes init delete the stored channels and flag an update.
 * The test writes the two record stores itself between the first start and a second call to init,
 * so the order matters: the stores exist only after the first start.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

public class ExpiryTest {

    @Test
    public void aFirstStartSubscribesAndAnExpiredListIsDeletedAtTheNextStart() throws Exception {
        // without test channels, which init would store again
        Emulator.start("DemoMode", "false", "TermsAndConditions", "false", "NumberOfTestChannels", "0",
                "ChannelListURL1", "http://127.0.0.1:1/list1");
        // only the subscribe screen's task gives this alert
        Emulator.dismissAlert(Strings.CONNECTION_ERROR);

        // An empty Channels store is created so that its deletion by init can be observed.
        RecordStore.openRecordStore("Channels", true).closeRecordStore();
        RecordStore rms = RecordStore.openRecordStore("ChannelListExpiryTimestamp", true);
        // The expiry is one second before now, encrypted with ChannelCipher as the stored value
        // is.
        byte[] record = ChannelCipher.getInstance().encrypt(String.valueOf(System.currentTimeMillis() - 1000).getBytes());
        rms.addRecord(record, 0, record.length);
        rms.closeRecordStore();
        // the next start
        PlayerController.init(Emulator.midlet);
        // The expired list sets the update flag that showMainScreen then reports in its alert.
        assertTrue(PlayerController.channelUpdateAvailable);
        try {
            // With create set to false, opening a deleted store throws
            // RecordStoreNotFoundException, the outcome this test expects.
            RecordStore.openRecordStore("Channels", false);
            fail("the expired channels are still stored");
        } catch (RecordStoreNotFoundException e) {
        }
        PlayerController.showMainScreen();
        Emulator.dismissAlert(Strings.CHANNEL_TEXT);
    }
}
