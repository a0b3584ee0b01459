/*
 * Checks ChannelCipher against the JDK's javax.crypto AES in CBC mode with PKCS5 padding. It uses
 * the key and IV read in hex from the server's properties file. Encryption must match byte for
 * byte, decryption must give back the plaintext, and malformed input must raise the expected
 * exceptions.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import java.io.FileInputStream;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The channel cipher against javax.crypto under the stand-in server's key and IV.
 */
public class CipherTest {
    private static SecretKeySpec key;
    private static IvParameterSpec iv;

    @BeforeClass
    public static void load() throws Exception {
        // This is loaded first because Strings, which holds the cipher's key parts, requires
        // LocaleStrings to have run before its first use.
        LocaleStrings.getInstance().load();
        Properties server = new Properties();
        server.load(new FileInputStream("stubs/server/data/server.properties"));
        key = new SecretKeySpec(Hex.decode(server.getProperty("key")), "AES");
        iv = new IvParameterSpec(Hex.decode(server.getProperty("iv")));
    }

    private static byte[] javax(int mode, String transformation, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        // A new Cipher is made for each call, so no state carries over between operations.
        cipher.init(mode, key, iv);
        return cipher.doFinal(data);
    }

    @Test
    public void interoperatesWithAesCbcPkcs5BothWays() throws Exception {
        // The lengths cover one byte, just under one 16-byte block, exactly one block, just over
        // one block, and several blocks. With padding, 16 bytes grow to 32 and 40 bytes grow to
        // 48.
        for (int length : new int[] {1, 15, 16, 17, 40}) {
            byte[] plain = new byte[length];
            for (int i = 0; i < length; i++) {
                // The bytes also depend on the length, so the data differs for each case.
                plain[i] = (byte)(i * 7 + length);
            }
            byte[] sealed = ChannelCipher.getInstance().encrypt(plain);
            assertArrayEquals(javax(Cipher.ENCRYPT_MODE, "AES/CBC/PKCS5Padding", plain), sealed);
            assertArrayEquals(plain, ChannelCipher.getInstance().decrypt(sealed));
        }
    }

    @Test(expected = DataException.class)
    public void dataOfNoWholeBlockIsADataException() throws Exception {
        // 15 bytes are not a whole number of 16-byte blocks, so the decryption fails before any
        // block is deciphered.
        ChannelCipher.getInstance().decrypt(new byte[15]);
    }

    @Test(expected = CipherException.class)
    public void badPaddingIsACipherException() throws Exception {
        // A zero block enciphered without padding deciphers back to sixteen zero bytes. Its last
        // byte, 0, is below the minimum pad of 1, so the input is rejected as bad padding.
        ChannelCipher.getInstance().decrypt(javax(Cipher.ENCRYPT_MODE, "AES/CBC/NoPadding", new byte[16]));
    }

    @Test(expected = ResponseException.class)
    public void aReplyThatIsNotBase64IsAResponseException() throws Exception {
        // A colon is not in the Base64 alphabet, so decoding this plain reply fails.
        Decoder.decode("user_valid:0\n".getBytes());
    }
}
