/*
 * Supplies server connection details for display, read mostly from stored preferences. Each getter
 * reloads its value on every call: the login URL, timeouts and endpoint come from the
 * "CONNECTION-SETTINGS" server preferences, the version comes from "APP-INFO", and the server URL
 * comes from the global SERVER_URL preference. The result is written into the matching field.
 * Setters exist only for serverURL and serviceVersion and fire property changes, but the getters
 * return the reloaded preference, not the value a setter stored.
 */
package oracle.apps.fnd.mobile.common.beans;

import java.util.HashMap;
import java.util.Map;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;

public class ServerDetailsBean {
    private String serverURL;
    private String loginUrl;
    private Map<String, String> readableAuthenticationTypeMap = new HashMap<>();
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public ServerDetailsBean() {
        super();
    }

    public void setServerURL(String serverURL) {
        String oldServerURL = this.serverURL;
        this.serverURL = serverURL;
        propertyChangeSupport.firePropertyChange("serverURL", oldServerURL, serverURL);
    }

    private String serviceVersion;
    public void setServiceVersion(String serviceVersion) {
        String oldServiceVersion = this.serviceVersion;
        this.serviceVersion = serviceVersion;
        propertyChangeSupport.firePropertyChange("serviceVersion", oldServiceVersion, serviceVersion);
    }

    private String isWebSSO;
    private String sessionTimeout;
    private String idleTimeout;
    private String serviceEndpoint;

    /**
     * The serverURL field is not read here. The value always comes from the GLOBAL/CC_LOGIN
     * preference in English.
     */
    public String getServerURL() {
        String serverURL =
                PrefUtil.getPreferenceValue("SERVER_URL", "GLOBAL", "CC_LOGIN",
                                            DAOConstants.ENGLISH_LANGUAGE_CODE);
        AppLogger.logError(ServerDetailsBean.class,"getServerURL", "server URL is "+serverURL);
        return serverURL;
    }

    public String getLoginUrl() {
        this.loginUrl = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "LoginURL", false);
        return this.loginUrl;
    }

    public String getServiceVersion() {
        this.serviceVersion = PrefUtil.getServerPreferenceValue("APP-INFO", "version", false);
        return this.serviceVersion;
    }

    public String getIsWebSSO() {
        // Only the sub type "WEB_SSO" gives "Y". Every other sub type, HTTP_BASIC included, gives
        // "N".
        this.isWebSSO = PrefUtil.getServerPreferenceSubType("CONNECTION-SETTINGS").equals("WEB_SSO") ? "Y" : "N";
        return this.isWebSSO;
    }

    public String getSessionTimeout() {
        // The key matches ConfigXMLParser.SESSION_TIMEOUT, the name that parser gives
        // APPS_MOBILE_SESSION_TIMEOUT.
        this.sessionTimeout = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "SessionTimeOutValue", false);
        // The raw number is passed as the only argument to the CC_LOGIN_SECS bundle message, so
        // "28800" becomes localized seconds text. From here on the field holds that text, not the
        // number.
        this.sessionTimeout = AppsUtil.getCommonLocaleValue("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "CC_LOGIN_SECS", new String[]{this.sessionTimeout});
        return this.sessionTimeout;
    }

    public String getIdleTimeout() {
        this.idleTimeout = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "IdleTimeOutValue", false);
        // Formatted the same way as the session timeout. The source key matches
        // ConfigXMLParser.IDLE_TIMEOUT.
        this.idleTimeout =  AppsUtil.getCommonLocaleValue("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "CC_LOGIN_SECS", new String[]{this.idleTimeout});
        return this.idleTimeout;
    }

    public String getServiceEndpoint() {
        // The key is the raw param name APPS_MOBILE_AGENT, which ConfigXMLParser stores without
        // renaming.
        this.serviceEndpoint = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "APPS_MOBILE_AGENT", false);
        return this.serviceEndpoint;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        this.propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        this.propertyChangeSupport.removePropertyChangeListener(l);
    }
}
