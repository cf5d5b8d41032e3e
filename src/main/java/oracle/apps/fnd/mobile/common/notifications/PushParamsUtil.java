/*
 * Static helpers that reconcile push-notification settings between the server configuration and
 * locally saved preferences. validatePushSettings saves the server push status and, on Android,
 * the sender id, and reports when a changed id needs an app restart.
 * devicePreferenceForPushNotifications reads the saved token to decide whether the device has
 * push. PushRegisterThread reads both kinds of saved values to decide whether to register.
 */
package oracle.apps.fnd.mobile.common.notifications;

import java.util.HashMap;

import oracle.adf.model.datacontrols.device.DeviceManagerFactory;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;

public class PushParamsUtil {
    
    /*
   * This method validates the push settings fetched from configuration setup
   * with saved settings and returns RESTART_REQUIRED if the saved Android
   * sender id differs from the configured one
   */
    public static String validatePushSettings(HashMap<String, String> configPreference,String flow) {
        // An empty string means no restart is needed. It is also returned when the config map is
        // null, has fewer than two entries, or processing throws.
        String restartStatus = "";
        String currentStatus = PrefUtil.getPreference("GLOBAL","CC_LOGIN", "SERVER_PREFERENCE_PUSH_STATUS");
        AppLogger.logInfo(PushParamsUtil.class,"validatePushSettings", "Current Status => " + currentStatus);
        String pushStatus = configPreference != null ? configPreference.get("PUSH_STATUS") : null;
        AppLogger.logInfo(PushParamsUtil.class,"validatePushSettings", "Push Status from Server => " + pushStatus);
        
        // A map with fewer than two entries is treated as incomplete, so nothing is saved, not
        // even the push status.
        if (null != configPreference && configPreference.size() >= 2) {       
            try {   
                // The sender id is checked only on Android and only when the server status is
                // ENABLED or DISABLED; any other status goes straight to saving the status.
                if ("Android".equalsIgnoreCase(DeviceManagerFactory.getDeviceManager().getOs()) && (("ENABLED".equalsIgnoreCase(pushStatus)) || "DISABLED".equalsIgnoreCase(pushStatus))) {
                    String configGcmProjectNo   = configPreference.get("ANDROID_SENDER_ID");
                    String appGcmProjectNo = PrefUtil.getPreference("GLOBAL","CC_LOGIN","APP_PREFERENCE_ANDROID_SENDER_ID");
                    AppLogger.logInfo(PushParamsUtil.class,"validatePushParams","Config Android Sender ID => " + configGcmProjectNo);
                    AppLogger.logInfo(PushParamsUtil.class,"validatePushParams","App Android Sender ID => " + appGcmProjectNo);
                    // Restart is flagged when the configured id is present and differs from the
                    // saved one, or when it is null or empty while a non-empty id is saved. For
                    // example, config "A" with saved "B" flags a restart, while config null with
                    // saved null does not.
                    if ((configGcmProjectNo != null && !configGcmProjectNo.equals(appGcmProjectNo))||
                        (configGcmProjectNo == null || "".equals(configGcmProjectNo)) && (appGcmProjectNo != null && !"".equals(appGcmProjectNo))) {
                          
                      PrefUtil.savePreferenceForUser("APP_PREFERENCE_ANDROID_SENDER_ID",configGcmProjectNo,"GLOBAL","CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
                      restartStatus= "RESTART_REQUIRED";    
                      AppLogger.logError(PushParamsUtil.class,"validatePushParams", "Restart Required");
                    }
                }
                AppLogger.logInfo(PushParamsUtil.class,"validatePushParams", "saving push prefernces from configuration service");
                // Saved for every complete configuration, including runs where the sender-id check
                // asked for a restart.
                PrefUtil.savePreferenceForUser("SERVER_PREFERENCE_PUSH_STATUS", pushStatus, "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);                
            } 
            catch (Exception e) {
                AppLogger.logError(PushParamsUtil.class,"validatePushParams", " Exception restratStatus => " + restartStatus);
                AppLogger.logError(PushParamsUtil.class,"validatePushParams", AppsUtil.message(e));
            }     
        } 
        return restartStatus;
    }
    
    /*
   * Checks the device preference for Push Notifications.
   */
    
    public static boolean devicePreferenceForPushNotifications() {
        try {
            String pushToken = PrefUtil.getPreference("GLOBAL","CC_LOGIN", "APP_PREFERENCE_TOKEN_ID_NEW");
            AppLogger.logError(PushParamsUtil.class,"devicePreferenceForPushNotifications","Push Token => " + pushToken);
            // Only the literal string "NULL" counts as no token, so a null or empty preference
            // still returns true.
            return !"NULL".equals(pushToken);           
        } catch (Exception e) {
            AppLogger.logError(PushParamsUtil.class,"devicePreferenceForPushNotificaitons","no preference set for PushNotificaiton");
            return false;
        }
    }
}
