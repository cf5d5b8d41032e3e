/*
 * Turns the server parameters in a map into one settings URL and applies it to the EBSLoginConn
 * connection through the ADF Mobile framework. updateLoginConnection chooses a builder by the
 * AuthServerType value. The HTTP_BASIC builder writes fixed login and logout pages under
 * APPS_MOBILE_AGENT, plus fixed credential and crypto options. The other builder copies only the
 * whitelisted keys from the map. Both take the scheme from APPS_MOBILE_AGENT, join pairs as
 * key::=value separated by &, and then set serverCertificateIssueAction to SHOW_WARNING on the
 * same connection. Any exception is caught and logged, so callers get no failure signal.
 */
package oracle.apps.fnd.mobile.common.utils;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;

public class LoginConnectionUtil {

    // Login connection parameters
    public static final String AUTH_SERVER_TYPE = "AuthServerType";
    public static final String APPLICATION_NAME = "ApplicationName";
    public static final String LOGIN_URL = "LoginURL";
    public static final String LOGOUT_URL = "LogoutURL";
    public static final String LOGIN_SUCCESS_URL = "LoginSuccessURL";
    public static final String LOGIN_FAILURE_URL = "LoginFailureURL";
    public static final String SESSION_TIMEOUT_VALUE = "SessionTimeOutValue";
    public static final String IDLE_TIMEOUT_VALUE = "IdleTimeOutValue";
    public static final String CRYPTO_SCHEME = "CryptoScheme";
    public static final String OFFLINE_AUTH_ALLOWED = "OfflineAuthAllowed";
    public static final String CONNECTIVITY_MODE = "ConnectivityMode";
    public static final String REMEMBER_USER_NAME_ALLOWED = "RememberUsernameAllowed";
    public static final String REMEMBER_USER_NAME_DEFAULT = "RememberUsernameDefault";
    public static final String REMEMBER_CREDENTIALS_ALLOWED = "RememberCredentialsAllowed";
    public static final String REMEMBER_CREDENTIALS_DEFAULT = "RememberCredentialsDefault";

    public static final String HIDE_ADDRESS_BAR = "HideAddressBar";
    
    /**
     * Separates each key from its value in the settings URL, while & separates pairs, e.g.
     * CryptoScheme::=AES&ConnectivityMode::=Auto.
     */
    public static final String COLON_DELIMITER = "::="; 
    public static final String AMPERSAND_DELIMITER = "&";

    public static final String SERVER_CERT_ISSUE = "serverCertificateIssueAction";

    //stores the mapping of log in auth types which are stored in ADS with the types accepted by updateSecurityConfigWithURLParameters method
    private static Map<String, String> authTypeMap = new HashMap<String, String>();
    /**
     * Maps each accepted input key to itself, so it acts as a whitelist: only these six keys are
     * copied by updateNonHttpBasicAuthentication, and all others, including APPS_MOBILE_AGENT and
     * IdleTimeOutValue, are dropped.
     */
    private static Map<String, String> authParamMap = new HashMap<String, String>();

    static {
        //Map the Security parameters received in APPS_MOBILE_RESPONSE String with the parameter names expected by the  updateSecurityConfigWithURLParameters api
        authParamMap.put(LOGIN_URL, LOGIN_URL);
        authParamMap.put(LOGIN_SUCCESS_URL, LOGIN_SUCCESS_URL);
        authParamMap.put(LOGIN_FAILURE_URL, LOGIN_FAILURE_URL);
        authParamMap.put(LOGOUT_URL, LOGOUT_URL);
        authParamMap.put(AUTH_SERVER_TYPE, AUTH_SERVER_TYPE);
        authParamMap.put(SESSION_TIMEOUT_VALUE, SESSION_TIMEOUT_VALUE);
        
        //Map the authentication types stored in ADS with the types expected by updateSecurityConfigWithURLParameters api
        authTypeMap.put ("HTTP_BASIC", "HTTPBasicAuthentication");
        // Only these two input types have a framework name; any other AuthServerType value looks
        // up to null in the non-basic builder.
        authTypeMap.put ("WEB_SSO", "FederatedAuthentication");
    }

