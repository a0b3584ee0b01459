/*
 * Builds the wrapper's CBC engine around a DefaultCipher, and per call supplies the key chained
 * with whatever init vector was last set here.
 */
package unnamed;

public class CipherBlockSetup extends BlockCipherWrapper {

    private byte[]   initVector = null;

    public CipherBlockSetup(byte[] key) {
        super(key, new DefaultCipher());
    }

    public void setInitVector(byte[] iv) {
        initVector = iv;
    }

    protected CryptoParams createParams(byte[] key) {
        return new ChainedParams(new ByteParams(key), initVector);
    }
}
