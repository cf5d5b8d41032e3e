package oracle.apps.fnd.mobile.common.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.db.DBConnectionFactory;

/**
 * Class that provides utility methods for getting and setting preferences
 */
public class PreferenceStore {
    private static final Class className = PreferenceStore.class;

    public PreferenceStore() {
        super();
    }

    /**
     * Persists the value of a preference for a user, a module and a language.
     * Deletes the existing preference and then saves the new value
     * @param userName
     * @param moduleName
     * @param preferenceName
     * @param preferenceValue
     * @param language
     */
    public static void setPreference(String userName, String moduleName, String preferenceName, String preferenceValue,
                                     String language) {
        // A null or empty user name falls back to the current user; every method here applies this
        // rule. The delete must run before the save, because both use the same user, name, module
        // and language, and the reverse order would remove the new value.
        userName = (userName == null || userName.isEmpty()) ? AppsUtil.getCurrentUserName() : userName;
        PrefUtil.deleteUserPreference(userName, preferenceName, moduleName, language);
        PrefUtil.savePreferenceForUser(preferenceName, preferenceValue, userName, moduleName,
                                       language);
    }

    /**
     * Persists the value of a preference for a user and a module in any language.
     * Deletes the existing preference and then inserts the new value
     * @param userName
     * @param moduleName
     * @param preferenceName
     * @param preferenceValue
     */
    public static void setPreference(String userName, String moduleName, String preferenceName, String preferenceValue) {
        userName = (userName == null || userName.isEmpty()) ? AppsUtil.getCurrentUserName() : userName;
        // Uses the delete and insert variants that take no language.
        PrefUtil.deleteUserPreference(userName, preferenceName, moduleName);
        PrefUtil.insertUserPreferenceInAnyLanguage(preferenceName, preferenceValue, userName,
                                                   moduleName);     
    }

    /**
     * Reads the value of a saved preference value for a given user, module and language.
     *
     * @param userName
     * @param moduleName
     * @param preferenceName
     * @param language
     * @return
     */
    public static String getPreference(String userName, String moduleName, String preferenceName,
                                       String language) {
        String prefValue;
        userName = (userName == null || userName.isEmpty()) ? AppsUtil.getCurrentUserName() : userName;

        prefValue =
                PrefUtil.getPreferenceValue(preferenceName, userName, moduleName, language);
        return prefValue;
    }

    /**
     * Reads the value of a saved preference value for a given user and module.
     *
     * @param userName
     * @param moduleName
     * @param preferenceName
     * @return
     */
    public static String getPreference(String userName, String moduleName, String preferenceName) {
        String prefValue;
        // Same fallback as the other methods, written as the inverse condition.
        userName = (userName != null && !userName.isEmpty()) ? userName : AppsUtil.getCurrentUserName();

        prefValue =
                PrefUtil.getPreference(userName, moduleName, preferenceName);
        return prefValue;
    }

    /**
     * Persists the value of an array preference for a user and a module
     * @param userName
     * @param moduleName
     * @param preferenceName
     * @param preferenceValues
     * @param language
     */
    public static void setPreferences(String userName, String moduleName, String preferenceName,
                                      String[] preferenceValues, String language) {
        userName = (userName == null || userName.isEmpty()) ? AppsUtil.getCurrentUserName() : userName;
        PrefUtil.deleteUserPreference(userName, preferenceName, moduleName, language);
        // The list is a fixed-size view over the caller's array.
        List<String> preferenceValuesList = Arrays.asList(preferenceValues);
        PrefUtil.setMultipleValuesForOnePreference(userName, preferenceName, preferenceValuesList, moduleName,
                                                   language);
    }


    /**
     * Reads the value of a saved preference array for a given user and module
     *
     * @param userName
     * @param moduleName
     * @param preferenceName
     * @param language
     * @return
     */
    public static String[] getPreferences(String userName, String moduleName,
                                          String preferenceName, String language) {
        String[] preferences;
        userName = (userName == null || userName.isEmpty()) ? AppsUtil.getCurrentUserName() : userName;
        List<String> preferenceList =
            PrefUtil.getAllPreferenceValues(userName, preferenceName, moduleName, language);

        // Sizing the array exactly lets toArray fill it in place. An empty list yields an empty
        // array.
        preferences = new String[preferenceList.size()];
        preferences = preferenceList.toArray(preferences);
        AppLogger.logInfo(className, "getPreferences", "returning preferences " + preferences);
        return preferences;
    }

    /**
     * Gets the user's default feature
     * @param userName
     * @return
     */
    public static String getDefaultFeature(String userName) {
        // The user name is upper-cased with Locale.US so the result does not depend on the device
        // locale, e.g. the Turkish dotted and dotless i. The module is fixed to CC_LOGIN and the
        // language to English.
        userName = (userName == null || userName.isEmpty()) ? AppsUtil.getCurrentUserName() : userName;
        String value =
                    PrefUtil.getPreferenceValue("oracle.ebs.login.app.defaultfeature",
                                                userName.toUpperCase(Locale.US), "CC_LOGIN",
                                                DAOConstants.ENGLISH_LANGUAGE_CODE);
        AppLogger.logInfo(PreferenceStore.class, "getDefaultFeature", "Default feature for user " +
                          userName + " is " + value);
        return value;
    }

    /**
     * Persists the feature as the default for the given user
     * @param userName
     * @param featureId
     */
    public static void setDefaultFeature(String userName, String featureId) {
        // Must use the same preference name, module and language that getDefaultFeature reads. The
        // name equals PropertiesDefinition.DEFAULT_APP_LANDING_FEATURE, so changing one requires
        // changing the other.
        setPreference(userName, "CC_LOGIN", "oracle.ebs.login.app.defaultfeature",
                      featureId, DAOConstants.ENGLISH_LANGUAGE_CODE);
        AppLogger.logInfo(className, "setDefaultFeature", "completed");
    }

    /**
     * Deletes a preference for an user and a module
     * @param userName
     * @param module
     * @param preferenceName
     */
    public static void deleteUserPreference(String userName, String module, String preferenceName) {
        String sql;
        PreparedStatement stmt = null;
        Connection conn = null;
        userName = (userName == null || userName.isEmpty()) ? AppsUtil.getCurrentUserName() : userName;
        // Deletes the preference in every language, for the upper-cased user name.
        sql =
"DELETE FROM APP_USER_PREFERENCES WHERE USER_NAME = ? AND " +
"PREFERENCE_NAME"     + "=? AND " +
"MODULE"        + "=?";

        try {
            conn = DBConnectionFactory.getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, userName.toUpperCase(Locale.US));
            stmt.setString(2, preferenceName);
            stmt.setString(3, module);
            boolean result = stmt.execute();
            // The commit makes the delete permanent when the connection is not in auto-commit
            // mode.
            conn.commit();
            AppLogger.logInfo(className, "deleteUserPreference",
                              " The preference " + preferenceName + " was deleted " +
                              (result ? "successfully" : "unsuccesfully"));
        } catch (final Exception e) {
            // Errors are only logged, and callers cannot tell whether the delete happened.
            AppLogger.logException(className, "deleteUserPreference", e);
        } finally {
            try {
                if (null != stmt)
                    stmt.close();
            } catch (final Exception e) {
                AppLogger.logException(className, "deleteUserPreference", e);
            }
        }
    }
}
