package unnamed;

/**
 * 
 * Represents a byte stream that is being encoded or decoded. The decoding part
 * accumulates the complete byte stream, deciphers it and transmits the deciphered
 * output to the target sink.
 * 
 */

public interface ChannelCodec {

    /**
     * Sets the target, to which the deciphered, decoded output is transmitted.
     * 
     * @param sink A reference to a class implementing the {@link Sink} interface.
     */
    void setSink(Sink sink);
    
    /**
     * Reads a number of bytes from the complete byte stream, deciphers it, decodes it and
     * transmits the decoded output to the target sink.
     * 
     * @param buffer Stores the bytes read.
     * @param length Number of bytes to be read.
     * @return int Number of bytes read.
     */
    int readBytes(byte[] buffer, int length);
    
    /**
     * Writes to the byte stream being encoded a given amount of bytes.
     * 
     * @param buffer Stores the bytes to be written.
     * @return int Number of bytes written.
     * @throws CipherException Thrown in case of a data error occurs on the ciphering or
     * deciphering side.
     */
    int writeBytes(byte[] buffer) throws CipherException;
    
}
