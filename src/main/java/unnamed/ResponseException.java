package unnamed;

/**
 * A server reply that cannot be decoded.
 */
public class ResponseException extends Exception {
    public ResponseException(String msg){ super(msg); }
}
