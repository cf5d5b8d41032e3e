/*
 * Holds, as public static final strings, the table names, column names, preference keys, group
 * names and default values used by the mobile app's local preference storage, so that every query
 * and lookup spells each identifier the same way. Two tables are named: one holds per-user
 * preferences keyed by user, module and language, and one holds server-supplied preferences
 * grouped by type and sub-type. Some keys come paired with a _DEFAULT_VALUE constant, and the
 * language code is computed once when the class loads.
 */
package oracle.apps.fnd.mobile.common.db;

import java.util.Locale;

/**************************************************************************
 * Name  : DAOConstants.java
 * Description  : Class which contains the Data amnagement objects constant list.
 *
 **************************************************************************/
public class DAOConstants {
  public DAOConstants() {
  }

    /**
     * Per-user preference table; the USER_NAME, MODULE, PREFERENCE_NAME, PREFERENCE_VALUE and
     * PREFERENCE_LANG constants below are its column names.
     */
    public static final String APP_USER_PREFERENCES_TABLE_NAME =
        "APP_USER_PREFERENCES";
    public static final String APP_USER_PREFERENCES_USER_NAME = "USER_NAME";
    public static final String APP_USER_PREFERENCES_MODULE = "MODULE";
    public static final String APP_USER_PREFERENCES_PREFERENCE_NAME =
        "PREFERENCE_NAME";
    public static final String APP_USER_PREFERENCES_PREFERENCE_VALUE =
        "PREFERENCE_VALUE";
    public static final String APP_USER_PREFERENCES_PREFERENCE_LANG =
        "PREFERENCE_LANG";
    
    
    /**
     * The server table's name and value columns use the same spellings, "PREFERENCE_NAME" and
     * "PREFERENCE_VALUE", as the user table, so either constant pair produces identical SQL.
     */
    public static final String APP_SERVER_PREFERENCES_TABLE_NAME =
    "APP_SERVER_PREFERENCES";

    /**
     * Type and sub-type columns group server preferences, so a lookup can filter by group before
     * matching on the preference name.
     */
    public static final String APP_SERVER_PREFERENCES_PREFERENCE_TYPE =
        "PREFERENCE_TYPE";
    
    
    public static final String APP_SERVER_PREFERENCES_PREFERENCE_SUB_TYPE =
        "PREFERENCE_SUB_TYPE";
    
    public static final String APP_SERVER_PREFERENCES_PREFERENCE_NAME = "PREFERENCE_NAME";
    public static final String APP_SERVER_PREFERENCES_PREFERENCE_VALUE =
        "PREFERENCE_VALUE";
    public static final String APP_SERVER_PREFERENCES_NEW_PREF_VALUE =
        "NEW_PREF_VALUE";
    public static final String APP_SERVER_PREFERENCES_RESTART_REQUIRED =
        "RESTART_REQUIRED";
    
    /**
     * From here on most constants are preference keys rather than column names; the flag keys
     * default to the single-letter values "N" or "Y".
     */
    public static final String APP_USER_PREFERENCES_EULA_ACCEPTED =
        "EULA_ACCEPTED";
    public static final String APP_USER_PREFERENCES_EULA_ACCEPTED_DEFAULT_VALUE =
        "N";
    public static final String APP_USER_PREFERENCES_APP_CONFIGURED =
        "APP_CONFIGURED";
    public static final String APP_USER_PREFERENCES_APP_CONFIGURED_DEFAULT_VALUE =
        "N";
    public static final String APP_USER_PREFERENCES_SERVER_URL =
        "SERVER_URL";
    public static final String APP_USER_PREFERENCES_PRE_CONFIGURED_SERVER_URL =
        "PRE_CONFIGURED_SERVER_URL";
    public static final String APP_USER_PREFERENCES_EMM_SERVER_URL =
        "EMM_SERVER_URL";
        
