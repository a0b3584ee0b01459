package unnamed;

/**
 * A block cipher that takes data of any length, as BlockCipherWrapper drives it.
 */
public interface CipherMode {

    void init(boolean forEncryption, CryptoParams params);

    /**
     * The most output that len more bytes of input and doFinal can give.
     */
    int getOutputSize(int len);

    int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff);

    int doFinal(byte[] out, int outOff) throws CipherException;
}
