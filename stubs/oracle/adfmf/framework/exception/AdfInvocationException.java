package oracle.adfmf.framework.exception;

/**
 * Stand-in for the host's checked exception of a failed data control call.
 */
public class AdfInvocationException extends Exception {
    public AdfInvocationException(String message, Throwable cause) {
        super(message, cause);
    }
}
