package unnamed;

/**
 * Encrypts and decrypts the data received from the channel provider and stored
 * on the device.
 * 
 */

public class ChannelCipher{

    private static ChannelCipher instance = null;
    private static CipherBlockSetup cipher = null;

    private ChannelCipher() {
	// only internal instantiation allowed
    }

    /**
     * Creates an instance of the class if not been created yet, returns it
     * otherwise.
     * 
     * @return Instance of the ChannelCipher class.
     */
    public static synchronized ChannelCipher getInstance() {
	return (instance == null) ? createInstance() : instance;
    }

    public byte[] encrypt(byte[] arr) throws CipherException {
	return cipher.encrypt(arr);
    }

    public byte[] decrypt(byte[] arr) throws CipherException {
	return cipher.decrypt(arr);
    }

    /**
     * Creates an instance of the ChannelCipher class.
     * 
     * @return Instance of the ChannelCipher class.
     */
    private static synchronized ChannelCipher createInstance() {
	if (instance == null) instance = new ChannelCipher();
	cipher = new CipherBlockSetup(buildKey());
	cipher.setInitVector(buildInitVector());
	return instance;
    }

    /**
     * Assembles a 128-bit encryption key.
     * 
     * @return A byte array containing the encryption key.
     */
    private static byte[] buildKey() {
	byte[] arr = new byte[16];
	System.arraycopy(Strings.keyPart1, 0, arr, 0, 2);
	System.arraycopy(Strings.keyPart2, 0, arr, 2, 2);
	System.arraycopy(Strings.keyPart3, 0, arr, 4, 2);
	System.arraycopy(Strings.keyPart4, 0, arr, 6, 2);
	System.arraycopy(Strings.keyPart5, 0, arr, 8, 2);
	System.arraycopy(Strings.keyPart6, 0, arr, 10, 2);
	System.arraycopy(Strings.keyPart7, 0, arr, 12, 2);
	System.arraycopy(Strings.keyPart8, 0, arr, 14, 2);
	return arr;
    }

    /**
     * Assembles a 128-bit initialization vector.
     * 
     * @return A byte array containing the initialization vector.
     */
    private static byte[] buildInitVector() {
	byte[] arr = new byte[16];
	System.arraycopy(Strings.keyPart9, 0, arr, 0, 2);
	System.arraycopy(Strings.keyPart10, 0, arr, 2, 2);
	System.arraycopy(Strings.keyPart11, 0, arr, 4, 2);
	System.arraycopy(Strings.keyPart12, 0, arr, 6, 2);
	System.arraycopy(Strings.keyPart13, 0, arr, 8, 2);
	System.arraycopy(Strings.keyPart14, 0, arr, 10, 2);
	System.arraycopy(Strings.keyPart15, 0, arr, 12, 2);
	System.arraycopy(Strings.keyPart16, 0, arr, 14, 2);
	return arr;
    }
}
