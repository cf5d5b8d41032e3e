/*
 * Decides whether the app must restart after the server sends a new set of authentication
 * parameters, and stores those parameters. compareAuthenticationParams picks the HTTP_BASIC or
 * WebSSO path from the AuthServerType entry. Each path validates the map, compares each watched
 * value with the current server preference, and maps that preference's restart flag to one of the
 * status constants. It then writes the parameters back through updateAllAuthParams.
 * validateAuthParams runs the same validation without comparing or storing anything. All changing
 * state lives in server preferences and application-scope EL values; the class itself holds only a
 * fixed flag-to-status table.
 */
package oracle.apps.fnd.mobile.common.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.adfmf.util.Utility;


public class AuthenticationParamsManager {
    /**
     * Maps the one-letter restart flag kept with a server preference to a status: "Y" to required,
     * "O" to optional, "N" to not required. A flag outside these three keys yields null, which the
     * compare methods treat as no status yet.
     */
    private static final Map<String, String> restartStatusMap = new HashMap<String, String>();
    public static final String RESTART_REQUIRED = "RESTART_REQUIRED";
    public static final String RESTART_OPTIONAL = "RESTART_OPTIONAL";
    /**
     * Returned in place of a restart status when the new parameters fail validation; in that case
     * nothing is written.
     */
    public static final String INVALID_CONFIG = "INVALID_CONFIG";
    public static final String RESTART_NOT_REQUIRED = "RESTART_NOT_REQUIRED";
    
    static {
        restartStatusMap.put("O", RESTART_OPTIONAL);
        restartStatusMap.put("Y", RESTART_REQUIRED);
        restartStatusMap.put("N", RESTART_NOT_REQUIRED);
    }
    

    /**
     * Returns one of the status constants, or null when no watched value changed. The map must
     * contain AuthServerType: exactly "HTTP_BASIC" takes the basic path, and any other value takes
     * the WebSSO path. flow is passed through unchanged, and the value "CHECK_UPDATES" alters how
     * values are stored.
     */
    public static String compareAuthenticationParams(Map<String, String> newAuthParams, String flow) {
        String status = null;
        AppLogger.logError(AuthenticationParamsManager.class, "compareAuthenticationParams", "Flow => " + flow);
        if (newAuthParams.get("AuthServerType").equals("HTTP_BASIC")) {
            status = compareHttpBasicParams(newAuthParams, flow);
        } else {
            status = compareWebSSOParams(newAuthParams, flow);
        }
        return status;
    }