    /**
     * Method to update  login connection parameters for EBSLoginConn
     * @param authParams
     */
    public static void updateLoginConnection(final Map<String, String> authParams) {

        // Exact, case-sensitive match; any other value, WEB_SSO included, goes to the non-basic
        // builder.
        if (authParams.get(AUTH_SERVER_TYPE ).equals("HTTP_BASIC")) {
            updateHttpBasicAuthentication(authParams);
        } else {
            updateNonHttpBasicAuthentication(authParams);
        }
    }

    /**
     * updates the connection EBSLoginConn for auth type as HTTP_BASIC 
     */
    public static void updateHttpBasicAuthentication(final Map<String, String> authParams) {
        try {

            final String mobileAgent = authParams.get("APPS_MOBILE_AGENT");
            // A malformed or missing agent URL throws here and ends the method in the catch block,
            // before the connection is touched.
            final URL url = new URL(mobileAgent);
            final String scheme = url.getProtocol();
            final String authenticationType = "HTTPBasicAuthentication";
            String applicationName = AdfmfContainerUtilities.getApplicationInformation().getId();
            // Whitespace is removed from the application id before it goes into the URL, e.g. "My
            // App" becomes "MyApp".
            applicationName = applicationName.replaceAll("\\s", "");
            final String loginURL = mobileAgent + "/OA_HTML/RF.jsp?function_id=mLogin";
            // Encoding keeps the inner ?, = and / of the page URL from being read as part of the
            // outer settings query, e.g. ?function_id=mLogin becomes %3Ffunction_id%3DmLogin.
            final String encodedLoginURL = URLEncoder.encode(loginURL, "UTF-8");
            final String logoutURL = mobileAgent + "/OA_HTML/RF.jsp?function_id=mLogout";
            final String encodedLogoutURL = URLEncoder.encode(logoutURL, "UTF-8");

            // Both timeouts are passed through as given, with no check or default.
            final String sessionTimeout = authParams.get("SessionTimeOutValue");
            final String idleTimeout = authParams.get("IdleTimeOutValue");

            final String configUrlParam =
            scheme + "://settings?" + 
                    AUTH_SERVER_TYPE + COLON_DELIMITER + authenticationType +
                    AMPERSAND_DELIMITER + 
                    APPLICATION_NAME + COLON_DELIMITER + applicationName + 
                    AMPERSAND_DELIMITER +
                    LOGIN_URL + COLON_DELIMITER + encodedLoginURL + AMPERSAND_DELIMITER + 
                    LOGOUT_URL + COLON_DELIMITER + encodedLogoutURL +
                    AMPERSAND_DELIMITER +
                    SESSION_TIMEOUT_VALUE + COLON_DELIMITER + sessionTimeout +
                    AMPERSAND_DELIMITER +
                    IDLE_TIMEOUT_VALUE + COLON_DELIMITER + idleTimeout +
                    AMPERSAND_DELIMITER +
                    CRYPTO_SCHEME + COLON_DELIMITER + "AES" +
                    AMPERSAND_DELIMITER +
                    CONNECTIVITY_MODE + COLON_DELIMITER + "Auto" +
                    AMPERSAND_DELIMITER +
                    OFFLINE_AUTH_ALLOWED + COLON_DELIMITER + "true" +
                    AMPERSAND_DELIMITER +
                    REMEMBER_USER_NAME_ALLOWED + COLON_DELIMITER + "true" +
                    AMPERSAND_DELIMITER +
                    REMEMBER_USER_NAME_DEFAULT + COLON_DELIMITER + "true" +
                    AMPERSAND_DELIMITER +
                    REMEMBER_CREDENTIALS_ALLOWED+ COLON_DELIMITER + "false" +
                    AMPERSAND_DELIMITER +
                    REMEMBER_CREDENTIALS_DEFAULT + COLON_DELIMITER + "false";

            AppLogger.logError(LoginConnectionUtil.class, "updateHttpBasicAuthentication ",
                               "Formed URL is" + configUrlParam);
            // Applies the whole settings string to EBSLoginConn; the certificate property below is
            // overridden only if this call returns without throwing.
            AdfmfJavaUtilities.updateSecurityConfigWithURLParameters(configUrlParam, "EBSLoginConn", "", false);

            AdfmfJavaUtilities.overrideConnectionProperty("EBSLoginConn", SERVER_CERT_ISSUE, "value",
                                                          "SHOW_WARNING");

        } catch (Exception e) {
            AppLogger.logError(LoginConnectionUtil.class, "updateHttpBasicAuthentication", e.getMessage());
        }

    }

    
    /**
     * updates the connection EBSLoginConn for other auth types other than 
     * auth type HTTP_BASIC 
     */
    public static void updateNonHttpBasicAuthentication(final Map<String, String> authParams) {
        try {

            final String mobileAgent = authParams.get("APPS_MOBILE_AGENT");
            final URL url = new URL(mobileAgent);
            final String scheme = url.getProtocol();
            String configUrl = "";
            String applicationName = AdfmfContainerUtilities.getApplicationInformation().getId();

            applicationName = applicationName.replaceAll("\\s", "");
            //construct the url with the params in APPS_MOBILE_RESPONSE string using the mapped param name
            for (String authProperty : authParams.keySet()) {
                // Only whitelisted keys pass, and their order in the result follows the map's
                // iteration order, not a fixed one.
                if (authParamMap.containsKey(authProperty)) {
                    String value = authParams.get(authProperty);
                    String param = authParamMap.get(authProperty);
                    // Values of the four keys whose names contain URL are encoded, e.g. LoginURL
                    // and LoginFailureURL; AuthServerType and SessionTimeOutValue are not.
                    value = (param.contains("URL") ? URLEncoder.encode(value, "UTF-8") : value);
                    // The type value is translated after the encoding step, e.g. WEB_SSO becomes
                    // FederatedAuthentication.
                    value = (authProperty.equals (AUTH_SERVER_TYPE) ? authTypeMap.get (value) : value);
                    configUrl += param + COLON_DELIMITER + value + AMPERSAND_DELIMITER;
                }   
            }
            // Drops the trailing & left by the loop, e.g. "LoginURL::=a&SessionTimeOutValue::=30&"
            // becomes "LoginURL::=a&SessionTimeOutValue::=30". If no key matched, configUrl is
            // empty, lastIndexOf returns -1 and substring throws, which the catch below logs.
            configUrl = configUrl.substring(0, configUrl.lastIndexOf(AMPERSAND_DELIMITER));
            String configUrlParam = scheme + "://settings?" + APPLICATION_NAME + COLON_DELIMITER +
                                    applicationName + AMPERSAND_DELIMITER + configUrl + AMPERSAND_DELIMITER +
                                    HIDE_ADDRESS_BAR + COLON_DELIMITER + "true";


            AppLogger.logError(LoginConnectionUtil.class, "updateNonHttpBasicAuthentication ",
                               "Formed URL is" + configUrlParam);
            AdfmfJavaUtilities.updateSecurityConfigWithURLParameters(configUrlParam, "EBSLoginConn", "", false);

            //ask that next time, when the user tries to save certificate, warning should be shown
            AdfmfJavaUtilities.overrideConnectionProperty("EBSLoginConn", SERVER_CERT_ISSUE, "value",
                                                          "SHOW_WARNING");

        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logException(LoginConnectionUtil.class, "updateNonHttpBasicAuthentication", e);
        }

    }
}
