/*
 * As a ProtocolException, it reaches SubscribeTask's ProtocolException handler, which shows the
 * generic error alert.
 */
package unnamed;

/**
 * Exception class for when there is trouble decrypting.
 */

public class CipherException extends ProtocolException {
    public CipherException() { super(); }
    public CipherException(String msg){ super(msg); }
}
