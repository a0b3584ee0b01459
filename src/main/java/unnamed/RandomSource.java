package unnamed;

/**
 * Source of random bytes that can take extra seed material at any time.
 */
public interface RandomSource
{
    /**
     * Reseed the generator with the given value
     * @param value the value to use as a seed.
     */
    void reseed(long value);

    /**
     * Fill the passed in byte array with random values.
     * @param bytes array to be filled.
     */
    void nextBytes(byte[] bytes);
}
