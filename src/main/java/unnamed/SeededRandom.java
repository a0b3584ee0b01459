package unnamed;

/**
 * Generator that hashes counters, the previous block and the key through the cipher to produce
 * output blocks.
 */
public class SeededRandom
    implements RandomSource
{
    private static long              RESEED_INTERVAL = 10L;

    private long           blockCount;
    private long           reseedCount;

    private StreamCipher cipher;
    private byte[]       block;
    private byte[]       key;

    /**
     * Create a seeded random source using the passed in cipher as the
     * generator.
     * @param cipher the cipher to use.
     */
    public SeededRandom(StreamCipher cipher)
    {
        this.cipher = cipher;
        // Key and block start all-zero, each the cipher's block size long.
        key = new byte[cipher.getBlockSize()];
        reseedCount = 1;
        block = new byte[cipher.getBlockSize()];
        blockCount = 1;
    }

    /**
     * Reseed the generator with the given value
     * @param value the value to use as a seed.
     */
    public void reseed(long value)
    {
        synchronized (this)
        {
            // The seed is mixed with the current key, so reseeding adds to the state and never
            // replaces it.
            feedLong(value);
            feedBytes(key);
            encryptBlock(key);
        }
    }

    /**
     * Fill the passed in byte array with random values.
     * @param bytes array to be filled.
     */
    public void nextBytes(byte[] bytes)
    {
        fill(bytes, 0, bytes.length);
    }

    /**
     * Fill the passed in byte array with random values.
     * @param bytes array to be filled.
     * @param start index to start filling at.
     * @param len the number of bytes to be used in the array.
     */
    public void fill(byte[] bytes, int start, int len)
    {
        synchronized (this)
        {
            int index = 0;

            // A new block is generated even for zero length, so every call advances the state.
            generateBlock();
            int end = start+len;
            // Uses != so a negative len never stops; callers must pass len of at least zero.
            for (int i = start; i != end; i++)
            {
                if (index == block.length)
                {
                    generateBlock();
                    index = 0;
                }

                bytes[i] = block[index++];
            }
        }
    }

    private void rekey()
    {
        feedBytes(key);
        feedLong(reseedCount++);
        encryptBlock(key);
    }

    private void generateBlock()
    {
        feedLong(blockCount++);
        feedBytes(block);
        feedBytes(key);
        encryptBlock(block);

        // Every tenth block the key itself is replaced, and its own counter makes each rekey
        // distinct.
        if ((blockCount % RESEED_INTERVAL) == 0)
        {
            rekey();
        }
    }

    private void feedLong(long value)
    {
        // Little-endian, low byte first, all eight bytes.
        for (int i = 0; i != 8; i++)
        {
            cipher.update((byte)value);
            value >>>= 8;
        }
    }

    private void feedBytes(byte[] bytes)
    {
        cipher.update(bytes, 0, bytes.length);
    }

    private void encryptBlock(byte[] bytes)
    {
        cipher.doFinal(bytes, 0);
    }
}
