/*
 * CryptoParams holding its own copy of a byte range, taken at construction.
 */
package unnamed;

public class ByteParams implements CryptoParams {
    private byte[] data;

    public ByteParams(byte[] bytes) {
        this(bytes, 0, bytes.length);
    }

    public ByteParams(byte[] bytes, int offset, int length){
        data = new byte[length];
        // Throws if offset and length fall outside bytes.
        System.arraycopy(bytes, offset, data, 0, length);
    }

    public byte[] getData() { return data; }
}
