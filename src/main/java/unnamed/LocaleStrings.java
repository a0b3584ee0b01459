/*
 * Loads localized strings from a bundled resource into a table keyed by unsigned 16-bit numbers,
 * and serves them through a static lookup. load must run before getString, because the table field
 * stays null until then. Each load replaces the whole table. The single instance holds no state of
 * its own, since the table is static.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.Hashtable;

public class LocaleStrings {

    private static Hashtable table;
    private static LocaleStrings instance = null;

    public static LocaleStrings getInstance() {
        if(instance == null) {
            instance = new LocaleStrings();
        }
        return instance;
    }

    private LocaleStrings() {

    }

    /*
    * Decode UTF-8 byte array to string assuming that all chars <= U+FFFF
    */
    private static String decodeUtf8(byte[] data) {
        // Output never has more chars than input bytes, so a char array of data.length is enough,
        // and charOff counts the chars written. Lead bytes below 0xE0 take one continuation byte
        // and any higher lead byte takes two. Example: E2 82 AC gives 0x2000 | 0x80 | 0x2C =
        // 0x20AC.
        int size = data.length;
        char[] chars = new char[size];
        int charOff = 0;
        int charVal = 0;
        for(int i = 0; i < size; i++) {
            int b = data[i] & 0xFF;
            if(b < 0x80) {
                //one-byte sequence
                charVal = b;
            } else  if(b < 0xE0) {
                //two-bytes sequence
                charVal = ((b & 0x1F) << 6) | (data[++i] & 0x3F);
            } else {
                //three-bytes sequence
                charVal = ((b & 0x0F) << 12) | ((data[++i] & 0x3F) << 6) | (data[++i] & 0x3F);
                //skip the UTF-8 BOM
                if(charVal == 0xFEFF) continue;
            }
            chars[charOff++] = (char)charVal;
        }
        return new String(chars, 0, charOff);
    }

    /*
    * Load the string resources in the hashtable
    */
    public void load() {
        int uniKey = 0, uniValLen = 0;
        String uniVal = "";
        table = new Hashtable();
        DataInputStream dis = null;
        try {
            InputStream is = getClass().getResourceAsStream("/lang.dat");
            dis = new DataInputStream(is);
            // Each record is a 2-byte key, a 2-byte length and then that many UTF-8 bytes. An end
            // of stream at a record boundary closes the stream and returns. An end of stream
            // inside a record reaches the outer handler, and the entries read so far stay in the
            // table.
            while(true) {
                try
                {
                    uniKey = dis.readUnsignedShort();
                } catch (EOFException eof) {
                    dis.close();
                    System.gc();
                    return;
                }
                uniValLen = dis.readUnsignedShort();
                byte[] buf = new byte[uniValLen];
                dis.readFully(buf);
                uniVal = decodeUtf8(buf);
                table.put(new Integer(uniKey), uniVal);
                buf = null;
            }

        } catch (Exception e) {
            System.out.println("Unable to load locale Strings");
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns a new copy of the stored string, so load must already have filled the table.
     */
    public static synchronized String getString(int key) {
        return new String((String)table.get(new Integer(key)));
    }
}
