/*
 * An unchecked exception with an optional message, needing no throws clause.
 */
package unnamed;

public class AppException extends RuntimeException {
    public AppException() { super(); }
    public AppException(String msg){ super(msg); }
}
