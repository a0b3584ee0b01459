package unnamed;

/**
 * A simple cipher wrapper class for various block ciphers.
 */
public abstract class BlockCipherWrapper {

    private CipherMode engine = null;
    private byte[]   key      = null;

    /**
     * Create a new block cipher wrapper using the specified cipher
     * algorithm and key.
     *
     * @param keyData the key data to use in encryption/decryption
     * @param cipher  named block cipher
     */
    public BlockCipherWrapper(byte[] keyData, BlockCipher cipher) {
        engine =  new CbcMode(new CipherAdapter(cipher));
        key    = keyData;
    }

    /**
     * Run the whole input through the engine, including the final
     * block, and trim the result to the produced length.
     */
    private byte[] process(byte[] from) throws CipherException {
        // allow for worst case length
        int len    = engine.getOutputSize(from.length);
        byte[] to  = new byte[len];
        // encode and add padding
        int count   = engine.processBytes(from, 0, from.length, to, 0);
        count       += engine.doFinal(to, count);
        if (count < len) {
            // trim to size
            byte[] tmp = new byte[count];
            System.arraycopy(to, 0, tmp, 0, count);
            to = tmp;
        }

        return to;
    }

    /**
     * Cipher unencrypted data.
     *
     * @param data the unencrypted data.
     * @return the encrypted data.
     * @throws CipherException thrown on a cipher exception.
     */
    public synchronized byte[] encrypt(final byte[] data) throws CipherException {
        // Null or empty input yields an empty array without touching the engine.
        if (data == null || data.length==0) {
            return new byte[0];
        }
        // The engine is re-initialised on every call, so each message starts a fresh CBC chain
        // from the parameters.
        engine.init(true, createParams(key));
        return process(data);
    }

    /**
     * Cipher encrypted data.
     *
     * @param data the encrypted data.
     * @return the unencrypted data.
     * @throws CipherException thrown on a cipher exception.
     */
    public synchronized byte[] decrypt(final byte[] data) throws CipherException {
        if (data == null || data.length==0) {
            return new byte[0];
        }
        engine.init(false, createParams(key));
        return process(data);
    }

    /*
     * A factory method for creating the cipher parameters.  By default
     * they are an unparameterised key.
     */
    protected CryptoParams createParams(final byte[] key) {
        return new ByteParams(key);
    }
}