    /**
     * This default is "Y", unlike the "N" defaults of the EULA and app-configured flags above.
     */
    public static final String APP_USER_PREFERENCES_CONFIGURED_WAVE_2_1 =
        "CONFIGURED_TO_WAVE_2_1";
    public static final String APP_USER_PREFERENCES_CONFIGURED_WAVE_2_1_DEFAULT_VALUE =
       "Y";
    
    public static final String APP_USER_PREFERENCES_LAST_UPDATED_DATE =
        "LAST_UPDATED_DATE";
    public static final String APP_USER_PREFERENCES_CCLOGIN_MODULE =
        "CC_LOGIN";
    public static final String APP_VERSION =
        "APP_VERSION";
    /**
     * Two user names for entries not tied to a signed-in user: "GLOBAL", and "DEFAULT" used by the
     * RELEASE_3_ keys that follow.
     */
    public static final String DEFAULT_USER_NAME = "GLOBAL";
    public static final String RELEASE_3_DEFAULT_USER_NAME = "DEFAULT";
    public static final String RELEASE_3_APPS_MOBILE_IDLE_TIMEOUT = "APPS_MOBILE_IDLE_TIMEOUT";
    public static final String RELEASE_3_APPS_MOBILE_SESSION_TIMEOUT = "APPS_MOBILE_SESSION_TIMEOUT";
    public static final String RELEASE_3_APPS_MOBILE_AGENT = "APPS_MOBILE_AGENT";
    public static final String RELEASE_3_APPS_SERVICE_VERSION = "SERVICE_VERSION";
    
    public static final String APP_USER_PREFERENCES_DIAGNOSTICS_FLAG= "DIAGNOSTICS_FLAG";
   
    /**
     * Evaluated once at class load: Locale.US gives "en" and "US", so the value is "en-US",
     * hyphenated rather than the "en_US" form that Locale.toString returns.
     */
    public static final String ENGLISH_LANGUAGE_CODE =
        Locale.US.getLanguage() + "-" + Locale.US.getCountry();
    public static final String SERVER_PREFERENCE_CONNECTION_SETTINGS= "CONNECTION-SETTINGS";
    public static final String SERVER_PREFERENCE_APP_INFO= "APP-INFO";
   
    /**
     * Defaults are kept as strings, so callers must parse them before using them as numbers; the
     * session value, 28800, is four times the idle value, 7200.
     */
    public static final String SERVER_PREFERENCE_DEFAULT_IDLE_TIMEOUT  = "7200";
    public static final String SERVER_PREFERENCE_DEFAULT_SESSION_TIMEOUT  = "28800";
    public static final String SERVER_PREFERENCE_DEFAULT_SERVICE_VERSION  = "1.0.0";
    public static final String SERVER_PREFERENCE_PUSH_SETTINGS = "PUSH-SETTINGS";
    
    public static final String APP_PREFERENCE_PUSH_STATUS = "APP_PREFERENCE_PUSH_STATUS";
    public static final String SERVER_PREFERENCE_PUSH_STATUS = "SERVER_PREFERENCE_PUSH_STATUS";
    
    /**
     * Push-notification keys; the separate NEW and REGISTERED token keys let a newly obtained
     * token and the registered one be stored side by side.
     */
    public static final String APP_PREFERENCE_PUSH_ENABLED_USER ="APP_PREFERENCE_PUSH_ENABLED_USER";
    public static final String APP_PREFERENCE_ANDROID_SENDER_ID = "APP_PREFERENCE_ANDROID_SENDER_ID";
    public static final String APP_PREFERENCE_TOKEN_ID_NEW = "APP_PREFERENCE_TOKEN_ID_NEW";
    public static final String APP_PREFERENCE_TOKEN_ID_REGISTERED = "APP_PREFERENCE_TOKEN_ID_REGISTERED";
    public static final String APP_PREFERENCE_PUSH_REGISTERED_USER = "APP_PREFERENCE_PUSH_REGISTERED_USER";
    
    public static final String APP_PREFERENCE_SYNC_COUTNT= "APP_PREFERENCE_SYNC_COUTNT";
}
