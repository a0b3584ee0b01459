/*
 * Tests ChannelManager in the emulator. The tests cover parsing a server reply into credentials,
 * the update flag, the stored expiry and channel records, and keeping the expiry when a reply is
 * rejected. They also cover alternating list URLs on refresh and deleting the channels once the
 * expiry has passed. The helpers read and write the expiry record directly, as decimal millisecond
 * text in record 1 encrypted by ChannelCipher. All tests share one manager and one set of record
 * stores, so state left by one test is visible to the next.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;

public class ChannelManagerTest {
    /**
     * getInstance is called once for the class, so every test works on the same singleton.
     */
    private static final ChannelManager manager = ChannelManager.getInstance();

    @BeforeClass
    public static void start() throws Exception {
        Emulator.startAtRoot();
    }

    private static long storedExpiry() throws Exception {
        RecordStore rms = RecordStore.openRecordStore("ChannelListExpiryTimestamp", false);
        // The record holds the time as encrypted decimal text; decrypting the text 123 and parsing
        // it gives 123.
        long when = Long.parseLong(new String(ChannelCipher.getInstance().decrypt(rms.getRecord(1))));
        rms.closeRecordStore();
        return when;
    }

    private static void storeExpiry(long when) throws Exception {
        RecordStore rms = RecordStore.openRecordStore("ChannelListExpiryTimestamp", true);
        byte[] record = ChannelCipher.getInstance().encrypt(String.valueOf(when).getBytes());
        // Record ids start at 1, so the first write adds record 1 and later writes overwrite it in
        // place.
        if (rms.getNumRecords() == 0) {
            rms.addRecord(record, 0, record.length);
        } else {
            rms.setRecord(1, record, 0, record.length);
        }
        rms.closeRecordStore();
    }

    @Test
    public void parseResponseReadsTheFieldsStoresTheChannelsAndTheExpiry() throws Exception {
        // The reply gives name:value lines, then channel lines of the form
        // name|url|path|number|subtitle|tag; the expires value is yyyyMMdd HHmmss, here 31
        // December 2030 at 23:59:58.
        String reply = "user_valid:1\nexpires:20301231 235958\nusername:ann\npassword:pw\n"
                + "version_update_available:1\nClip|/media/clip.3gp|Films\\Drama|7|sub|tag\n";
        assertTrue(manager.parseResponse(reply.getBytes()));
        assertEquals("ann", manager.getUsername());
        assertEquals("pw", manager.getPassword());
        assertTrue(manager.isUpdateAvailable());
        Calendar expires = Calendar.getInstance();
        // Calendar months count from 0, hence DECEMBER; the milliseconds are cleared so the value
        // matches the stored one exactly.
        expires.set(2030, Calendar.DECEMBER, 31, 23, 59, 58);
        expires.set(Calendar.MILLISECOND, 0);
        assertEquals(expires.getTime().getTime(), storedExpiry());

        manager.reset();
        // After reset the root list holds only the top folder of the path Films\Drama, so Films is
        // its single entry.
        assertArrayEquals(new String[] {"Films"}, Emulator.entries(manager.getRootList()));
        RecordStore channels = RecordStore.openRecordStore("Channels", false);
        Channel clip = ChannelParser.parse(ChannelCipher.getInstance().decrypt(channels.getRecord(1)));
        channels.closeRecordStore();
        // The stored record decrypts and parses back to the reply's fields, with isPlaylist stored
        // as true for this channel.
        assertEquals("Clip|/media/clip.3gp|Films\\Drama|true|7|sub|tag", clip.name + "|" + clip.url + "|"
                + clip.path + "|" + clip.isPlaylist + "|" + clip.number + "|" + clip.subtitle + "|" + clip.tag);
    }

    @Test
    public void aRejectedReplyKeepsTheExpiry() throws Exception {
        storeExpiry(123L);
        // A user_valid of 0 makes parseResponse return false, and the expiry of 123 stored before
        // must still be there.
        assertFalse(manager.parseResponse("user_valid:0\nversion_update_available:0\n".getBytes()));
        assertEquals(123L, storedExpiry());
    }

    @Test
    public void refreshSwitchesBetweenTheTwoListUrls() {
        // Reading the URL twice gives the same one, so only requestRefresh moves from list1 to
        // list2 and back.
        assertEquals("http://127.0.0.1:18080/list1", manager.getListUrl());
        assertEquals("http://127.0.0.1:18080/list1", manager.getListUrl());
        manager.requestRefresh();
        assertEquals("http://127.0.0.1:18080/list2", manager.getListUrl());
        manager.requestRefresh();
        assertEquals("http://127.0.0.1:18080/list1", manager.getListUrl());
    }

    @Test
    public void aPassedExpiryDeletesTheChannels() throws Exception {
        // An expiry one minute ahead has not passed yet; the Channels store is created so that its
        // deletion can be seen.
        storeExpiry(System.currentTimeMillis() + 60000);
        RecordStore.openRecordStore("Channels", true).closeRecordStore();
        assertFalse(manager.isExpired());
        storeExpiry(System.currentTimeMillis() - 1000);
        assertTrue(manager.isExpired());
        // Once isExpired has deleted the store, opening it without create must throw
        // RecordStoreNotFoundException, and the empty catch is the passing path.
        try {
            RecordStore.openRecordStore("Channels", false);
            fail("the channels are still stored");
        } catch (RecordStoreNotFoundException e) {
        }
    }
}