    /**
     * this method will compare current params with new params and returns restart status
     */
    private static String compareHttpBasicParams(Map<String, String> newAuthParams, String flow) {
        // status stays null until some watched value differs from its stored counterpart.
        String status = null;
        // Every current value is read before anything below writes, so the comparisons see the
        // state from before this call. updateAllAuthParams at the end overwrites these
        // preferences.
        String currServiceVer = PrefUtil.getServerPreferenceValue("APP-INFO", "version",
                                                                  false);
        String currMblAgent =
            AppsUtil.truncateUrl(PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "APPS_MOBILE_AGENT", false));
        String currIdleTimeout =
            PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "IdleTimeOutValue", false);
        String currSessionTimeout =
            PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "SessionTimeOutValue", false);
        String newServiceVer = newAuthParams.get("version");
        String newIdleTimeout = newAuthParams.get("IdleTimeOutValue");
        String newSessionTimeout = newAuthParams.get("SessionTimeOutValue");
        // Both agent URLs pass through truncateUrl, so only the truncated forms are compared, and
        // the comparison ignores case.
        String newMblAgent = AppsUtil.truncateUrl(newAuthParams.get("APPS_MOBILE_AGENT"));

        //validate  mandatory params
        if (!validateHttpBasicAuthParams(newAuthParams)) {
            // Validation runs before any preference or EL value is written, so an invalid map
            // leaves the stored settings as they were.
            return INVALID_CONFIG;
        }

        //restart required if there is change in mobile agent
        if (!currMblAgent.equalsIgnoreCase(newMblAgent) && (!currMblAgent.isEmpty()) && (currMblAgent != null) &&
            !currMblAgent.equalsIgnoreCase("NULL")) {
            // A current agent that is empty or the text "NULL" counts as unset, so a first
            // configuration never raises a status here. This check runs first and assigns status
            // outright. With no stored flag it defaults to "Y", giving RESTART_REQUIRED.
            String restartRequired =
                PrefUtil.getRestartFlagFromServerPreferences("CONNECTION-SETTINGS", "APPS_MOBILE_AGENT");
            restartRequired = ("".equals(restartRequired) || restartRequired == null) ? "Y" : restartRequired;
            status = restartStatusMap.get(restartRequired);
            AppLogger.logInfo(AuthenticationParamsManager.class, "compareHttpBasicParams",
                              currMblAgent + " changed to " + newMblAgent + " and the status is " + status);
        }

        //update restart status if there is change in idletimeout
        if (!currIdleTimeout.equalsIgnoreCase(newIdleTimeout)) {
            String restartRequired =
                PrefUtil.getRestartFlagFromServerPreferences("CONNECTION-SETTINGS", "IdleTimeOutValue");
            restartRequired = ("".equals(restartRequired) || restartRequired == null) ? "O" : restartRequired;
            // This and the later checks only fill a status that is still null, so an earlier
            // result wins. For example, agent changed (required) plus idle timeout changed
            // (optional) returns RESTART_REQUIRED. A timeout change with no stored flag defaults
            // to "O", giving RESTART_OPTIONAL.
            status = status == null ? restartStatusMap.get(restartRequired) : status;
            AppLogger.logInfo(AuthenticationParamsManager.class, "compareHttpBasicParams",
                              currIdleTimeout + " changed to " + newIdleTimeout + " and the status is " + status);
        }

        //update restart status if there is change in sessiontimeout
        if (!currSessionTimeout.equalsIgnoreCase(newSessionTimeout)) {
            String restartRequired =
                PrefUtil.getRestartFlagFromServerPreferences("CONNECTION-SETTINGS", "SessionTimeOutValue");
            restartRequired = ("".equals(restartRequired) || restartRequired == null) ? "O" : restartRequired;
            // Same rule as the idle timeout. Both timeouts are compared as strings, so "30"
            // against "030" counts as a change.
            status = status == null ? restartStatusMap.get(restartRequired) : status;
            AppLogger.logInfo(AuthenticationParamsManager.class, "compareHttpBasicParams",
                              currSessionTimeout + " changed to " + newSessionTimeout + " and the status is " + status);
        }

        //fall back to the current service version if none was received
        if (Utility.isEmpty(newServiceVer)) {
            // An empty new version takes the current value, so the comparison below sees no change
            // and writes nothing.
            newServiceVer = currServiceVer;
        }

        //update restart status if there is change in service version
        if (!currServiceVer.equalsIgnoreCase(newServiceVer)) {
            // A changed version is stored at once in the APP-INFO preference and in the
            // application-scope EL value. The ServerDetailsBean copy is updated only during the
            // CHECK_UPDATES flow.
            if ("CHECK_UPDATES".equals(flow)) {
                AppsUtil.setELString("#{applicationScope.ServerDetailsBean.serviceVersion}", newServiceVer);
            }
            PrefUtil.setServerPreferenceValue("APP-INFO", "HTTP_BASIC", "version",
                                              newServiceVer, false);
            AppsUtil.setELString("#{applicationScope.EBSServiceVersion}", newServiceVer);

            String restartRequired =
                PrefUtil.getRestartFlagFromServerPreferences("APP-INFO", "version");
            // The default "N" maps to RESTART_NOT_REQUIRED, so a change to the version alone
            // returns that constant rather than null.
            restartRequired = ("".equals(restartRequired) || restartRequired == null) ? "N" : restartRequired;
            status = status == null ? restartStatusMap.get(restartRequired) : status;
            AppLogger.logInfo(AuthenticationParamsManager.class, "compareHttpBasicParams",
                              currServiceVer + " changed to " + newServiceVer + " and the status is " + status);
        }

        //update all auth params
        updateAllAuthParams(newAuthParams, flow);

        updateWhiteListEntries(newMblAgent);
        return status;
    }

    /**
     * this method will compare current params with new params and returns restart status
     */
    private static String compareWebSSOParams(Map<String, String> newAuthParams, String flow) {
        String status = null;
        // Unlike the basic path, these values are not truncated, and the URL comparisons below are
        // case-sensitive.
        String currMblAgent =
            PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "APPS_MOBILE_AGENT", false);
        String currSessionService =
            PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "APPS_SESSION_SERVICE", false);
        String currLoginSuccessURL =
            PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "LoginSuccessURL", false);
        String currLoginFailureURL =
            PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "LoginFailureURL", false);
        String currLoginURL = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "LoginURL", false);
        String currLogoutURL = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "LogoutURL", false);
        String currSessionTimeout =
            PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "SessionTimeOutValue", false);
        String currServiceVer = PrefUtil.getServerPreferenceValue("APP-INFO", "version", false);

        String newMblAgent = newAuthParams.get("APPS_MOBILE_AGENT");
        String newSessionService = newAuthParams.get("APPS_SESSION_SERVICE");
        String newLoginSuccessURL = newAuthParams.get("LoginSuccessURL");
        String newLoginFailureURL = newAuthParams.get("LoginFailureURL");
        String newLoginURL = newAuthParams.get("LoginURL");
        String newLogoutURL = newAuthParams.get("LogoutURL");
        String newSessionTimeout = newAuthParams.get("SessionTimeOutValue");
        String newServiceVer = newAuthParams.get("version");

        //validate auth param
        if (!validateWebSSOAuthParams(newAuthParams)) {
            return INVALID_CONFIG;
        }
        // Each URL check below assigns status outright instead of keeping an earlier one. When
        // several URLs changed, the flag of the last one changed, in this order, decides. For
        // example, agent flag "Y" followed by LogoutURL flag "O" returns RESTART_OPTIONAL.
        if (!currMblAgent.equals(newMblAgent) && (!currMblAgent.isEmpty()) && (currMblAgent != null) &&
            !currMblAgent.equalsIgnoreCase("NULL")) {
            String restartRequired =
                PrefUtil.getRestartFlagFromServerPreferences("CONNECTION-SETTINGS", "APPS_MOBILE_AGENT");
            restartRequired = ("".equals(restartRequired) || restartRequired == null) ? "Y" : restartRequired;
            status = restartStatusMap.get(restartRequired);
            AppLogger.logInfo(AuthenticationParamsManager.class, "compareWebSSOParams",
                              currMblAgent + " changed to " + newMblAgent + " and the status is " + status);
        }
        // As with the agent, a current value that is empty or "NULL" is skipped, and a missing
        // stored flag defaults to "Y".
        if (!currSessionService.equals(newSessionService) && (!currSessionService.isEmpty()) &&
            (currSessionService != null) && !currSessionService.equalsIgnoreCase("NULL")) {
            String restartRequired =
                PrefUtil.getRestartFlagFromServerPreferences("CONNECTION-SETTINGS", "APPS_SESSION_SERVICE");
            restartRequired = ("".equals(restartRequired) || restartRequired == null) ? "Y" : restartRequired;
            status = restartStatusMap.get(restartRequired);
            AppLogger.logInfo(AuthenticationParamsManager.class, "compareWebSSOParams",
                              currSessionService + " changed to " + newSessionService + " and the status is " + status);
        }
        if (!currLoginSuccessURL.equals(newLoginSuccessURL) && (!currLoginSuccessURL.isEmpty()) &&
            (currLoginSuccessURL != null) &&
            !currLoginSuccessURL.equalsIgnoreCase("NULL")) {
            String restartRequired =
                PrefUtil.getRestartFlagFromServerPreferences("CONNECTION-SETTINGS", "LoginSuccessURL");
            restartRequired = ("".equals(restartRequired) || restartRequired == null) ? "Y" : restartRequired;
            status = restartStatusMap.get(restartRequired);
            AppLogger.logInfo(AuthenticationParamsManager.class, "compareWebSSOParams",
                              currLoginSuccessURL + " changed to " + newLoginSuccessURL + " and the status is " +
                              status);
        }
        if (!currLoginFailureURL.equals(newLoginFailureURL) && (!currLoginFailureURL.isEmpty()) &&
            (currLoginFailureURL != null) &&
            !currLoginFailureURL.equalsIgnoreCase("NULL")) {
            String restartRequired =
                PrefUtil.getRestartFlagFromServerPreferences("CONNECTION-SETTINGS", "LoginFailureURL");
            restartRequired = ("".equals(restartRequired) || restartRequired == null) ? "Y" : restartRequired;
            status = restartStatusMap.get(restartRequired);
            AppLogger.logInfo(AuthenticationParamsManager.class, "compareWebSSOParams",
                              currLoginFailureURL + " changed to " + newLoginFailureURL + " and the status is " +
                              status);
        }
        if (!currLoginURL.equals(newLoginURL) && (!currLoginURL.isEmpty()) && (currLoginURL != null) &&
            !currLoginURL.equalsIgnoreCase("NULL")) {
            String restartRequired =
                PrefUtil.getRestartFlagFromServerPreferences("CONNECTION-SETTINGS", "LoginURL");
            restartRequired = ("".equals(restartRequired) || restartRequired == null) ? "Y" : restartRequired;
            status = restartStatusMap.get(restartRequired);
            AppLogger.logInfo(AuthenticationParamsManager.class, "compareWebSSOParams",
                              currLoginURL + " changed to " + newLoginURL + " and the status is " + status);
        }
        if (!currLogoutURL.equals(newLogoutURL) && (!currLogoutURL.isEmpty()) && (currLogoutURL != null) &&
            !currLogoutURL.equalsIgnoreCase("NULL")) {
            String restartRequired =
                PrefUtil.getRestartFlagFromServerPreferences("CONNECTION-SETTINGS", "LogoutURL");
            restartRequired = ("".equals(restartRequired) || restartRequired == null) ? "Y" : restartRequired;
            status = restartStatusMap.get(restartRequired);
            AppLogger.logInfo(AuthenticationParamsManager.class, "compareWebSSOParams",
                              currLogoutURL + " changed to " + newLogoutURL + " and the status is " + status);
        }
        // The session timeout is checked after all URLs and only fills a null status, defaulting
        // to "O". This path has no idle timeout check.
        if (!currSessionTimeout.equals(newSessionTimeout)) {
            String restartRequired =
                PrefUtil.getRestartFlagFromServerPreferences("CONNECTION-SETTINGS", "SessionTimeOutValue");
            restartRequired = ("".equals(restartRequired) || restartRequired == null) ? "O" : restartRequired;
            status = status == null ? restartStatusMap.get(restartRequired) : status;
            AppLogger.logInfo(AuthenticationParamsManager.class, "compareWebSSOParams",
                              currSessionTimeout + " changed to " + newSessionTimeout + " and the status is " +
                              status);
        }

        //update restart status if there is change in service version; a missing version is no change
        if (!Utility.isEmpty(newServiceVer) && !currServiceVer.equalsIgnoreCase(newServiceVer)) {
            // An empty new version skips this block entirely, so the stored version is kept.
            // Otherwise storage and the "N" default match the basic path.
            if ("CHECK_UPDATES".equals(flow)) {
                AppsUtil.setELString("#{applicationScope.ServerDetailsBean.serviceVersion}", newServiceVer);
            }
            PrefUtil.setServerPreferenceValue("APP-INFO", "HTTP_BASIC", "version",
                                              newServiceVer, false);
            AppsUtil.setELString("#{applicationScope.EBSServiceVersion}", newServiceVer);

            String restartRequired =
                PrefUtil.getRestartFlagFromServerPreferences("APP-INFO", "version");
            restartRequired = ("".equals(restartRequired) || restartRequired == null) ? "N" : restartRequired;
            status = status == null ? restartStatusMap.get(restartRequired) : status;
            AppLogger.logInfo(AuthenticationParamsManager.class, "compareWebSSOParams",
                              currServiceVer + " changed to " + newServiceVer + " and the status is " + status);
        }
        updateAllAuthParams(newAuthParams, flow);
        updateWhiteListEntries(newLoginSuccessURL);
        return status;
    }


    /**
     * this method will store all the authentication params as server preferences
     */
    public static void updateAllAuthParams(Map<String, String> newAuthParameters, String flow) {

        // Every key in the map is stored, AuthServerType included, tagged with the auth type read
        // here.
        String authType = newAuthParameters.get("AuthServerType");
        for (String prefName : newAuthParameters.keySet()) {
            String oldPrefValue = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", prefName, false);
            String prefValue = newAuthParameters.get(prefName);
            // Per-key restart flag: names containing "timeout" in any case get "O", all others get
            // "Y". Uppercasing with Locale.US keeps the match independent of the device locale;
            // for example, "IdleTimeOutValue" becomes "IDLETIMEOUTVALUE" and matches.
            String restartRequired =
                prefName.toUpperCase(Locale.US).contains("Timeout".toUpperCase(Locale.US)) ? "O" : "Y";
            // Keys containing "version" (case-sensitive) go to APP-INFO with flag "N" rather than
            // to CONNECTION-SETTINGS.
            if(prefName.contains("version")){
                restartRequired = "N";
                // A missing version keeps the stored one.
                if (!Utility.isEmpty(prefValue))
                    PrefUtil.insertServerPreference("APP-INFO", "NULL", "version", prefValue, restartRequired, "NULL");
            }else{
                // In CHECK_UPDATES the previous value stays as the stored value, and the new one
                // is passed as the last argument. In any other flow the new value is stored
                // directly, with "NULL" in that position.
                if ("CHECK_UPDATES".equals(flow)) {
                    PrefUtil.insertServerPreference("CONNECTION-SETTINGS", authType, prefName, oldPrefValue,
                                                    restartRequired, prefValue);
                } else {
                    PrefUtil.insertServerPreference("CONNECTION-SETTINGS", authType, prefName, prefValue,
                                                    restartRequired, "NULL"); 
                }
            }
        }
    }


    public static void updateWhiteListEntries(String serverURL) {
    }
    
    
    /**
     * this method will validate all "mandatory" params from the map
     */
    public static boolean validateAuthParams(Map<String, String> authParams) {
        // Same dispatch as compareAuthenticationParams. AuthServerType must be present because
        // equals is called on the looked-up value, and anything other than "HTTP_BASIC" is checked
        // as WebSSO.
        boolean authParamsValid = true;
        if (authParams.get("AuthServerType").equals("HTTP_BASIC")) {
            authParamsValid = validateHttpBasicAuthParams(authParams);
        } else {
            authParamsValid = validateWebSSOAuthParams(authParams);
        }
        return authParamsValid;
    }

    /**
     * Accepts the map only when the mobile agent passes RestUtil.isUrlValid and both timeouts pass
     * validPositiveNo. Checking stops at the first failure, which is logged.
     */
    private static boolean validateHttpBasicAuthParams(Map<String, String> authParams) {
        AppLogger.logInfo(AuthenticationParamsManager.class, "validateHttpBasicAuthParams",
                          " validating the HttpBasic authentication parameters");
        String mobileAgent = authParams.get("APPS_MOBILE_AGENT");
        String sessionTimeOut = authParams.get("SessionTimeOutValue");
        String idleTimeOut = authParams.get("IdleTimeOutValue");


        RestUtil.URLStatus urlStatus = RestUtil.isUrlValid(mobileAgent);
        boolean result = urlStatus.isValid();
        if (!result) {
            AppLogger.logInfo(AuthenticationParamsManager.class, "validateHttpBasicAuthParams",
                              " mobile agent " + mobileAgent + " is invalid");
            return false;
        }
        if (!AppsUtil.validPositiveNo(sessionTimeOut)) {
            AppLogger.logInfo(AuthenticationParamsManager.class, "validateHttpBasicAuthParams",
                              "session timeout " + sessionTimeOut + " is invalid");
            return false;
        }
        if (!AppsUtil.validPositiveNo(idleTimeOut)) {
            AppLogger.logInfo(AuthenticationParamsManager.class, "validateHttpBasicAuthParams",
                              "idle timeout " + idleTimeOut + " is invalid");
            return false;
        }
        return true;
    }


    /**
     * Checks the mobile agent with isUrlValid, then the login, success, failure, logout and
     * session service URLs with validateURLFormat, then the session timeout. It returns false at
     * the first failure, and no idle timeout is required.
     */
    private static boolean validateWebSSOAuthParams(Map<String, String> authParams) {
        AppLogger.logInfo(AuthenticationParamsManager.class, "validateWebSSOAuthParams",
                          " validating the WebSSO authentication parameters");
        String mobileAgent = authParams.get("APPS_MOBILE_AGENT");
        String loginUrl = authParams.get("LoginURL");
        String loginSuccessUrl = authParams.get("LoginSuccessURL");
        String loginFailureUrl = authParams.get("LoginFailureURL");
        String logoutUrl = authParams.get("LogoutURL");
        String sessionUrl = authParams.get("APPS_SESSION_SERVICE");
        String sessionTimeOut = authParams.get("SessionTimeOutValue");

        RestUtil.URLStatus urlStatus = RestUtil.isUrlValid(mobileAgent);
        boolean result = urlStatus.isValid();
        if (!result) {
            AppLogger.logError(AuthenticationParamsManager.class, "validateWebSSOAuthParams",
                               " mobile agent " + mobileAgent + " is invalid");
            return false;
        }
        if (!RestUtil.validateURLFormat(loginUrl)) {
            AppLogger.logError(AuthenticationParamsManager.class, "validateWebSSOAuthParams",
                               " login url  " + loginUrl + " is invalid");
            return false;
        }
        if (!RestUtil.validateURLFormat(loginSuccessUrl)) {
            AppLogger.logError(AuthenticationParamsManager.class, "validateWebSSOAuthParams",
                               " login success url " + loginSuccessUrl + " is invalid");
            return false;
        }
        if (!RestUtil.validateURLFormat(loginFailureUrl)) {
            AppLogger.logError(AuthenticationParamsManager.class, "validateWebSSOAuthParams",
                               " login failure url " + loginFailureUrl + " is invalid");
            return false;
        }
        if (!RestUtil.validateURLFormat(logoutUrl)) {
            AppLogger.logError(AuthenticationParamsManager.class, "validateWebSSOAuthParams",
                               " logout url " + logoutUrl + " is invalid");
            return false;
        }
        if (!RestUtil.validateURLFormat(sessionUrl)) {
            AppLogger.logError(AuthenticationParamsManager.class, "validateWebSSOAuthParams",
                               " session url " + sessionUrl + " is invalid");
            return false;
        }
        if (!AppsUtil.validPositiveNo(sessionTimeOut)) {
            AppLogger.logError(AuthenticationParamsManager.class, "validateWebSSOAuthParams",
                               " session timeout " + sessionTimeOut + " is invalid");
            return false;
        }
        return true;
    }
  }
