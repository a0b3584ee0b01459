/*
 * Keeps settings as string pairs in a static table and persists them in a record store named
 * Settings, one encrypted record per entry in the form key|value. load rebuilds the table from the
 * store, or from the supplied defaults when the store is missing or empty. save replaces the whole
 * store with the current table.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * A singleton class for persisting settings information into the RMS.
 *
 */
public class SettingsStore {

    private static SettingsStore instance;
    private static Hashtable     settings = new Hashtable();
   
    private RecordStore store = null;

    private SettingsStore() {
    }
    
    public static SettingsStore getInstance() {
        if(instance == null) {
            createInstance();
        }
        return instance;
    }
    
    /**
     * The null check is repeated inside the synchronized method, so two callers that both saw null
     * in getInstance still create only one instance.
     */
    private static synchronized void createInstance() {
        if(instance == null) instance = new SettingsStore();
    }

    public String getUsername() {
        return (String)settings.get("USERNAME");
    }

    public String getPassword() {
        return (String)settings.get("PASSWORD");
    }

    public String getSecurityId() {
        return (String)settings.get("SECURITY_ID");
    }

    public void setUsername(String u) {
        if(settings.contains("USERNAME")) {
            settings.remove("USERNAME");
        }
        settings.put("USERNAME", u);
    }

    public void setPassword(String p) {
        if(settings.contains("PASSWORD")) {
            settings.remove("PASSWORD");
        }
        settings.put("PASSWORD", p);
    }

    /*
    * Load the settings from the recordstore, or from the supplied values if there are none.
    */
    public void load(String username, String password, String securityId) {
        RecordEnumeration re = null;

        settings = new Hashtable();

        try {
            store = RecordStore.openRecordStore("Settings", false);
            // An existing but empty store is treated like a missing one, so the supplied defaults
            // are used instead.
            if(store.getNumRecords() == 0) throw new RecordStoreNotFoundException("No records");
            re = store.enumerateRecords(null, null, false);
            
            while(re.hasNextElement()) {
                // Each record is decrypted and split at its first pipe, so a value may itself hold
                // pipes; a record without a pipe is skipped. Example: USERNAME|a|b gives key
                // USERNAME and value a|b.
                String setting = new String(ChannelCipher.getInstance().decrypt(re.nextRecord()));
                int pipe = setting.indexOf("|");
                if(pipe!=-1) settings.put(setting.substring(0,pipe), setting.substring(pipe+1));
                setting = null;
            }

        } catch(RecordStoreNotFoundException e) {
            // The Settings recordstore was not found: get the values from the properties provided.
            // We first must check that the supplied values are present and have been
            // substituted during the deployment.
            settings.put("USERNAME", (username==null || username.equals("<USERNAME>")) ?"":username);
            settings.put("PASSWORD", (password==null || password.equals("<PASSWORD>")) ?"":password);
            // SECURITY_ID has no placeholder check: only null becomes an empty string.
            settings.put("SECURITY_ID", (securityId==null) ?"":securityId);
        } catch (Exception e) {
            // Any other failure, such as a decryption error, is only printed, and the table keeps
            // the entries read before it.
            e.printStackTrace();
        } finally {
            // Either object may still be null if opening or enumerating failed, and that failure
            // is swallowed here.
            try { re.destroy(); } catch (Exception x) {}
            try { store.closeRecordStore(); } catch (Exception xx) {}
        }

        re = null;
        store = null;
    } 

    /*
    * Save all the settings in the recordstore.
    */
    public void save() {
        StringBuffer sb = new StringBuffer();
        StringBuffer keyNameBuffer = new StringBuffer();

        // Here let's delete the Settings recordstore (if it exists)
        try {
            // Deleting first rebuilds the store from scratch, so entries no longer in the table do
            // not remain; the exception when no store exists is ignored.
            RecordStore.deleteRecordStore("Settings");
        } catch (Exception e) {}

        try {
            store = RecordStore.openRecordStore("Settings", true);
            Enumeration keys = settings.keys();
            byte[] cipherText = null;
            while(keys.hasMoreElements()) {
                keyNameBuffer.append((String)keys.nextElement());
                sb.append(keyNameBuffer.toString());
                sb.append("|");
                // keyNameBuffer holds the current key so it can be both written and looked up.
                // Both buffers are cleared after each record.
                sb.append((String)settings.get(keyNameBuffer.toString()));

                // Let's encrypt this before we write it to the recordstore
                cipherText = ChannelCipher.getInstance().encrypt(sb.toString().getBytes());
                
                store.addRecord(cipherText, 0, cipherText.length);
                keyNameBuffer.delete(0, keyNameBuffer.length());
                sb.delete(0, sb.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { store.closeRecordStore(); } catch (Exception xx) {}
        }
        store = null;
        sb = null;
    }
        
}
