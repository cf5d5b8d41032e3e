package oracle.adfmf.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the host's utility class: the application logger and the empty-string check.
 */
public class Utility {
    public static final Logger ApplicationLogger = Logger.getLogger("oracle.adfmf.application");

    static {
        ApplicationLogger.setLevel(Level.INFO);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
