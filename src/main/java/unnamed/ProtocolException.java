package unnamed;

/**
 * A reply of the channel list protocol that cannot be used.
 */
public class ProtocolException extends Exception {
    public ProtocolException() { super(); }
    public ProtocolException(String msg){ super(msg); }
}
