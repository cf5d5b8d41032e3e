/*
 * Drives server setup for the mobile app: it takes a server URL, points the app's named
 * connections at it, downloads the mobile configuration XML from that server and applies the
 * authentication and push settings through helper utilities. It records progress in user
 * preferences and application-scope EL values. Bound UI fields fire property-change events.
 * Typically updateConnectionsEndpoints validates and stores the URL and then opens the Config
 * feature, where configureApplication runs downloadConfiguration. getFeatureToGoTo is the routing
 * step that picks the upgrade, unchanged-URL or changed-URL path. The instance fields
 * mConfigService, serverURL, currentFeatureId and configDownloadStatus carry state between these
 * calls, and msgToShow and getStatusTitle turn the last status into text for the page.
 */
package oracle.apps.fnd.mobile.common.beans;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.adfmf.util.Utility;
import oracle.apps.fnd.mobile.common.config.ConfigXMLParser;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.db.DBUtil;
import oracle.apps.fnd.mobile.common.notifications.PushParamsUtil;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.AuthenticationParamsManager;
import oracle.apps.fnd.mobile.common.utils.LoginConnectionUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.apps.fnd.mobile.common.utils.PropertiesUtil;
import oracle.apps.fnd.mobile.common.utils.RestUtil;
import oracle.maf.api.dc.ws.rest.RestServiceAdapter;
import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

/**
 * Page bean whose getters are read through EL and whose String-returning action methods give
 * navigation outcomes: "RESTART", "ERROR", "SUCCESS", "defaultPage", "presetURLInvalid" or
 * "configServerPage".
 */
public class ConfigurationBean {

	/**
	 * Connection that the configuration download requests go through. It starts as EBSConfigConn.
	 * configureApplication switches it to the HTTP or HTTPS config connection inside the
	 * ConfigSecured feature, and checkServerForUpdates switches it whenever the authentication
	 * type is not WEB_SSO.
	 */
	private String mConfigService = "EBSConfigConn";
	/**
	 * Empty until it is set or until getServerURL fills it lazily from the preference scope. After
	 * that the cached value wins over later preference-scope changes until setServerURL or
	 * updateConnectionEndpoints replaces it.
	 */
	private String serverURL = "";
	/**
	 * Last configuration outcome string. Values written in this class include "", NO_UPDATES,
	 * RESTART_REQUIRED, RESTART_OPTIONAL, RESTART_NOT_REQUIRED, NOT_CONFIGURED, OTHER_ERROR,
	 * INVALID_CONFIG and CC_LOGIN_URL_CHANGED, plus whatever status the parser reports through
	 * isValidAppStatus. msgToShow and getStatusTitle read it.
	 */
	private String configDownloadStatus = "";
	/**
	 * Set through setPresetServerStatus, or assigned directly by isPresetServerURLValid, where no
	 * change event is fired.
	 */
	private String presetServerStatus = "";
	/**
	 * Localized text for the status page, produced by msgToShow or isPresetServerURLValid.
	 */
	private String message;
	/**
	 * Style of the message; this class sets "info" after a successful update check and "warning"
	 * when the URL has changed.
	 */
	private String messageType;
	/**
	 * Server-side configuration version shown after a successful update check.
	 */
	private String currentServiceVersion;	
	/**
	 * Feature id captured in configureApplication; downloadEbsConfigXml reads it to skip the
	 * login-connection update while the secured download runs. It stays null if
	 * configureApplication has not run on this instance.
	 */
	private String currentFeatureId;
	private String corporateLogoLoc;
	private String corporateLogoStyle;
	/**
	 * Number of counted launches before isTimeForDownloadConfiguration triggers an automatic
	 * update check; see that method for a trace.
	 */
	private int autoSyncInterval = 5;

	/**
	 * Reads the style preference on every call and caches it in the field, so a changed preference
	 * shows up the next time the getter is used.
	 */
	public String getCorporateLogoStyle() {
		corporateLogoStyle=PreferenceStore.getPreference("GLOBAL", "CC_LOGIN",
		                                                 "oracle.ebs.login.branding.corporatelogo.style",
		                                                 DAOConstants.ENGLISH_LANGUAGE_CODE);
		return corporateLogoStyle;
	}

	/**
	 * Prefers the custom logo path; an empty result from that lookup selects the bundled default
	 * path.
	 */
	public String getCorporateLogoLoc() {
		corporateLogoLoc =
				AppsUtil.getImgTempFileLoc(".adf/META-INF/ebs/custom/CorporateLogo.png");
		if (corporateLogoLoc.isEmpty())
		corporateLogoLoc = AppsUtil.getImgTempFileLoc(".adf/META-INF/ebs/CorporateLogo.png");
		return corporateLogoLoc;
	}


	/**
	 * Evaluated once when the class loads: the responsibility picker when the properties enable
	 * it, otherwise the default feature from the preference store. getFeatureToGoTo repeats the
	 * picker check into a local variable.
	 */
	private static final String defaultFeature = PropertiesUtil.isUseRespPicker() ? "oracle.apps.fnd.mobile.login.ResponsibilityPicker" : PreferenceStore.getDefaultFeature("GLOBAL");
                                 
	/**
	 * Each setter fires with the old and new value so that bound page components refresh; the
	 * property name string must match the EL property name.
	 */
	public void setConfigDownloadStatus(String configDownloadStatus) {
		String oldConfigDownloadStatus = this.configDownloadStatus;
		this.configDownloadStatus = configDownloadStatus;
		propertyChangeSupport.firePropertyChange("configDownloadStatus",
				oldConfigDownloadStatus, configDownloadStatus);
	}

	public String getConfigDownloadStatus() {
		return configDownloadStatus;
	}

	public void setPresetServerStatus(String presetServerStatus) {
		String oldPresetServerStatus = this.presetServerStatus;
		this.presetServerStatus = presetServerStatus;
		propertyChangeSupport.firePropertyChange("presetServerStatus", oldPresetServerStatus, presetServerStatus);		
	}

	public String getPresetServerStatus() {		
		return presetServerStatus;
	}

	/**
	 * Setting the field makes later getServerURL calls return this value instead of the
	 * preference-scope URL, unless it is set to empty or null again.
	 */
	public void setServerURL(String serverURL) {
		String oldServerURL = this.serverURL;
		this.serverURL = serverURL;
		propertyChangeSupport.firePropertyChange("serverURL", oldServerURL, serverURL);		
	}

	/**
	 * Lazy fill: an empty or null field is replaced by the preference-scope server URL and kept,
	 * so a later call does not re-read the scope.
	 */
	public String getServerURL() {
        if(Utility.isEmpty(serverURL)){
            serverURL = AppsUtil.getPrefScopeServerURL(); 
        }
        return serverURL;
    }

    /**
     * A field initializer, so it exists before any setter can run even though it is declared after
     * them.
     */
    private PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	/**
	 * Stores the URL without firing an event and then runs the full endpoint flow. Because the
	 * field is now non-empty, getServerURL inside that flow returns exactly this value.
	 */
	public void updateConnectionEndpoints(String serverURL) {
		this.serverURL = serverURL;
		updateConnectionsEndpoints(new ActionEvent());
	}

