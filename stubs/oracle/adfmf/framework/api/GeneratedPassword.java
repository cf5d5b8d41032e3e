package oracle.adfmf.framework.api;

import java.util.UUID;

/**
 * Stand-in for the host's password store: a set password is kept in a file in the application
 * folder, so that it is there again after a restart.
 */
public class GeneratedPassword {
    public static char[] setPassword(String key, String seed) {
        String password = seed + "-" + UUID.randomUUID();
        Host.storeFileValue("passwords", key, password);
        return password.toCharArray();
    }

    public static char[] getPassword(String key) {
        String password = Host.loadFileValues("passwords").getProperty(key);
        return password == null ? null : password.toCharArray();
    }
}
