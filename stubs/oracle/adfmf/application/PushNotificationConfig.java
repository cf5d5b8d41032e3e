package oracle.adfmf.application;

/**
 * Stand-in for the host's push notification configuration that an application supplies.
 */
public interface PushNotificationConfig {
    long getNotificationStyle();

    String getSourceAuthorizationId();
}