	/**
	 * Action listener for the server-URL page. It normalizes the URL, checks its format, stores it
	 * in the preference scope and repoints four named connections. It then checks reachability,
	 * saves SERVER_URL for the user and opens the Config feature. Any check that fails throws a
	 * localized AdfException before SERVER_URL is saved.
	 */
	public void updateConnectionsEndpoints(ActionEvent actionEvent) {

		String serverURL = getServerURL();
		// Normalization happens before validation, so the format check, the connections and the
		// saved preference all see the same truncated string.
		serverURL = AppsUtil.truncateUrl(serverURL);
		AppLogger.logInfo(ConfigurationBean.class, "updateConnectionsEndpoints",
		                  "validating the URL format");
		// Both conditions must hold to throw, so a preset URL skips the format check here; the
		// preset paths in getFeatureToGoTo call isPresetServerURLValid before reaching this
		// method.
		if(!RestUtil.validateURLFormat(serverURL) && !AppsUtil.isServerURLPreset())
		{
		  throw new AdfException(AppsUtil.getLocaleValue("CC_LOGIN_INVALID_URL"),
						   AdfException.ERROR);	
		}
		// The connections are repointed before the reachability test, so when the test throws they
		// keep the new URL while the saved SERVER_URL keeps its earlier value.
		AppsUtil.setPrefScopeServerURL(serverURL);
		updateNonLoginConnection("EBSRestConn",serverURL);
		updateNonLoginConnection("EBSHTTPConfigConn",serverURL);
		updateNonLoginConnection("EBSHTTPSConfigConn",serverURL);
		updateNonLoginConnection("EBSConfigConn",serverURL);
        // Reachability is tested only for URLs the user typed; preset URLs rely on the earlier
        // isPresetServerURLValid check.
        if(!AppsUtil.isServerURLPreset()){
            RestUtil.URLStatus urlStatus = RestUtil.isUrlValid(serverURL);
            if(!urlStatus.isValid()){
                // The error text is searched for certificate-path, TLS-handshake or certificate
                // exception class names to pick a certificate-specific message; any other failure
                // gets the generic unable-to-connect message.
                if(urlStatus.getErrorMsg().contains("sun.security.provider.certpath.SunCertPathBuilderException") || urlStatus.getErrorMsg().contains("javax.net.ssl.SSLHandshakeException") || urlStatus.getErrorMsg().contains("java.security.cert.CertificateException")){
                    throw new AdfException(AppsUtil.getLocaleValue("CC_LOGIN_INVALID_CERT"),
                                     AdfException.ERROR);
                }
                throw new AdfException(AppsUtil.getLocaleValue("CC_LOGIN_UNABLE_TO_CONNECT_TO_SERVER"),
                                 AdfException.ERROR);
            }
        }
        
				// if the url is valid then save this url in preference
				PrefUtil.savePreferenceForCurrentUser("SERVER_URL", serverURL, "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);

		// go to the configuration feature
		AdfmfContainerUtilities.gotoFeature("oracle.apps.fnd.mobile.login.Config");
	}

	/**
	 * Same flow as updateConnectionsEndpoints but driven by the development server URL from the
	 * properties. There is no preset bypass, and every reachability failure, certificate related
	 * or not, gets one message.
	 */
	public static void updateDevConnectionEndPoints(){
		String serverURL = PropertiesUtil.getDevServerUrl();
		serverURL = AppsUtil.truncateUrl(serverURL);
		AppLogger.logInfo(ConfigurationBean.class, "updateConnectionsEndpoints", "validating the URL format");
		if(!RestUtil.validateURLFormat(serverURL))
		{
		  throw new AdfException(AppsUtil.getLocaleValue("CC_LOGIN_INVALID_URL"), AdfException.ERROR);	
		} 
		
		// Preference scope and connections are updated before the reachability check, as in the
		// instance version.
		AppsUtil.setPrefScopeServerURL(serverURL);

		updateNonLoginConnection("EBSRestConn",serverURL);
		updateNonLoginConnection("EBSHTTPConfigConn",serverURL);
		updateNonLoginConnection("EBSHTTPSConfigConn",serverURL);
		updateNonLoginConnection("EBSConfigConn",serverURL);
		
		RestUtil.URLStatus urlStatus = RestUtil.isUrlValid(serverURL);
        if(!urlStatus.isValid()){
            throw new AdfException(AppsUtil.getLocaleValue("CC_LOGIN_UNABLE_TO_CONNECT_TO_SERVER"), AdfException.ERROR);
        }
		
		// if the url is valid then save this url in preference
		PrefUtil.savePreferenceForCurrentUser("SERVER_URL", serverURL, "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
		
		// go to the configuration feature
		AdfmfContainerUtilities.gotoFeature("oracle.apps.fnd.mobile.login.Config"); 
				
	}

    /**
     * Update connection whitelist entries and the connection end points - when
     * the EBS instance is protected by basic authentication
     * @param serverURL
     */
    public void updateLoginConnectionForSecuredConfigService(String serverURL){
        // Entered from downloadEbsConfigXml when the configuration request gets HTTP 401. It
        // switches the login connection to HTTP basic authentication against the given URL, then
        // opens the ConfigSecured feature, where configureApplication retries through a
        // protocol-specific config connection.
        AppLogger.logInfo(this.getClass(), "updateLoginConnection", "Enter");                
        if (!RestUtil.validateURLFormat(serverURL)) {
            throw new AdfException(AppsUtil.getLocaleValue("CC_LOGIN_INVALID_URL"),
                                   AdfException.ERROR);
        }
        try {
            // The timeout values are taken from the stored CONNECTION-SETTINGS preferences as they
            // are and put into the map alongside the agent URL and the fixed HTTP_BASIC type.
            Map<String,String> authParams = new HashMap<String,String>();
            String idleTimeout = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "IdleTimeOutValue", false);
            String sessionTimeout = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "SessionTimeOutValue", false);
            authParams.put("APPS_MOBILE_AGENT", serverURL);
            authParams.put("IdleTimeOutValue", idleTimeout);
            authParams.put("SessionTimeOutValue", sessionTimeout);
            authParams.put("AuthServerType", "HTTP_BASIC");
            // Login connection first, then the two config connections that the secured download in
            // configureApplication can choose between.
            LoginConnectionUtil.updateLoginConnection(authParams);
            updateNonLoginConnection("EBSHTTPSConfigConn", serverURL);
            updateNonLoginConnection("EBSHTTPConfigConn", serverURL);
        } catch (Exception e) {
          AppLogger.logInfo(this.getClass(), "updateLoginConnection",
            "Exception => " + AppsUtil.message(e));
          throw new AdfException("Error in updating connection end points", AdfException.ERROR);
        }                    
        // pageFrom is set before navigation so that goToPrevFeature can return to the secured
        // config feature.
        AppsUtil.setELString("#{applicationScope.pageFrom}", "oracle.apps.fnd.mobile.login.ConfigSecured");
        AdfmfContainerUtilities.gotoFeature("oracle.apps.fnd.mobile.login.ConfigSecured");
    }

	/**
	 * Update all connection endpoints other than login if the connection uses
	 * endpoint from preference library
	 */
	public static void updateNonLoginConnection(String connName) {
		//get the url from the preference
        String serverURL = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "APPS_MOBILE_AGENT", false);
        // Single-argument variant: the URL comes from the APPS_MOBILE_AGENT server preference, and
        // only when that is null or empty does it fall back to the user's saved SERVER_URL.
        if(null == serverURL || "".equals(serverURL)) {
            serverURL = PrefUtil.getPreferenceValue("SERVER_URL", "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
        }
        try {					
            AdfmfJavaUtilities.overrideConnectionProperty(connName,
                                                          "urlconnection", "url",
                                                          serverURL);
            // The allowed-host whitelist is updated along with the connection URL so that the
            // container accepts requests to the new host.
            AuthenticationParamsManager.updateWhiteListEntries(serverURL);
        } catch (Exception e) {
            throw new AdfException("Error in updating connection end points", AdfException.ERROR);
        }

	}

