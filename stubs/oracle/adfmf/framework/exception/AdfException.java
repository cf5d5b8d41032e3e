package oracle.adfmf.framework.exception;

/**
 * Stand-in for the host's unchecked framework exception: a message, a severity and a type.
 */
public class AdfException extends RuntimeException {
    public static final String ERROR = "ERROR";

    private final String severity;

    public AdfException(String message, String severity) {
        super(message);
        this.severity = severity;
    }

    public AdfException(Exception e) {
        super(e.getMessage(), e);
        this.severity = ERROR;
    }

    public String getSeverity() {
        return severity;
    }

    public String getType() {
        return getCause() == null ? getClass().getName() : getCause().getClass().getName();
    }
}
