package unnamed;

/**
 * A cipher fed byte by byte, whose doFinal writes a block of output.
 */
public interface StreamCipher {

    int getBlockSize();

    void update(byte in);

    void update(byte[] in, int inOff, int len);

    void doFinal(byte[] out, int outOff);
}