    /**
     * Two-argument variant: the caller's URL is used directly, and only a null or empty value
     * falls back to SERVER_URL; APPS_MOBILE_AGENT is not consulted.
     */
    public static void updateNonLoginConnection(String connName,String serverURL) {
		//get the url from the preference
        if(null == serverURL || "".equals(serverURL))
            serverURL = PrefUtil.getPreferenceValue("SERVER_URL", "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
        // Any failure to override the property or update the whitelist becomes one generic
        // AdfException.
        try {					
            AdfmfJavaUtilities.overrideConnectionProperty(connName,
                                                          "urlconnection", "url",
                                                          serverURL);
            AuthenticationParamsManager.updateWhiteListEntries(serverURL);
        } catch (Exception e) {
            throw new AdfException("Error in updating connection end points", AdfException.ERROR);
        }

	}

	/**
	 * Action method run on the Config feature. It returns "RESTART" for the restart statuses and
	 * "ERROR" otherwise, including after the no-update path has already reset to the default
	 * feature. The status page reads configDownloadStatus and message, which are set before it
	 * returns.
	 */
	public String configureApplication(){
		AppLogger.logError(this.getClass(), "configureApplication", "BEGIN");
        // Reset the download status
        setConfigDownloadStatus("");
        
		// "Y" here is set by urlHasChanged when the server URL changed on an already configured
		// app.
		String reConfigApp =
			AppsUtil.getELString("#{applicationScope.reConfiguringApp}");
		AppLogger.logInfo(this.getClass(), "reConfigApp",""+reConfigApp);
		// Reconfiguration wipes the local database (resetDB keeps the old SERVER_URL and the EULA
		// flag), then saves the new truncated URL and clears the flag so the wipe happens once per
		// change.
		if("Y".equals(reConfigApp)){
			AppLogger.logInfo(this.getClass(), "reConfigApp",""+reConfigApp);
			resetDB();
			String _serverURL = AppsUtil.truncateUrl(getServerURL());
			PrefUtil.savePreferenceForUser("SERVER_URL", _serverURL, "GLOBAL","CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
			AppsUtil.setELString("#{applicationScope.reConfiguringApp}","N");
		}
    try{
        // Stored in the field so that downloadEbsConfigXml, called below, knows whether it runs
        // inside the secured config feature.
        currentFeatureId = AdfmfJavaUtilities.getFeatureId();
        if("oracle.apps.fnd.mobile.login.ConfigSecured".equals(currentFeatureId)){
            String serverURLString = getServerURL();
            URL serverURL = new URL(serverURLString);
            String protocol = serverURL.getProtocol();
            mConfigService = "https".equals(protocol) ? "EBSHTTPSConfigConn" : "EBSHTTPConfigConn";
        }
        // save the last update date
        PrefUtil.savePreferenceForUser("LAST_UPDATED_DATE",""+new Date().toString(), "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
		// LAST_UPDATED_DATE has already been saved before this download, so it changes even when
		// the download fails.
		String configureStatus  = downloadConfiguration("INITIAL_CONFIG");
		AppLogger.logInfo(ConfigurationBean.class,"configureApplication","Configure status is " + configureStatus);
		setConfigDownloadStatus(configureStatus);  
		// Published before the status branch so the version is visible on every outcome that
		// reaches this point.
		AppsUtil.setELString("#{applicationScope.EBSServiceVersion}",PrefUtil.getServerPreferenceValue("APP-INFO", "version", false));
        // On the no-update statuses the app counts as configured and the default feature is reset
        // and shown; execution still continues to msgToShow and the "ERROR" return.
        if("NO_UPDATES".equals(configureStatus) || "RESTART_NOT_REQUIRED".equals(configureStatus)){
            PrefUtil.savePreferenceForUser("APP_CONFIGURED", "Y", "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
            AppsUtil.setELString("#{applicationScope.pageFrom}", "oracle.apps.fnd.mobile.login.Config");
            AppLogger.logInfo(ConfigurationBean.class,"configureApplication","#{applicationScope.pageFrom} is "+AppsUtil.getELString("#{applicationScope.pageFrom}"));
            // Go to default feature
            AppLogger.logInfo(ConfigurationBean.class,"configureApplication"," going to feature " + defaultFeature);
            AppsUtil.setELString("#{applicationScope.currentFeatureId}",defaultFeature);   
            AppsUtil.setELString("#{applicationScope.defaultFeatureSet}",  "Y");       
            AdfmfContainerUtilities.resetFeature(defaultFeature, true);
        } else if("RESTART_REQUIRED".equals(configureStatus) || "RESTART_OPTIONAL".equals(configureStatus)){
            // Restart statuses also mark the app configured but leave navigation to the "RESTART"
            // outcome.
            PrefUtil.savePreferenceForUser("APP_CONFIGURED", "Y", "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
            return "RESTART";
        }
      }catch(Exception e){
          // A 404 text in the exception message marks the server as not set up for mobile; every
          // other exception is reported as OTHER_ERROR.
          String msg = AppsUtil.message(e);
          AppLogger.logException(this.getClass(), "configureApplication", e);
          String notConfigured = "HTTP Status Code 404 Not Found";
          if(msg.indexOf(notConfigured) != -1){
            setConfigDownloadStatus("NOT_CONFIGURED");  
          }else{
            setConfigDownloadStatus("OTHER_ERROR");
          }
        }
        // Runs for every path that did not return "RESTART", so the page message always matches
        // the final status.
        msgToShow();
		return "ERROR";
	}
       

    /**
     * Manual or automatic check for newer server configuration. It resets the automatic-check
     * counter, picks a connection from the authentication type and URL scheme, downloads with
     * CHECK_UPDATES and maps the status to "SUCCESS", "RESTART" or "ERROR".
     */
    public String checkServerForUpdates(){
        AppLogger.logInfo(this.getClass(), "checkServerForUpdates", "BEGIN");

        //Set Count to zero
        PrefUtil.savePreferenceForUser("APP_PREFERENCE_SYNC_COUTNT","0","GLOBAL","CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
        // The counter has just been set to "0", which restarts the cycle counted by
        // isTimeForDownloadConfiguration.
        setConfigDownloadStatus("");        
        
        try{ 
            
            // Saved before the request, so a failed check still updates the last-updated date.
            PrefUtil.savePreferenceForUser("LAST_UPDATED_DATE",""+new Date().toString(), "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
            AppsUtil.setELString("#{applicationScope.pageFromCheckForUpdates}",
                                                                  "serverDetails");
            String authenticationType  = PrefUtil.getServerPreferenceSubType("CONNECTION-SETTINGS");
            // WEB_SSO keeps the general config connection. For other types only an "http" scheme
            // selects the HTTP connection, and any other scheme selects HTTPS, for example "https"
            // or "HTTP" in another case.
            if(authenticationType.equals("WEB_SSO"))
                mConfigService = "EBSConfigConn";
            else{
                String urlscheme = new URL(getServerURL()).getProtocol();
                mConfigService = "http".equals(urlscheme) ? "EBSHTTPConfigConn" : "EBSHTTPSConfigConn";
            }
            String configureStatus  =  downloadConfiguration("CHECK_UPDATES");   
            setConfigDownloadStatus(configureStatus);
            
            AppLogger.logError(this.getClass(), "checkServerForUpdates", "Configure Status => " + getConfigDownloadStatus());
            
            
            // Nothing to restart: the message, an info style and the server version are set for
            // the current page.
            if("NO_UPDATES".equals(configureStatus) || "RESTART_NOT_REQUIRED".equals(configureStatus)){
                // no new updates, so just stay on the same page
                msgToShow();
                setMessageType("info");
                setCurrentServiceVersion(PrefUtil.getServerPreferenceValue("APP-INFO", "version", false));                
                return "SUCCESS";
            }else if("RESTART_REQUIRED".equals(configureStatus) || "RESTART_OPTIONAL".equals(configureStatus)){
                // Restart statuses return immediately, so msgToShow does not run and the message
                // from an earlier call stays.
                return "RESTART";
            }
        }catch(Exception e){
            // Same 404 classification as configureApplication; the status is then turned into a
            // message by msgToShow and "ERROR" is returned.
            String msg = AppsUtil.message(e);
            AppLogger.logException(this.getClass(), "checkServerForUpdates", e);
            String notConfigured = "HTTP Status Code 404 Not Found";
            if(msg.indexOf(notConfigured) != -1){
              setConfigDownloadStatus("NOT_CONFIGURED");  
            }else{
              setConfigDownloadStatus("OTHER_ERROR");
            }
            
        }
        msgToShow();
        return "ERROR";
    }

 
	/**
	 * Records acceptance; any failure from the preference store is rethrown as an AdfException.
	 */
	public void eulaAgree(ActionEvent actionEvent) {
		try{	
		PrefUtil.savePreferenceForUser("EULA_ACCEPTED", "Y", "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
		}catch(Exception e){
			throw new AdfException(e);
		}
	}

	/**
	 * Returns "Y" when the EULA page is turned off in the properties, otherwise whatever value is
	 * stored for EULA_ACCEPTED.
	 */
	public String getEulaAccepted(){
		String res ="Y";
		if(PropertiesUtil.isShowEULA())
		  res  =  PrefUtil.getPreferenceValue("EULA_ACCEPTED", "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE) ;
		return res;
	}
	
	/**
	 * @param source INITIAL_CONFIG or CHECK_UPDATES
	 * @return the configuration download status
	 */
	public String downloadConfiguration(String source){	
		// Source-dependent handling of XML_NOT_FOUND: the initial configuration falls back to the
		// connections.xml probe, which returns NOT_CONFIGURED or NO_UPDATES, and an update check
		// reports NO_UPDATES. Every other status, including the "" returned after a 401 redirect,
		// passes through unchanged.
		AppLogger.logError(ConfigurationBean.class,"downloadConfiguration","Calling downloadEbsConfigXml()");
		String status =  downloadEbsConfigXml(source);		
		AppLogger.logError(ConfigurationBean.class,"downloadConfiguration","Configuration Download Status => " + status);
		if("XML_NOT_FOUND".equals(status)){
			if("INITIAL_CONFIG".equals(source))
			   return downloadConnectionXml();
			else
				status = "NO_UPDATES";	
		}
		return status;
	}
	
        /**
         * Return the status for EBS-mobile config download
         * @param source
         * @return
         */
	public  String downloadEbsConfigXml(String source){
		// Fetches the configuration XML, then parses it and applies authentication, connection and
		// push settings. It returns a status string, "" after a 401 redirect, or null when no step
		// assigned one.
		String response   = "";
		String  status    = null;   
       	RestServiceAdapter restServiceAdapter  =  null; 
        // If the config download is called as Check For updates, always retrieve
        // config details from server. Else retrieve from cache, if available.
        // If the cache is empty, retrive the config details from server
         response   =   RestUtil.getEbsConfig();	
        AppLogger.logError(ConfigurationBean.class,"downloadEbsConfigXml","Cached Config File => "	+ response + " for source " + source);
		// When neither condition holds, the cached XML is parsed directly and the empty-response
		// check inside this block is skipped.
		if(response == "" ||source.equals("CHECK_UPDATES")){
        try {
            // A new adapter is created for each download and its request properties are cleared,
            // so nothing carries over from earlier requests.
            restServiceAdapter  =  RestServiceAdapterFactory.newFactory().createRestServiceAdapter();
            restServiceAdapter.clearRequestProperties();
            // The request goes through mConfigService, the HTTP or HTTPS config connection in the
            // secured flow and EBSConfigConn otherwise.
            restServiceAdapter.setConnectionName(mConfigService);
            restServiceAdapter.setRequestMethod("GET");
            // A retry limit of zero means one attempt; a failure goes straight to the catch below.
            restServiceAdapter.setRetryLimit(0);
            // The path is appended to the endpoint of the chosen connection. For an application id
            // "com.example.app" it becomes
            // "/OA_HTML/RF.jsp?function_id=mConfig&bundleId=com.example.app&file=ebs-mobile-config.xml".
            StringBuffer sbUrl = new StringBuffer("");
            sbUrl.append("/OA_HTML/RF.jsp?function_id=mConfig");
            sbUrl.append("&bundleId=");
            sbUrl.append(AdfmfContainerUtilities.getApplicationInformation().getId());
        	sbUrl.append("&file=ebs-mobile-config.xml");
            restServiceAdapter.setRequestURI(sbUrl.toString());
            restServiceAdapter.addRequestProperty("Content-Type","application/xml");
            AppLogger.logError(ConfigurationBean.class,
				  "downloadEbsConfigXml",
				  "Configuration Service URL " +
				  restServiceAdapter.getConnectionEndPoint(mConfigService) +
				  sbUrl.toString());
            // GET with an empty body; the response text is the XML or empty.
            response  = restServiceAdapter.send("");	
            AppLogger.logError(ConfigurationBean.class,"downloadEbsConfigXml","Configuration Service HTTP request status => "+ restServiceAdapter.getResponseStatus());
            AppLogger.logError(ConfigurationBean.class,"downloadEbsConfigXml","Configuration File => "+response);
		          
        }catch (Exception e) {
            AppLogger.logException(ConfigurationBean.class,"downloadEbsConfigXml",e);
            // ebs-mobile-config service is secured with basic authentication => Server issue
            int responseCode = restServiceAdapter.getResponseStatus();
            if(responseCode == 401){
                AppLogger.logError(ConfigurationBean.class, "downloadEbsConfigXml",
                                   "navigating to secured config download feature. mConfig service is secured");
                updateLoginConnectionForSecuredConfigService(getServerURL());
                // "" is not a status the callers branch on, so configureApplication falls through
                // to "ERROR" while the navigation to the secured feature is already under way.
                return "";
            }
            e.printStackTrace();
          // Network errors other than 401 are treated like a missing file, so the initial
          // configuration tries the connections.xml fallback.
          return "XML_NOT_FOUND";
        }
        // Configuration file not found
        if(Utility.isEmpty(response))
            return "XML_NOT_FOUND";
		}
		
		// Everything from here to the end of the try runs the same way for cached and freshly
		// downloaded XML.
		ConfigXMLParser configXml = null;
		try{

			configXml = new ConfigXMLParser(response);
			// During initial configuration, an unconfigured or non-enabled app is returned as an
			// error status for the page.
			if("INITIAL_CONFIG".equals(source)){
				if(!configXml.isAppConfigured()) // if the application is not configured return not configured
					return "NOT_CONFIGURED";     
				// A non-empty status from the parser is returned as-is for the initial
				// configuration.
				String enableStatus = configXml.isValidAppStatus(); // if the application is not enabled return NOT_ENABLED   
				if(!Utility.isEmpty(enableStatus))
					return enableStatus; // either restart ot NOT_ENABLED
			}else{
				// During an update check, the same conditions are reported as NO_UPDATES, so a
				// check never reports configuration errors from these tests.
				if(!configXml.isAppConfigured()) // if the application is not configured return no updates
					return "NO_UPDATES";     
				String enableStatus = configXml.isValidAppStatus(); // if the application is not enabled return no updates
				if(!Utility.isEmpty(enableStatus))
					return "NO_UPDATES"; 
			}
                //parse the content
				configXml.parseContent();
          // Check if the Authentication type has been updated
          HashMap<String, String> newAuthParameters  = configXml.getMapConnSettings();    
          // Compares the stored authentication subtype with the one in the new XML, ignoring case.
          // An empty new type counts as no change. For example, stored HTTP_BASIC and new WEB_SSO
          // is a change, while "web_sso" against WEB_SSO is not.
          String currConnectionSubType = PrefUtil.getServerPreferenceSubType("CONNECTION-SETTINGS");        
          String newConnectionSubType = configXml.connectionSetting("AuthServerType");
          AppLogger.logError(ConfigurationBean.class,"downloadEbsConfigXml","New Auth Type => "+newConnectionSubType+", Current Auth Type => "+currConnectionSubType);
          if(!newConnectionSubType.equalsIgnoreCase(currConnectionSubType) && !newConnectionSubType.isEmpty()){
            AppLogger.logError(ConfigurationBean.class, "downloadEbsConfigXml",  "Authentication type has changed from " + currConnectionSubType + " to " + newConnectionSubType);
            // Changed parameters are checked first; an invalid set stops processing with
            // INVALID_CONFIG before anything is stored.
            if(!AuthenticationParamsManager.validateAuthParams(newAuthParameters))
              return "INVALID_CONFIG";
            // Authentication scheme changed
            AuthenticationParamsManager.updateAllAuthParams(newAuthParameters, source);
            // Preferences under the old subtype are deleted after the new parameters are stored.
            // The initial configuration needs no restart, and an update check requires one.
            PrefUtil.deleteServerPrefSubType(currConnectionSubType);
            status = "INITIAL_CONFIG".equals(source) ?  "RESTART_NOT_REQUIRED" : "RESTART_REQUIRED";                                                        
          } else{
            // When the type is unchanged, the helper compares the individual parameters and gives
            // the status; it may be null, which the later steps treat as no change.
            status = AuthenticationParamsManager.compareAuthenticationParams(newAuthParameters,source);
          }
                AppLogger.logError(ConfigurationBean.class,"downloadEbsConfigXml","Configuration Status after updating Auth Parameters => "+status);
          // If the init config is executed successfully, then update whitelist entries
          if("INITIAL_CONFIG".equals(source) && (null == status || (null != status && !status.equals("INVALID_CONFIG")))){
            // Initial configuration only, unless INVALID_CONFIG: the REST connection moves to the
            // new mobile agent URL, and WEB_SSO also repoints the session connection.
            String mobileAgent = newAuthParameters.get("APPS_MOBILE_AGENT");
            updateNonLoginConnection("EBSRestConn", mobileAgent);
            if(newConnectionSubType.equals("WEB_SSO")){
              String sessionUrl = newAuthParameters.get("APPS_SESSION_SERVICE");
              updateNonLoginConnection("EBSSessionConn", sessionUrl);
            }
            // Inside the ConfigSecured feature the login connection keeps the basic-auth settings
            // set by updateLoginConnectionForSecuredConfigService.
            if(!"oracle.apps.fnd.mobile.login.ConfigSecured".equals(currentFeatureId)) {
                // update the login connection parameters unless the secured config download is in progress
                LoginConnectionUtil.updateLoginConnection(newAuthParameters);
            }
              // After a successful initial configuration any status except INVALID_CONFIG becomes
              // RESTART_NOT_REQUIRED, which configureApplication treats as success.
              status = "INVALID_CONFIG".equals(status) ? status : "RESTART_NOT_REQUIRED";
          }
              AppLogger.logError(ConfigurationBean.class,"downloadEbsConfigXml","Configuration Status after updating INITIAL_CONFIG processing => "+status);
              // Push settings are processed unless the configuration was invalid. A null status
              // with an empty or null push result becomes NO_UPDATES, and a RESTART_REQUIRED push
              // result overrides the status. Any other push result leaves the status as it was,
              // which may still be null.
              if(status == null ||(null != status && !status.equals("INVALID_CONFIG"))){
                String pushRestartStatus = PushParamsUtil.validatePushSettings(configXml.getMapPushSettings(), source);
                if(status == null && ("".equals(pushRestartStatus) || pushRestartStatus == null))
                    status = "NO_UPDATES";
                else  
                    status = "RESTART_REQUIRED".equals(pushRestartStatus) ? pushRestartStatus : status;
              }
        AppLogger.logError(ConfigurationBean.class,"downloadEbsConfigXml","Configuration Status after Push params => "+status);
        
        } catch (Exception e) {
			// Parsing or applying errors end as OTHER_ERROR, even if some preferences or
			// connections were already changed by then.
			AppLogger.logException(ConfigurationBean.class,"downloadEbsConfigXml",e);
        e.printStackTrace();
        return "OTHER_ERROR";
		}
		return status;
	}

	/**
	 * Fallback probe used when the configuration XML is missing during initial configuration; only
	 * the HTTP status matters and the body is not read.
	 */
	public String downloadConnectionXml () {
       
        try {
			RestServiceAdapter restServiceAdapter  =  RestServiceAdapterFactory.newFactory().createRestServiceAdapter();
            restServiceAdapter.clearRequestProperties();
            restServiceAdapter.setConnectionName(mConfigService);
            restServiceAdapter.setRequestMethod("GET");
            restServiceAdapter.setRetryLimit(0);
            // For an application id "com.example.app" the path is
            // "/OA_HTML/RF.jsp?function_id=mConfig&p1=com.example.app/connections.xml".
            StringBuffer sbUrl = new StringBuffer("");
            sbUrl.append("/OA_HTML/RF.jsp?function_id=mConfig");
            sbUrl.append("&p1=");
            sbUrl.append(AdfmfContainerUtilities.getApplicationInformation().getId());
        	sbUrl.append("/connections.xml");
            restServiceAdapter.setRequestURI(sbUrl.toString());
            restServiceAdapter.addRequestProperty("Content-Type","application/xml");
            restServiceAdapter.send("");		
            // Any status other than 200 means the server is not set up for this app.
            if (restServiceAdapter.getResponseStatus() != 200) {
				AppLogger.logInfo(ConfigurationBean.class,"downloadConnectionXml","Returning NOT_CONFIGURED");
              return "NOT_CONFIGURED";
            }
			// Reaching here marks the app as configured by connections.xml rather than by the
			// mobile config XML, which getIsAppConfiguredToWave2_1 exposes.
			PrefUtil.savePreferenceForUser("CONFIGURED_TO_WAVE_2_1", "N", "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);

        } catch (Exception e) {
            AppLogger.logException(ConfigurationBean.class,"downloadConnectionXml",e);
            // Exceptions, including network failures, also count as NOT_CONFIGURED, and no error
            // is rethrown.
            return "NOT_CONFIGURED";
        }
				AppLogger.logInfo(ConfigurationBean.class,"downloadConnectionXml","Returning NO_UPDATES");
        return "NO_UPDATES";
    }

	/**
	 * Compares the saved SERVER_URL with the truncated preference-scope URL, ignoring case. Equal
	 * values return false. A different URL returns true, marks the app unconfigured and sets
	 * reConfiguringApp to "Y" for configureApplication. An empty saved URL returns true without
	 * touching any flags. An empty preference-scope URL also returns true.
	 */
	public static boolean  urlHasChanged() {
		AppLogger.logInfo(ConfigurationBean.class,"urlHasChanged","BEGIN");
		boolean _urlChanged  = false;
		String currentUrl  = PrefUtil.getPreferenceValue("SERVER_URL", "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
		String prefServerUrl  = AppsUtil.getPrefScopeServerURL();
        prefServerUrl = AppsUtil.truncateUrl(prefServerUrl);
		if(!Utility.isEmpty(prefServerUrl)){
			
			if(Utility.isEmpty(currentUrl) )
				_urlChanged =  true ;
		     else if(!currentUrl.equalsIgnoreCase(prefServerUrl)){	
		    // showPrior is raised only when the app was configured, so the page can offer
		    // usePriorURL.
		    String appConfigured = PrefUtil.getPreferenceValue("APP_CONFIGURED","GLOBAL","CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
		     AppLogger.logInfo(ConfigurationBean.class,"urlHasChanged","appConfigured => " + appConfigured);
		     if("Y".equals(appConfigured)){
					 AppsUtil.setELString("#{pageFlowScope.showPrior}", "Y");
			     }
			 // url has changed
			 // mark the app as not configured.
			 PrefUtil.savePreferenceForUser("APP_CONFIGURED", "N", "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
			 // The database reset itself happens later, in configureApplication, when it sees
			 // reConfiguringApp set to "Y".
			 _urlChanged =  true ;
				//the reconfigure operation should reset the db
				AppsUtil.setELString("#{applicationScope.reConfiguringApp}",
				                     "Y");
                  
		}
		}else{
		 // With no URL in the preference scope the result is always true, and APP_CONFIGURED is
		 // left as it is.
		 String appConfigured = PrefUtil.getPreferenceValue("APP_CONFIGURED","GLOBAL","CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
                 if("Y".equals(appConfigured)){
					 AppsUtil.setELString("#{pageFlowScope.showPrior}", "Y");
                 }
		 _urlChanged =  true ;		
				
		}

		AppLogger.logInfo(ConfigurationBean.class,"urlHasChanged","_urlChanged => " + _urlChanged);

		return _urlChanged ;
	}

    /**
     * Returns true, if the application URL is different with the preference
     * store value.
     * @return
     */
    public boolean  isdevicePrefURLChanged() {
        // Unlike urlHasChanged, this check changes no flags, but it does write the truncated URL
        // back into the preference scope. It returns true only when both URLs are non-empty and
        // differ ignoring case.
        AppLogger.logInfo(ConfigurationBean.class,"isdevicePrefURLChanged","Enter");
        boolean _urlChanged  = false;
        String currentUrl  = PrefUtil.getPreferenceValue("SERVER_URL", "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
        AppLogger.logInfo(ConfigurationBean.class,"isdevicePrefURLChanged","currentUrl => " + currentUrl);
        if(!Utility.isEmpty(currentUrl)){
            String prefServerUrl  = AppsUtil.getPrefScopeServerURL();            
            if(null != prefServerUrl && !prefServerUrl.isEmpty()){
                AppLogger.logInfo(ConfigurationBean.class,"isdevicePrefURLChanged","prefServerUrl => " + prefServerUrl);
                prefServerUrl = AppsUtil.truncateUrl(prefServerUrl);
                // The truncated form is stored back so later reads of the scope URL get the
                // normalized value.
                AppsUtil.setPrefScopeServerURL(prefServerUrl);
                if(!currentUrl.equalsIgnoreCase(prefServerUrl)){	
                    _urlChanged =  true;
                }
            }
        }
        AppLogger.logInfo(ConfigurationBean.class,"isdevicePrefURLChanged","urlChanged => " + _urlChanged);
        return _urlChanged;
    }

	/**
	 * Restores the saved server url in the preference scope, refreshes
	 * the connections and goes to the default feature.
	*/
	public void usePriorURL(ActionEvent actionEvent) {	
		// Makes the saved SERVER_URL the active preference-scope URL again, undoing a URL change
		// the user entered.
		String serverURL = PrefUtil.getPreferenceValue("SERVER_URL", "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
	    AppLogger.logError(ConfigurationBean.class,"usePriorURL","server URL is "+serverURL);
        AppsUtil.setPrefScopeServerURL(serverURL);
        // Pending connection-property changes take the full refresh path; otherwise the four
        // connections are repointed from APPS_MOBILE_AGENT or SERVER_URL.
        Map<String,String> props = PrefUtil.getPropertiesToRefresh();
        if(props.size() > 0){
            AppLogger.logInfo(ConfigurationBean.class, "usePriorURL", "Refreshing Connection Properties");
            refreshConnectionProperties(props);
        }else{
            updateNonLoginConnection("EBSRestConn");
            updateNonLoginConnection("EBSHTTPConfigConn");
            updateNonLoginConnection("EBSHTTPSConfigConn");
            updateNonLoginConnection("EBSConfigConn");
            String authenticationType  = PrefUtil.getServerPreferenceSubType("CONNECTION-SETTINGS");
            // Only non-basic authentication uses a separate session service connection.
            if(!authenticationType.equals("HTTP_BASIC")){
                String  sessionURL  = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "APPS_SESSION_SERVICE", false);
                updateNonLoginConnection("EBSSessionConn", sessionURL);
            }
         }
		AppsUtil.setELString("#{applicationScope.EBSServiceVersion}",
		                     PrefUtil.getServerPreferenceValue("APP-INFO",
		                                                       "version",
		                                                       false));
		// Clearing reConfiguringApp stops configureApplication from wiping the database for the
		// abandoned URL change.
		AppsUtil.setELString("#{applicationScope.reConfiguringApp}","N");
		PrefUtil.savePreferenceForUser("APP_CONFIGURED", "Y", "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
		AppsUtil.setELString("#{applicationScope.currentFeatureId}",defaultFeature);
        AppsUtil.setELString("#{applicationScope.defaultFeatureSet}",  "Y");
		AdfmfContainerUtilities.gotoFeature(defaultFeature);
	}

    /**
     * Applies pending connection preferences. They are written under the current authentication
     * subtype, the login connection is rebuilt for HTTP_BASIC or WEB_SSO (other types skip that
     * step), the connections are repointed and the pending list is cleared. A null or empty map
     * does nothing.
     */
    public static void refreshConnectionProperties(Map<String,String> props){
        AppLogger.logInfo(ConfigurationBean.class, "refreshConnectionProperties", "BEGIN");
        // The preference-scope URL is captured before the end of this method replaces it with
        // SERVER_URL, and the config connections below use this earlier value.
        String serverURL = AppsUtil.getPrefScopeServerURL();
        if(null != props && props.size()>0){
        try{
        String authenticationType  = PrefUtil.getServerPreferenceSubType("CONNECTION-SETTINGS");
        // Each pending name and value is stored under CONNECTION-SETTINGS for the current subtype
        // before the login settings are read back, so the reads below see the new values.
        for(String preferenceName:props.keySet())
            PrefUtil.setServerPreferenceValue("CONNECTION-SETTINGS",authenticationType,preferenceName,props.get(preferenceName), false);
        Map<String,String> loginConnProps  = new HashMap<String,String>();
        if(authenticationType.equals("HTTP_BASIC")){
            String mobileAgent  = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS","APPS_MOBILE_AGENT",false);        
            String sessionTimeout  = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS","SessionTimeOutValue",false);
            String idleTimeout  = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS","IdleTimeOutValue",false);
            loginConnProps.put("AuthServerType","HTTP_BASIC");
            loginConnProps.put("APPS_MOBILE_AGENT",mobileAgent);
            loginConnProps.put("SessionTimeOutValue",sessionTimeout);
            loginConnProps.put("IdleTimeOutValue",idleTimeout);
            AppLogger.logInfo(ConfigurationBean.class, "refreshConnectionProperties", "Updating HTTP Basic Auth Params ");
            LoginConnectionUtil.updateHttpBasicAuthentication(loginConnProps);
        }
        else if(authenticationType.equals("WEB_SSO")){
            // WEB_SSO needs the login, success, failure and logout URLs in addition to the agent
            // URL and timeouts.
            String mobileAgent  =PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS","APPS_MOBILE_AGENT",false);
            String loginUrl  =PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS","LoginURL",false);
            String loginSuccessUrl  =PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS","LoginSuccessURL",false);
            String loginFailureUrl  =PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS","LoginFailureURL",false);
            String logoutUrl  =PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS","LogoutURL",false);
            String sessionTimeout  = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS","SessionTimeOutValue",false);
            String idleTimeout  = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS","IdleTimeOutValue",false);
            loginConnProps.put("AuthServerType","WEB_SSO");
            loginConnProps.put("APPS_MOBILE_AGENT",mobileAgent);
            loginConnProps.put("LoginURL",loginUrl);
            loginConnProps.put("LoginSuccessURL",loginSuccessUrl);
            loginConnProps.put("LoginFailureURL",loginFailureUrl);
            loginConnProps.put("LogoutURL",logoutUrl);
            loginConnProps.put("SessionTimeOutValue",sessionTimeout);
            loginConnProps.put("IdleTimeOutValue",idleTimeout);
            AppLogger.logInfo(ConfigurationBean.class, "refreshConnectionProperties", "Updating Non-HTTP Basic Auth Params ");
            LoginConnectionUtil.updateNonHttpBasicAuthentication(loginConnProps);
        }
        // The REST connection takes the freshly stored APPS_MOBILE_AGENT, while the config
        // connections use the preference-scope URL captured on entry.
        updateNonLoginConnection("EBSRestConn");
        updateNonLoginConnection("EBSHTTPConfigConn",serverURL);
        updateNonLoginConnection("EBSHTTPSConfigConn",serverURL);
        updateNonLoginConnection("EBSConfigConn",serverURL);
        if(!authenticationType.equals("HTTP_BASIC")){
            // The variant called with true is tried first; a null or empty result falls back to
            // the variant called with false.
            String  sessionURL  = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "APPS_SESSION_SERVICE", true);
            sessionURL = (null != sessionURL && !sessionURL.isEmpty()) ? sessionURL : PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "APPS_SESSION_SERVICE", false);
            updateNonLoginConnection("EBSSessionConn", sessionURL);
        }
        // The active preference-scope URL is set back to the saved SERVER_URL once the connections
        // are updated.
        String serverEndPoint = PrefUtil.getPreferenceValue("SERVER_URL", "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
        AppsUtil.setPrefScopeServerURL(serverEndPoint);
        // Cleared last, so if an earlier step throws, the pending properties are not cleared by
        // this call.
        PrefUtil.resetNewPreferences();
        }catch(Exception e){
            AppLogger.logException(ConfigurationBean.class, "refreshConnectionProperties", e);
            // Any failure is logged and surfaced as one generic AdfException.
            throw new AdfException("Error in updating connection end points", AdfException.ERROR);   
        }
        }
    }
/**
 * Keeps SERVER_URL across the database wipe by reading it first and writing it back, and marks the
 * EULA accepted so the wipe does not bring the EULA page back.
 */
private void resetDB() {
	String serverURl =
		PrefUtil.getPreferenceValue("SERVER_URL", "GLOBAL",
		                            "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
	DBUtil.resetDb();
	PrefUtil.savePreferenceForUser("EULA_ACCEPTED", "Y", "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
	PrefUtil.savePreferenceForUser("SERVER_URL", serverURl, "GLOBAL","CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
	}

    /**
     * Fires a change event so a bound version field refreshes after an update check.
     */
    public void setCurrentServiceVersion(String currentServiceVersion) {
        String oldCurrentServiceVersion = this.currentServiceVersion;
        this.currentServiceVersion = currentServiceVersion;
        propertyChangeSupport.firePropertyChange("currentServiceVersion", oldCurrentServiceVersion, currentServiceVersion);
    }

    /**
     * Navigates to the default feature chosen when the class loaded, without the push-feature or
     * picker re-check that getFeatureToGoTo does.
     */
    public void goToDefaultFeature(ActionEvent actionEvent) {
        AdfmfContainerUtilities.gotoFeature(defaultFeature);
    }
    
    
    /**
     * Maps configDownloadStatus to a localized message. Statuses with no mapping, such as
     * RESTART_REQUIRED, "" or null, produce an empty message, and setMessage always runs, so an
     * older message is replaced.
     */
    private void msgToShow() {
        // Map the download status to the message shown to the user

              String statusMsg = "";
        AppLogger.logInfo(ConfigurationBean.class,"msgToShow"," message to be shown on the config status page is "+configDownloadStatus);

              if ("NOT_CONFIGURED".equals(configDownloadStatus)) {
                  statusMsg = AppsUtil.getLocaleValue("CC_LOGIN_NOT_CONFIGURED");
              } else if ("NOT_ENABLED".equals(configDownloadStatus)) {
                  statusMsg = AppsUtil.getLocaleValue("CC_LOGIN_APP_NOT_ENABLED");
              } else if ("OTHER_ERROR".equals(configDownloadStatus)) {
                  statusMsg = AppsUtil.getLocaleValue("CC_LOGIN_UPDATE_FAIL_MSG");
              }else if("NO_UPDATES".equals(configDownloadStatus)){
                  statusMsg = AppsUtil.getLocaleValue("CC_LOGIN_NO_NEW_UPDATES_MSG");
              }else if("RESTART_NOT_REQUIRED".equals(configDownloadStatus)){
                  statusMsg = AppsUtil.getLocaleValue("CC_LOGIN_RESTART_NOT_REQUIRED");
              }else if("INVALID_CONFIG".equals(configDownloadStatus)){
                  statusMsg = AppsUtil.getLocaleValue("CC_LOGIN_INAVILD_END_POINT_URL");
              }else if("CC_LOGIN_URL_CHANGED".equals(configDownloadStatus)){
                  statusMsg = AppsUtil.getLocaleValue("CC_LOGIN_URL_CHANGED_WARNING");  
              }           
              
            setMessage(statusMsg);
    
    }

    /**
     * Logs each new message and fires an event so the page text updates.
     */
    public void setMessage(String message) {
        AppLogger.logInfo(ConfigurationBean.class,"setMessage"," message that will be set is "+message);
        String oldMessage = this.message;
        this.message = message;
        propertyChangeSupport.firePropertyChange("message", oldMessage, message);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Read by the page to style the message as info or warning.
     */
    public void setMessageType(String messageType) {
        String oldMessageType = this.messageType;
        this.messageType = messageType;
        propertyChangeSupport.firePropertyChange("messageType", oldMessageType,
                                                 messageType);
    }

    public String getMessageType() {
        return messageType;
    }

	//Get Title for the status page
	public String getStatusTitle(){
		// NOT_CONFIGURED, NOT_ENABLED and INVALID_CONFIG share the configuration-error title,
		// OTHER_ERROR gets the update-failed title, and any other status gives an empty title.
		if("NOT_CONFIGURED".equals(configDownloadStatus)){
			return AppsUtil.getLocaleValue("CC_LOGIN_CONFIG_ERROR");
		}else if("NOT_ENABLED".equals(configDownloadStatus) || "INVALID_CONFIG".equals(configDownloadStatus)){
			return AppsUtil.getLocaleValue("CC_LOGIN_CONFIG_ERROR");
		}else if("OTHER_ERROR".equals(configDownloadStatus)){
			return AppsUtil.getLocaleValue("CC_LOGIN_UPDATE_FAILED");
		} else{
			return "";
		}
	}
    
    /**
     * Returns the CONFIGURED_TO_WAVE_2_1 preference value
     * @return Y or N
     */
    public String getIsAppConfiguredToWave2_1(){
        // Returns "N" once downloadConnectionXml has succeeded; any other value comes from
        // elsewhere.
        return PrefUtil.getPreferenceValue("CONFIGURED_TO_WAVE_2_1", "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
    }

    /**
     * Returns the last (auto or manual) updated date of preferences
     * @return Updated date
     */
    public String getLastUpdatedDate(){
       // The stored value is the Date.toString text saved by configureApplication or
       // checkServerForUpdates.
       return PrefUtil.getPreferenceValue("LAST_UPDATED_DATE", "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
    }

    /**
     * updates the configdownload status with CC_LOGIN_URL_CHANGED if the server endpoint URL has changed
     */
    public void initServerDetails(){
		  // Runs isdevicePrefURLChanged first, which also normalizes the preference-scope URL. The
		  // previous status is only logged and then cleared.
		  boolean _isUrlChanged  = isdevicePrefURLChanged();
		  String status  = getConfigDownloadStatus();
         AppLogger.logInfo(ConfigurationBean.class,"initServerDetails","configDownloadstatus is "+status);
		  // Reset the download status
		  setConfigDownloadStatus("");
		  // A changed URL produces the CC_LOGIN_URL_CHANGED status, its message and a warning
		  // style; otherwise the page shows no status.
		  if(_isUrlChanged){
			  setConfigDownloadStatus("CC_LOGIN_URL_CHANGED");
			  msgToShow();
			  setMessageType("warning");
		  }
    }

    public void changeServerURL(ActionEvent ae) {
        // Opens the container's preferences screen, where the server URL is edited.
        AdfmfContainerUtilities.showPreferences();
    }

    /**
     * Returns to the feature stored in pageFrom and clears it, so a second call without a new
     * pageFrom navigates with an empty id.
     */
    public void goToPrevFeature(ActionEvent actionEvent){
        String parentFeature  = AppsUtil.getELString("#{applicationScope.pageFrom}");
        AppsUtil.setELString("#{applicationScope.pageFrom}","");
        AdfmfContainerUtilities.gotoFeature(parentFeature);
    }

  
    /**
     * Startup routing, returning a navigation outcome. "configServerPage" is the default when
     * nothing else applies. There are three branches: the upgrade flow, an unchanged URL (with or
     * without a configured app) and a changed URL. The preset branches validate the preset URL and
     * either configure it or return "presetURLInvalid".
     */
    public String getFeatureToGoTo(){
      String featureToGoTo  =  "configServerPage";
      String isUpgradeFlow = AppsUtil.getELString("#{applicationScope.isUpgradeFlow}");
      AppLogger.logError(ConfigurationBean.class, "getFeatureToGoTo", "isUpgradeFlow set to : "+isUpgradeFlow);
      // Upgrade flow: the URL saved before the upgrade is the reference value for the checks
      // below.
      if(isUpgradeFlow.equalsIgnoreCase("Y")){
          String oldServerURL = PreferenceStore.getPreference("GLOBAL",
                                                              "CC_LOGIN",
                                                              "SERVER_URL",
                                                              DAOConstants.ENGLISH_LANGUAGE_CODE);
          // A preset URL that differs from the old saved URL is validated and applied, and the
          // upgrade steps below are skipped.
          if(AppsUtil.isServerURLPreset()){
               AppLogger.logError(ConfigurationBean.class, "getFeatureToGoTo", "presetServerURL is set");               
               String serverURL = AppsUtil.getPrefScopeServerURL(); 
               if (!serverURL.equalsIgnoreCase(oldServerURL)) {
                   AppLogger.logError(ConfigurationBean.class, "getFeatureToGoTo", "presetServerURL has been updated in the upgrade flow");
                    AppLogger.logError(ConfigurationBean.class, "getFeatureToGoTo", "serverURL is preset to " + serverURL);
                     if(isPresetServerURLValid().equalsIgnoreCase("Y")){                          
                       updateConnectionEndpoints(serverURL);
                       featureToGoTo  =  "defaultPage"; //homePage
                     }else{
                           featureToGoTo = "presetURLInvalid";
                       }
                 return featureToGoTo;
               }
          } 
        // Writes the old URL into the Config feature's configService endpoint preference through
        // an EL value expression, so the preference screen shows it.
        ValueExpression ve =
            AdfmfJavaUtilities.getValueExpression("#{preferenceScope.feature.oracle.apps.fnd.mobile.login.Config.configService.endPoint}",
                                                  String.class);
        ELContext context = AdfmfJavaUtilities.getELContext();
        // The context is marked resolved before setValue is called on the expression.
        context.setPropertyResolved(true);
        ve.setValue(context, oldServerURL);
        // after upgrade, 
        // 1. set isUpgradeFlow to N
        // 2. reset the connection property
        // 3. automatically start config so that the init is loaded
       // goto home page
        AppsUtil.setELString("#{applicationScope.isUpgradeFlow}", "N");
        // All four connections go back to the old URL before the configuration download, so
        // configureApplication talks to the server used before the upgrade.
        updateNonLoginConnection("EBSRestConn", oldServerURL);
        updateNonLoginConnection("EBSHTTPConfigConn", oldServerURL);
        updateNonLoginConnection("EBSHTTPSConfigConn", oldServerURL);
        updateNonLoginConnection("EBSConfigConn", oldServerURL);
        AppLogger.logInfo(ConfigurationBean.class, "getFeatureToGoTo", "invoking the configureApplication method");
          // Setting the field directly makes getServerURL inside configureApplication return the
          // old URL.
          this.serverURL = oldServerURL;
          // The outcome of configureApplication is ignored; the upgrade path marks the app
          // configured and goes to the default page whatever the download status was.
          configureApplication();
          // Cleared again after configureApplication returns.
          AppsUtil.setELString("#{applicationScope.isUpgradeFlow}", "N");
        // Update the login auth parameters from DB properties
          LoginConnectionUtil.updateHttpBasicAuthentication(DBUtil.getOldServerPreferencesMap());
          // Same bookkeeping as the success path of configureApplication: configured flag,
          // pageFrom, current feature, default-feature flag and service version, then the default
          // feature is reset.
          PrefUtil.savePreferenceForUser("APP_CONFIGURED", "Y", "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
          AppsUtil.setELString("#{applicationScope.pageFrom}", "oracle.apps.fnd.mobile.login.Config");
          AppLogger.logInfo(ConfigurationBean.class,"getFeatureToGoTo","#{applicationScope.pageFrom} is "+AppsUtil.getELString("#{applicationScope.pageFrom}"));
          AppLogger.logInfo(ConfigurationBean.class,"getFeatureToGoTo"," going to feature " + defaultFeature);
          AppsUtil.setELString("#{applicationScope.currentFeatureId}",defaultFeature);   
          AppsUtil.setELString("#{applicationScope.defaultFeatureSet}",  "Y");
          AppsUtil.setELString("#{applicationScope.EBSServiceVersion}",
                               PrefUtil.getServerPreferenceValue("APP-INFO", "version", false));
               AdfmfContainerUtilities.resetFeature(defaultFeature, true);
          // The upgrade path always ends on the default page.
          featureToGoTo   = "defaultPage"; // Home Page
          return featureToGoTo;
      }

      
      // Non-upgrade path; urlHasChanged may also set APP_CONFIGURED to "N" and reConfiguringApp to
      // "Y" as side effects.
      if( !urlHasChanged() ){
          // The server URL has not changed
          String appConfigured = PrefUtil.getPreferenceValue("APP_CONFIGURED","GLOBAL","CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
	     AppLogger.logInfo(ConfigurationBean.class,"appConfigured",appConfigured);
		
		 // Configured app with an unchanged URL: the connections are refreshed, an automatic
		 // update check may run, and then the default or push feature opens.
		 if("Y".equals(appConfigured)){
              Map<String,String> props = PrefUtil.getPropertiesToRefresh();
              // Pending connection properties take the full refresh; otherwise the connections are
              // repointed on every launch, the REST one from APPS_MOBILE_AGENT and the config ones
              // from getServerURL.
              if(props.size() > 0){
                  AppLogger.logError(ConfigurationBean.class, "getFeatureToGoTo", "Refreshing Connection Properties");
                     refreshConnectionProperties(props);
              }else{
                  AppLogger.logInfo(ConfigurationBean.class, "getFeatureToGoTo", "Updating REST connection property when app is restarted every time");
                  updateNonLoginConnection("EBSRestConn");
                  updateNonLoginConnection("EBSConfigConn",getServerURL());
                  updateNonLoginConnection("EBSHTTPConfigConn",getServerURL());
                  updateNonLoginConnection("EBSHTTPSConfigConn",getServerURL());
                  }
                  // The counter decides whether this launch also runs checkServerForUpdates; only
                  // a "RESTART" result stops the normal navigation.
                  if(isTimeForDownloadConfiguration()){
                      String downloadConfigStatus     =       checkServerForUpdates();
                      // Clearing pageFromCheckForUpdates after the automatic check keeps the
                      // "serverDetails" value it set from staying in application scope.
                      AppsUtil.setELString("#{applicationScope.pageFromCheckForUpdates}", "");                      
                      AppLogger.logError(ConfigurationBean.class, "getFeatureToGoTo", "Automatic Configuration Download Status - " + downloadConfigStatus);
                      if("RESTART".equals(downloadConfigStatus)){
                            return "RESTART";
                      }
                  }
		          AppsUtil.setELString("#{applicationScope.EBSServiceVersion}",
		                               PrefUtil.getServerPreferenceValue("APP-INFO",
		                                                                 "version",
		                                                                 false));
                  // Local copy that shadows the static field so the picker check and the push
                  // feature can change it for this call only.
                  String defaultFeature  =  ConfigurationBean.defaultFeature;                                    
                  if(PropertiesUtil.isUseRespPicker())
                    defaultFeature="oracle.apps.fnd.mobile.login.ResponsibilityPicker";
                  Map<String,String> authParams  =  PrefUtil.getAllAuthenticationParams();
                  // WEB_SSO also needs the session connection pointed at APPS_SESSION_SERVICE on
                  // each launch.
                  if(authParams.get("AuthServerType").equals("WEB_SSO"))
                      updateNonLoginConnection("EBSSessionConn", authParams.get("APPS_SESSION_SERVICE"));
                   AppsUtil.setELString("#{applicationScope.defaultFeatureSet}",  "Y");
                   AppsUtil.setELString("#{applicationScope.pageFrom}", "oracle.apps.fnd.mobile.login.Config");
                   // A pending push feature takes priority over the default or picker feature.
                   String pushFeature= AppsUtil.getELString("#{applicationScope.PUSH_FEATURE}");
                   if(!Utility.isEmpty(pushFeature)){
                    defaultFeature = pushFeature;
                    AppLogger.logInfo(ConfigurationBean.class,"getFeatureToGoTo","default feature chanaged to push feature");
                   } 
                   AppsUtil.setELString("#{applicationScope.currentFeatureId}",  defaultFeature);
                   AppLogger.logInfo(ConfigurationBean.class,"getFeatureToGoTo","#{applicationScope.pageFrom} is "+AppsUtil.getELString("#{applicationScope.pageFrom}"));
                   // Navigation happens here, and "defaultPage" is also returned as the outcome.
                   AdfmfContainerUtilities.gotoFeature(defaultFeature);
          featureToGoTo   =  "defaultPage";
        }else{
            // Unchanged URL but app not configured: only a preset URL is handled automatically;
            // otherwise the server page is shown.
            if(AppsUtil.isServerURLPreset()){
               String serverURL = AppsUtil.getPrefScopeServerURL();
                AppLogger.logError(ConfigurationBean.class, "getFeatureToGoTo", "serverURL is preset to " + serverURL);
                    if(isPresetServerURLValid().equalsIgnoreCase("Y")){
                        updateConnectionEndpoints(serverURL);
                       featureToGoTo  =  "defaultPage"; //homePage
                    }else{
                        featureToGoTo = "presetURLInvalid";
                    }
           }
      }
      }else{
          // Current endpoint URI differs with preference endpoint URI
          if(AppsUtil.isServerURLPreset()){
              // The URL differs from the saved one: a preset URL is validated and configured
              // directly, otherwise the user gets the server page.
              AppLogger.logError(ConfigurationBean.class, "getFeatureToGoTo", "presetServerURL has changed");               
              String serverURL = AppsUtil.getPrefScopeServerURL();
                 
              AppLogger.logError(ConfigurationBean.class, "getFeatureToGoTo", "serverURL is preset to " + serverURL);
              if(isPresetServerURLValid().equalsIgnoreCase("Y")){
                  updateConnectionEndpoints(serverURL);
                 featureToGoTo  =  "defaultPage"; //homePage
              }else{
                  featureToGoTo = "presetURLInvalid";
              }
          } 
      }
      // Any branch that did not return earlier ends with the value set above, "configServerPage"
      // if nothing changed it.
      return featureToGoTo;
    }

    /**
     * Same as the ActionEvent variant but usable as an action method; the empty outcome leaves
     * page navigation to gotoFeature.
     */
    public String goToPrevFeature(){
        String parentFeature  = AppsUtil.getELString("#{applicationScope.pageFrom}");
        AppsUtil.setELString("#{applicationScope.pageFrom}","");
        AdfmfContainerUtilities.gotoFeature(parentFeature);
        return "";
    }
/**
 * Return true if the configuration will be automatically downloaded from server. By default for every 5 logins
 * @return
 */    
public boolean isTimeForDownloadConfiguration(){
    // Trace with autoSyncInterval 5: after checkServerForUpdates stores "0", the next five calls
    // find 0 to 4, store 1 to 5 and return false. The sixth finds 5 and returns true without
    // incrementing, and the check it triggers resets the counter to 0.
    try{
        String strSyncCount     =       PrefUtil.getPreference("GLOBAL", "CC_LOGIN","APP_PREFERENCE_SYNC_COUTNT");
        // A missing counter counts as 0; a non-numeric value throws NumberFormatException, which
        // the catch below logs, returning false without changing the counter.
        int syncCount   = Utility.isEmpty(strSyncCount) ? 0 : Integer.parseInt(strSyncCount);
        // Only exact equality triggers; a stored value above the interval keeps incrementing and
        // never triggers.
        if(syncCount == autoSyncInterval){
            AppLogger.logError(ConfigurationBean.class, "isThisTimeForDownloadConfiguration","Automatically downloading configuration");
            return true;
        }else{
            AppLogger.logError(ConfigurationBean.class, "isThisTimeForDownloadConfiguration","Configuration will download automatically in " + (autoSyncInterval - syncCount) + " logins");
            syncCount++;
            PrefUtil.savePreferenceForUser("APP_PREFERENCE_SYNC_COUTNT", ""+syncCount, "GLOBAL", "CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
        }
    }catch(Exception e){
        AppLogger.logError(ConfigurationBean.class, "isThisTimeForDownloadConfiguration","Error while checking if configurations to download - " + e.getMessage());
    }
    return false;
}

    /**
     Returns Y when the pre-config file has an end point URL
     defined. The URL could be correct or malformed. (validation happens
     later)
     @return  Y if the server URL is preset, otherwise N
     **/
    public String isServerURLPreConfigured(){
      // "Y" only says a preset URL exists; its format and reachability are checked by
      // isPresetServerURLValid.
      if(AppsUtil.isServerURLPreset()){
          String serverURL    = AppsUtil.getPrefScopeServerURL();
          AppLogger.logError(ConfigurationBean.class, "isServerURLPreConfigured", "The server URL is preconfigured to "+serverURL);
          return "Y";
      } 
        AppLogger.logError(ConfigurationBean.class, "isServerURLPreConfigured", "The server URL is not preconfigured");
        return "N";
    }
    
   /**
   * Checks that  the preset server URL is in valid format + is the server reachable and TLS is compatible
   * @return Y if preset server is in a valid URL format + is reachable and TLS compatible, otherwise N
   */
    public String isPresetServerURLValid(){
        AppLogger.logError(ConfigurationBean.class, "isPresetServerURLValid", "Preset Server URL validation starts");
         // Reads the preset URL as it sits in the preference scope, without truncation.
         String serverURL = AppsUtil.getPrefScopeServerURL();
        /** 
        * Check if the the preset server URL is in the correct format. 
        * If it is in correct format, check of server is reachable on host port
        * **/
        if(RestUtil.validateURLFormat(serverURL)){
             // Reachability is tested only after the format check passes; a bad format skips the
             // network test.
             RestUtil.URLStatus urlStatus = RestUtil.isUrlValid(serverURL);
            if(!urlStatus.isValid()){
                // Same certificate classification as updateConnectionsEndpoints: certificate-path,
                // TLS-handshake or certificate exception names give the TLS message and status,
                // and anything else gives the generic server error.
                if(urlStatus.getErrorMsg().contains("sun.security.provider.certpath.SunCertPathBuilderException") || urlStatus.getErrorMsg().contains("javax.net.ssl.SSLHandshakeException") || urlStatus.getErrorMsg().contains("java.security.cert.CertificateException")){
                    String statusMsg = AppsUtil.getLocaleValue("CC_LOGIN_PRESET_TLS_ERROR");
                    setMessage(statusMsg);
                    // Assigned directly, so no presetServerStatus change event fires.
                    presetServerStatus = "PRESET_SERVER_TLS_ERROR";
                    AppLogger.logError(ConfigurationBean.class, "isPresetServerURLValid", "Preset Server URL failed TLS validation");
                }else{
                     String statusMsg = AppsUtil.getLocaleValue("CC_LOGIN_SERVER_INVALID_GENERIC");
                     setMessage(statusMsg);
                     presetServerStatus = "PRESET_SERVER_ERROR";
                     AppLogger.logError(ConfigurationBean.class, "isPresetServerURLValid", "Preset Server URL invalid");
                }
                 // Every "N" result also sets NOT_CONFIGURED so the status page shows the
                 // configuration-error title.
                 setConfigDownloadStatus("NOT_CONFIGURED");                
                 return "N";
             }else{
               return "Y";
             }     
         }else{
            // A malformed preset URL gets its own message but the same PRESET_SERVER_ERROR status
            // as an unreachable server.
            String statusMsg = AppsUtil.getLocaleValue("CC_LOGIN_PRESET_SERVER_INVALID");
            setMessage(statusMsg);  
            presetServerStatus = "PRESET_SERVER_ERROR";
            AppLogger.logError(ConfigurationBean.class, "isPresetServerURLValid", "Preset Server URL is in incorrect format");
          setConfigDownloadStatus("NOT_CONFIGURED");
          return "N";
         }
    }
    
	}
