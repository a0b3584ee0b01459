package unnamed;

/**
 * Block cipher engines are expected to conform to this interface.
 */
public interface BlockCipher
{
    /**
     * Initialise the cipher.
     *
     * @param forEncryption if true the cipher is initialised for
     *  encryption, if false for decryption.
     * @param params the key and other data required by the cipher.
     */
    public void init(boolean forEncryption, CryptoParams params);

    /**
     * Return the block size for this cipher (in bytes).
     *
     * @return the block size for this cipher in bytes.
     */
    public int getBlockSize();

    /**
     * Process a block.
     *
     * @param in the input buffer.
     * @param inOff offset into the in array the data starts at.
     * @param out the output buffer.
     * @param outOff offset into the out array the output will start at.
     * @return the number of bytes processed and produced.
     */
    public int processBlock(byte[] in, int inOff, byte[] out, int outOff);

    /**
     * Reset the cipher.
     */
    public void reset();
}
