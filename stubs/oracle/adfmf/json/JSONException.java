package oracle.adfmf.json;

/**
 * Stand-in for the host's checked JSON exception; the JSON work is handed on to org.json.
 */
public class JSONException extends Exception {
    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
