/*
 * Decides the startup configuration route in development mode, with switchToDevConfigMode
 * returning an outcome string. When the server URL is unchanged and the app is already configured,
 * it refreshes or rewrites the connection endpoints, publishes the service version and default
 * feature in applicationScope, jumps to that feature and returns INITIAL_CONFIG. Otherwise it
 * returns RE_CONFIG or INITIAL_CONFIG depending on whether a stored SERVER_URL exists.
 */
package oracle.apps.fnd.mobile.common.beans;

import java.util.Map;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.apps.fnd.mobile.common.utils.PropertiesUtil;

public class FlowOrchestratorBean {
       
    public FlowOrchestratorBean()
    {
        super();
    }
    
    public String isDevFlow() {
        // Returns "Y" or "N" from the dev-mode property rather than a boolean, and logs the
        // choice.
        String isDevFlow = PropertiesUtil.isDevMode() ? "Y" : "N";
        AppLogger.logError(FlowOrchestratorBean.class, "isDevFlow", "dev flow set to " + isDevFlow);
        return isDevFlow;
    } 
    
    public String switchToDevConfigMode() {
        if (!ConfigurationBean.urlHasChanged()) {
            String appConfigured = 
                PrefUtil.getPreferenceValue("APP_CONFIGURED", "GLOBAL", "CC_LOGIN",
                                            DAOConstants.ENGLISH_LANGUAGE_CODE);   
            AppLogger.logInfo(ConfigurationBean.class, "appConfigured", appConfigured);
            if ("Y".equals(appConfigured)) {
                String serverURL = AppsUtil.getPrefScopeServerURL();
                Map<String,String> props = PrefUtil.getPropertiesToRefresh();
                // Pending properties from PrefUtil take priority: when any exist, they are applied
                // in one refresh and the four per-connection updates are skipped.
                if (props.size() > 0) {
                    AppLogger.logInfo(FlowOrchestratorBean.class, "activate", "Refreshing Connection Properties");
                    ConfigurationBean.refreshConnectionProperties(props);
                } else {
                    AppLogger.logInfo(FlowOrchestratorBean.class, "activate", "Updating REST connection property when app is restarted every time");
                    // EBSRestConn is updated without a URL, while the three config connections get
                    // the preference-scope server URL.
                    ConfigurationBean.updateNonLoginConnection("EBSRestConn");
                    ConfigurationBean.updateNonLoginConnection("EBSConfigConn", serverURL);
                    ConfigurationBean.updateNonLoginConnection("EBSHTTPConfigConn", serverURL);
                    ConfigurationBean.updateNonLoginConnection("EBSHTTPSConfigConn", serverURL);
                }
                AppsUtil.setELString("#{applicationScope.EBSServiceVersion}", PrefUtil.getServerPreferenceValue("APP-INFO", "version", false));
                Map<String,String> authParams = PrefUtil.getAllAuthenticationParams();
                // Only a WEB_SSO authentication server gets its session connection pointed at the
                // APPS_SESSION_SERVICE parameter; other types leave EBSSessionConn untouched.
                if (authParams.get("AuthServerType").equals("WEB_SSO"))
                ConfigurationBean.updateNonLoginConnection("EBSSessionConn", authParams.get("APPS_SESSION_SERVICE"));
                // With the responsibility picker enabled, the picker feature opens first;
                // otherwise the GLOBAL default feature from the preference store opens.
                String defaultFeature = PropertiesUtil.isUseRespPicker() ?
                "oracle.apps.fnd.mobile.login.ResponsibilityPicker"
                :
                PreferenceStore.getDefaultFeature("GLOBAL") ;
                AppsUtil.setELString("#{applicationScope.defaultFeatureSet}", "Y");
                AppsUtil.setELString("#{applicationScope.pageFrom}",
                                     "oracle.apps.fnd.mobile.login.Config");
                AppsUtil.setELString("#{applicationScope.currentFeatureId}",
                                     defaultFeature);
                AppLogger.logInfo(FlowOrchestratorBean.class,
                                  "getFeatureToGoTo","#{applicationScope.pageFrom} is " + AppsUtil.getELString("#{applicationScope.pageFrom}"));
                AdfmfContainerUtilities.gotoFeature(defaultFeature);
                return "INITIAL_CONFIG";
            }
            // For an unconfigured app with an unchanged URL, the dev endpoints are reset and
            // initial configuration starts.
            ConfigurationBean.updateDevConnectionEndPoints();
            return "INITIAL_CONFIG";
        }
        String currentUrl = PrefUtil.getPreferenceValue("SERVER_URL", "GLOBAL", "CC_LOGIN",
                                                DAOConstants.ENGLISH_LANGUAGE_CODE);
        AppLogger.logInfo(FlowOrchestratorBean.class, "switchToDevConfigMode",
                          "currentURL is  " + currentUrl);
        // After a URL change, a non-empty stored SERVER_URL leads to RE_CONFIG. A null or empty
        // one resets the dev endpoints and leads to INITIAL_CONFIG.
        if(null != currentUrl && !currentUrl.isEmpty()) {
            return "RE_CONFIG";
        } else {
            ConfigurationBean.updateDevConnectionEndPoints();
            return "INITIAL_CONFIG";
        }
    }
}
