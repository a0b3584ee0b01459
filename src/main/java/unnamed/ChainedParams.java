/*
 * Keeps a parent CryptoParams and its own copy of a byte range, taken at construction so later
 * changes to the source array do not reach it.
 */
package unnamed;

public class ChainedParams implements CryptoParams {
    private byte[] data;
    private CryptoParams parent;

    public ChainedParams(CryptoParams parent, byte[] bytes) {
        this(parent, bytes, 0, bytes.length);
    }

    public ChainedParams(CryptoParams parent, byte[] bytes, int offset, int length) {
        data = new byte[length];
        this.parent = parent;
        System.arraycopy(bytes, offset, data, 0, length);
    }
    
    public byte[] getData() { return data; }
    public CryptoParams getParent() { return parent; }
}
