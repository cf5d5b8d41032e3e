package oracle.adfmf.framework.security;

/**
 * Stand-in for the host's sign-in hooks, called by the host after a log-in and on a log-out.
 */
public interface AuthenticationListener {
    void loginSuccessful(String credentialStoreKey);

    void logout(String credentialStoreKey);
}
