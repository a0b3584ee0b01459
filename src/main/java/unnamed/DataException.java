/*
 * Exception subtype for data failures; SubscribeTask reports it with the generic error alert.
 */
package unnamed;

public class DataException extends AppException {
    public DataException() { super(); }
    public DataException(String msg){ super(msg); }
}
