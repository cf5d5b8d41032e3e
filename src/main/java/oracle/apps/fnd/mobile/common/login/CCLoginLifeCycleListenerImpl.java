/*
 * Sets up the app at startup, handles login and logout, and supplies push-notification settings as
 * a MAF lifecycle, push-config and authentication listener. start calls initializeApp, which
 * creates the local database when its file is absent. initializeApp then picks the server URL from
 * EMM config or preset preferences, checks for an upgrade, sets the branding name and sets the log
 * level. loginSuccessful resets AppStateTracker flags, may contact the session service, then
 * starts post-login threads and navigates to a feature. logout may call the server logout page
 * before the appLogout hook. Methods share state through PreferenceStore/PrefUtil preferences and
 * applicationScope EL values such as defaultFeatureSet, pageFrom and disableChangeURL.
 */
package oracle.apps.fnd.mobile.common.login;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ValueExpression;

import oracle.adfmf.application.LifeCycleListener;
import oracle.adfmf.application.PushNotificationConfig;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.event.EventSource;
import oracle.adfmf.framework.event.EventSourceFactory;
import oracle.adfmf.framework.security.AuthenticationListener;
import oracle.adfmf.util.Utility;
import oracle.apps.fnd.mobile.common.beans.ResponsibilityAppScopeBean;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.db.DBConnectionFactory;
import oracle.apps.fnd.mobile.common.db.DBUtil;
import oracle.apps.fnd.mobile.common.notifications.EBSPushEventListener;
import oracle.apps.fnd.mobile.common.notifications.PushEventListener;
import oracle.apps.fnd.mobile.common.springboard.SpringBoardBean;
import oracle.apps.fnd.mobile.common.state.AppStateTracker;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.DeviceUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.apps.fnd.mobile.common.utils.PropertiesReader;
import oracle.apps.fnd.mobile.common.utils.PropertiesUtil;
import oracle.apps.fnd.mobile.common.utils.RestUtil;
import oracle.maf.api.dc.ws.rest.RestServiceAdapter;
import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

/**
 *
 * Integrated Common Login lifecycle listener implementation
 *
 */
public class CCLoginLifeCycleListenerImpl implements LifeCycleListener, PushNotificationConfig, AuthenticationListener {
    
    /**
     * initializeApp runs first, so the database file is created when missing before this method
     * writes any preference.
     */
    @Override
    public void start() {
        initializeApp();
        // Reset the stored token id preference
        PrefUtil.savePreferenceForUser("APP_PREFERENCE_TOKEN_ID_NEW", "NULL",
                                        "GLOBAL",
                                        "CC_LOGIN",
                                        DAOConstants.ENGLISH_LANGUAGE_CODE);

        // Push registration runs last, after the properties, preferences and log level have been
        // set up.
        registerAppForPushNotification();
    }

    /**
     * registerPushListener is called three times here; with the default implementation it returns
     * null, so only the else branch runs. The listener wrapped in EBSPushEventListener comes from
     * the third call, so an override that builds a new object on each call passes a different
     * instance from the one tested.
     */
    private void registerAppForPushNotification() {
         // String concatenation logs the text "null" when no listener is supplied.
         AppLogger.logError(this.getClass(), "registerAppForPushNotification", "" + registerPushListener());
        if (registerPushListener() != null) {
            AppLogger.logError(CCLoginLifeCycleListenerImpl.class, "registerAppForPushNotification", "Push is enabled for application");
            EventSource evtSource = EventSourceFactory.getEventSource("NativePushNotification");
            evtSource.addListener(new EBSPushEventListener(registerPushListener()));
        } else {
            AppLogger.logError(this.getClass(), "registerAppForPushNotification", "registerPushListener is null");
        }
    }

    public void initializeApp() {
        // Starts as an empty map so that, if reading the properties throws, the upgrade flow still
        // gets a non-null map.
        Map<String, String> propsMap = new HashMap<String, String>();
        try {
              PropertiesReader.readProperties();
              propsMap = PropertiesReader.getPropsMap();                 
        } catch (Exception e) {
              // A failure here is logged under the name "start" and startup continues with the
              // empty map.
              AppLogger.logException(CCLoginLifeCycleListenerImpl.class,
                                     "start",
                                     e);
        }

        // The database file path is the root returned for argument 1, then "/", DB_NAME and ".db".
        File dbFile = new File(AdfmfJavaUtilities.getDirectoryPathRoot(1) +
                               "/" + DBConnectionFactory.DB_NAME + ".db");
        // check if db is already there, if not initialize it
        if (!dbFile.exists()) {
            // Runs only when the file is absent. On failure the full stack trace is logged at
            // error level and startup goes on without a database.
            try {
                DBUtil.initializeDatabase(DBConnectionFactory.DB_NAME);
            } catch (Exception e) {
                Writer result = new StringWriter();
                PrintWriter pw = new PrintWriter(result);
                e.printStackTrace(pw);
                AppLogger.logError(CCLoginLifeCycleListenerImpl.class,
                                       "start",
                                       "Error " + result.toString());
            }
            
        } 
    
        // Values from the EMM app config; they take precedence over the preset server URL
        // preferences read below.
        String emmServerURL = AppsUtil.getELString("#{emmAppConfig.Server_URL}");
        String emmServerURLAllowChange = AppsUtil.getELString("#{emmAppConfig.Server_URL_Allow_Change}");
        // Truncating the ending / only if it exist
        emmServerURL = AppsUtil.truncateUrl(emmServerURL);
        String serverURL = PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.login.server.url",
                                                                      DAOConstants.ENGLISH_LANGUAGE_CODE);
        String presetServerURLEditable =
            PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.login.server.url.allow_change",
                                                                      DAOConstants.ENGLISH_LANGUAGE_CODE);
        // Truncating the ending / only if it exist
        serverURL = AppsUtil.truncateUrl(serverURL);
        AppLogger.logInfo(getClass(), "InitializeApp", "Server_URL from EMM config: " + emmServerURL);
        AppLogger.logInfo(getClass(), "InitializeApp", "Server_URL_Allow_Change from EMM config: " + emmServerURLAllowChange);
        AppLogger.logInfo(getClass(), "InitializeApp", "Server_URL from ebs properties: " + serverURL);
        AppLogger.logInfo(getClass(), "InitializeApp", "Server_URL_Allow_Change from ebs properties: " + presetServerURLEditable);
        
        // If neither an EMM nor a preset URL is present, neither branch runs, so disableChangeURL
        // and the preference-scope server URL are left as they were.
        if(!Utility.isEmpty(emmServerURL)) {
            // EMM Flow
            if(null != emmServerURLAllowChange && !Utility.isEmpty(emmServerURLAllowChange) && emmServerURLAllowChange.equalsIgnoreCase("Y")){
                AppsUtil.setELString("#{applicationScope.disableChangeURL}", "N"); 
            } else {
                AppsUtil.setELString("#{applicationScope.disableChangeURL}", "Y");
            }
            PrefUtil.savePreferenceForCurrentUser("EMM_SERVER_URL", emmServerURL, 
                                                  "CC_LOGIN", 
                                                  DAOConstants.ENGLISH_LANGUAGE_CODE);
            // A user-edited URL survives only when the preset URL is editable, a preference-scope
            // URL exists and it was marked changed. Otherwise the EMM URL overwrites the
            // preference-scope URL below.
            if(AppsUtil.isPresetServerURLEditable() && !Utility.isEmpty(AppsUtil.getPrefScopeServerURL()) && AppsUtil.isPresetServerURLChanged()){
                emmServerURL = AppsUtil.getPrefScopeServerURL(); 
            }
            AppsUtil.setPrefScopeServerURL(emmServerURL);
        } else if(!Utility.isEmpty(serverURL)){
            // Pre-configured flow
           if (!Utility.isEmpty(presetServerURLEditable) && presetServerURLEditable.equalsIgnoreCase("Y")) {
               AppsUtil.setELString("#{applicationScope.disableChangeURL}", "N");        
           } else {
                AppsUtil.setELString("#{applicationScope.disableChangeURL}", "Y");        
           }
            // Same choice as the EMM branch, but the preset URL is recorded under
            // PRE_CONFIGURED_SERVER_URL.
            PrefUtil.savePreferenceForCurrentUser("PRE_CONFIGURED_SERVER_URL", serverURL,
                                                  "CC_LOGIN",                                                 
                                                  DAOConstants.ENGLISH_LANGUAGE_CODE);
            if(AppsUtil.isPresetServerURLEditable() && !Utility.isEmpty(AppsUtil.getPrefScopeServerURL()) && AppsUtil.isPresetServerURLChanged()){
                serverURL = AppsUtil.getPrefScopeServerURL(); 
            }
            AppsUtil.setPrefScopeServerURL(serverURL);
        }


        // Upgrade flow check
        String appVersionInDB =
            PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "APP_VERSION", DAOConstants.ENGLISH_LANGUAGE_CODE);
        // A null stored version becomes "", which never equals a real version string, so the
        // comparison below cannot throw.
        appVersionInDB = (appVersionInDB == null) ? "" : appVersionInDB;
        String appVersion = AdfmfContainerUtilities.getApplicationInformation().getVersion();
        AppLogger.logInfo(this.getClass(), "initializeApp", "appVersionInDB is " + appVersionInDB);
        AppLogger.logInfo(this.getClass(), "initializeApp", "app Version is " + appVersion);
        String oldServerURL =
            PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "SERVER_URL", DAOConstants.ENGLISH_LANGUAGE_CODE);
        // The upgrade flow needs both a version change and an existing SERVER_URL preference. For
        // example, stored "1.0", running "1.1" and a non-empty SERVER_URL enter the flow.
        // APP_VERSION is written only here, so the next start with "1.1" skips it. A fresh install
        // with no SERVER_URL never enters the flow.
        if (!(appVersionInDB.equals(appVersion)) && oldServerURL != null && !oldServerURL.isEmpty()) {
            AppLogger.logInfo(this.getClass(), "initializeApp", "Entered upgrade flow");
            AppsUtil.setELString("#{applicationScope.isUpgradeFlow}", "Y");
            DBUtil.populateEBSProperties(propsMap);
            PreferenceStore.setPreference("GLOBAL", "CC_LOGIN", "APP_VERSION", appVersion, DAOConstants.ENGLISH_LANGUAGE_CODE);
        }
        
        String bundleName=PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.login.bundle.name", DAOConstants.ENGLISH_LANGUAGE_CODE);
        
        // The app name preference holds either a literal name or an EL expression beginning with
        // "#{".
        String appNameEL=PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.login.appname", DAOConstants.ENGLISH_LANGUAGE_CODE);
        // A literal name is used as is; an EL expression leaves brandingAppName empty so it is
        // resolved from the resource bundle below.
        String brandingAppName=appNameEL.startsWith("#{")?"":appNameEL;
        if(brandingAppName.isEmpty()){
            // The bundle variable is the text between "#{" and the first "." after it; for
            // "#{bundle.APP_NAME}" it is "bundle".
            String bundleVar=appNameEL.substring(2, appNameEL.indexOf(".",2));
            AppLogger.logInfo(this.getClass(), "activate", "bundle variable is "+bundleVar);
            // The bundle must be loaded under that variable before the expression is evaluated, or
            // the EL lookup cannot resolve it.
            AdfmfJavaUtilities.loadXliffResourceBundle(bundleName, bundleVar);
            ValueExpression ve = AdfmfJavaUtilities.getValueExpression(appNameEL, String.class);
            String appName=(String)ve.getValue(AdfmfJavaUtilities.getELContext());
            AppLogger.logInfo(this.getClass(), "activate", "app name from bundle is "+appName);
            brandingAppName=appName;            
        }
        // Stored in application scope whether the name came from the literal or from the bundle.
        AppsUtil.setELString("#{applicationScope.brandingappname}",brandingAppName);
        
        //set log level according to the diagnostics setting
        setLogLevel();
    }
    /**
     * No work is done when the application stops.
     */
    @Override
    public void stop() {
    }
    /**
     * Only logs; nothing is re-initialized when the app returns to the foreground.
     */
    @Override
    public void activate() {
        AppLogger.logInfo(this.getClass(), "activate", "just checking..");
    }
    /**
     * No work is done when the application moves to the background.
     */
    @Override
    public void deactivate() {
    }

    /**
     * Three outcomes follow, depending on defaultFeatureSet and pageFrom. If defaultFeatureSet is
     * "Y", the flag is consumed and, unless the responsibility picker is used, threads start and
     * the app may navigate to the default feature. Otherwise, unless login was entered from the
     * ConfigSecured feature, the app goes to the picker or starts threads and goes to the default
     * feature. If login came from ConfigSecured, no threads start and no navigation happens.
     */
    @SuppressWarnings("unchecked")
    @Override
     public void loginSuccessful(String credentialStoreKey) {
         AppLogger.logError(CCLoginLifeCycleListenerImpl.class,"loginSuccessful","entered the login hook point");
         // Per-session flags are cleared for the new login; startThreadsAfterLogin sets the
         // metrics flag to true again.
         AppStateTracker.setLogooutInvoked(false);
         AppStateTracker.setContextIntialized(false);
         AppStateTracker.setMetricsInvoked(false);
         // Only the WEB_SSO connection subtype contacts the session service. Its result string is
         // only logged and does not stop the login.
         AppLogger.logError(CCLoginLifeCycleListenerImpl.class,"loginSuccessful","auth server type "+PrefUtil.getServerPreferenceSubType("CONNECTION-SETTINGS"));
         //if Non-web-sso authentication, do not connect to session service
         if (PrefUtil.getServerPreferenceSubType("CONNECTION-SETTINGS").equals("WEB_SSO")) {
             String status = connectToSessionService();
             AppLogger.logInfo(CCLoginLifeCycleListenerImpl.class, "loginSuccessful", "Status of session service connection " + status);
         } else {
             AppLogger.logInfo(CCLoginLifeCycleListenerImpl.class, "loginSuccessful", " Not connected to session service because this is Non-Web-SSO authentication type or its a reconfiguration flow");
         }
         //lower casing the user name obtained through MAF
         String username=String.valueOf(AppsUtil.getELString("#{securityContext.userName}")).toLowerCase(Locale.US);
         AppLogger.logInfo(this.getClass(), "loginSuccessful", "current user name is "+username);
         // Stored so that logout can record this name as the previous user.
         AppsUtil.setCurrentUserName(username);
         String isDefaultFeatureSet = AppsUtil.getELString("#{applicationScope.defaultFeatureSet}");
         AppLogger.logInfo(CCLoginLifeCycleListenerImpl.class,"loginSuccessful"," default Feature set by configuration listener "+isDefaultFeatureSet);
         AppLogger.logInfo(CCLoginLifeCycleListenerImpl.class,"loginSuccessful"," default feature set by MAF "+AdfmfJavaUtilities.getFeatureId());
         // The previous pageFrom value is read before being overwritten with "login", so after
         // this point it survives only in incomingFeatureId.
         String incomingFeatureId = AppsUtil.getELString("#{applicationScope.pageFrom}");         
         AppsUtil.setELString("#{applicationScope.pageFrom}", "login");
         AppLogger.logInfo(CCLoginLifeCycleListenerImpl.class,"loginSuccessful"," login hook is called from  "+incomingFeatureId);
         
         //feature index is read from preference and 
         //set to cached bean
         String defaultFeatureIdx = AppsUtil.getDefaultFeatureIdx();
         // The default feature index from preferences is cached in SpringBoardBean before any
         // navigation.
         SpringBoardBean.setFeatureIdx(defaultFeatureIdx);
         //navigating to default feature read from AppConfig file.
         if("Y".equals(isDefaultFeatureSet)){
         // Resetting the flag to "N" means this branch runs only once for each time the flag is
         // set to "Y".
         AppsUtil.setELString("#{applicationScope.defaultFeatureSet}", "N");
         AppLogger.logInfo(CCLoginLifeCycleListenerImpl.class,"loginSuccessful"," default Feature is reset");
         // When the responsibility picker is in use, this branch does nothing further: no threads
         // start and no navigation happens.
         if(!PropertiesUtil.isUseRespPicker()){
            
            String defaultFeature = PropertiesUtil.getDefaultAppFeature();
            String currentFeature = AppsUtil.getELString("#{applicationScope.currentFeatureId}" );
            // Threads start before the navigation check, so they run whether or not the feature is
            // reset.
            LoginBackEndActivities.startThreadsAfterLogin();        
             // No navigation happens when the current feature is already the default, or when a
             // push feature id was stored while the app was killed, so the push target is not
             // replaced.
             String pushFeature = AppsUtil.getELString("#{applicationScope.PUSH_FEATURE}" );
             //no navigation when a push feature id was received during killed state.
             if(!currentFeature.equals(defaultFeature) && Utility.isEmpty(pushFeature) ){
                 AppLogger.logInfo(CCLoginLifeCycleListenerImpl.class,"loginSuccessful"," navigating to  "+defaultFeature+" after kill and restart of app");
                 AdfmfContainerUtilities.resetFeature(defaultFeature, true);
             }
        }
     }else if (!"oracle.apps.fnd.mobile.login.ConfigSecured".equals(incomingFeatureId)){
             
             //navigate to the responsibility picker when it is in use
             if(PropertiesUtil.isUseRespPicker()){
                 // The responsibility name is cleared before showing the picker. The early return
                 // skips startThreadsAfterLogin on this path.
                 AppsUtil.setELString("#{applicationScope.ResponsibilityAppScopeBean.respDisplayName}","");
                 String defaultFeature = "oracle.apps.fnd.mobile.login.ResponsibilityPicker";
                 AdfmfContainerUtilities.resetFeature(defaultFeature, true);
                 return;
                 
             } 
           // Post-login threads start before the default feature is reset.
           LoginBackEndActivities.startThreadsAfterLogin();
           String defaultFeature = PropertiesUtil.getDefaultAppFeature();
           AppLogger.logInfo(CCLoginLifeCycleListenerImpl.class,"loginSuccessful"," navigating to  "+defaultFeature);
           AdfmfContainerUtilities.resetFeature(defaultFeature, true);    
          
         }
     }
    /**
     * Clears per-user state, logs out of the server for WEB_SSO, then calls the appLogout hook.
     */
    @Override
    public void logout(String credentialStoreKey) {
        AppLogger.logError(this.getClass(),"logout","invoke ");
        ValueExpression ve = 
            AdfmfJavaUtilities.getValueExpression("#{securityContext.userName}", Object.class);
        // String.valueOf turns a null user name into the text "null", which is not empty, so the
        // WEB_SSO logout request still goes out in that case.
        String username=String.valueOf(ve.getValue(AdfmfJavaUtilities.getELContext())).toLowerCase(Locale.US);                
        AppLogger.logInfo(this.getClass(), "logout", "previous user name is "+username);
        // The previous user comes from the name saved at login, not from the security-context
        // value read above.
        AppsUtil.setPrevUserName(AppsUtil.getCurrentUserName());
        ResponsibilityAppScopeBean.setCurrentResponsibilityBean(null);
        // web-sso authentication type logout EBS services.
        if (PrefUtil.getServerPreferenceSubType("CONNECTION-SETTINGS").equals("WEB_SSO") &&
            !username.isEmpty()) {

            // Sends a request for the mLogout function on RF.jsp through the EBSRestConn
            // connection. Exceptions are logged by message only, and the success message below is
            // logged whether or not the request threw.
            try {
                RestUtil rest = new RestUtil();
                rest.setConnection("EBSRestConn");
                rest.setRequestURL("/OA_HTML/RF.jsp?function_id=mLogout");
                rest.processRequest();
            } catch (Exception e) {
                AppLogger.logError(CCLoginLifeCycleListenerImpl.class,
                                   "logout",
                                   e.getMessage());
            }
            AppLogger.logError(CCLoginLifeCycleListenerImpl.class, "logout", "Successfully executed the logout service");

        }
        // The subclass hook runs on every logout, after the optional server logout.
        appLogout();
    }

    /**
     * Makes a single GET to the EBSSessionConn connection, because the retry limit is 0. It sends
     * the current language and the stored SERVER_URL preference as headers. Only HTTP 200 yields
     * "SUCCESS"; any other status or any exception yields "FAILURE".
     */
    private String connectToSessionService() {
        try {
            RestServiceAdapter restServiceAdapter =
                RestServiceAdapterFactory.newFactory().createRestServiceAdapter();
            restServiceAdapter.clearRequestProperties();
            restServiceAdapter.setConnectionName("EBSSessionConn");
            restServiceAdapter.setRequestMethod("GET");
            restServiceAdapter.addRequestProperty("Accept-Language", AppsUtil.getLanguageCode());
            restServiceAdapter.addRequestProperty("X-Ebs-Wep", PrefUtil.getPreferenceValue("SERVER_URL", "GLOBAL",
                                                                 "CC_LOGIN",                                                              
                                                                 DAOConstants.ENGLISH_LANGUAGE_CODE));
            restServiceAdapter.setRetryLimit(0);

            // An empty body is sent, because this is a GET.
            restServiceAdapter.send("");

            int responseCode = restServiceAdapter.getResponseStatus();

            AppLogger.logInfo(CCLoginLifeCycleListenerImpl.class, 
                              "connectToSessionService",
                              "Accept Language is set to " + AppsUtil.getLanguageCode());
            AppLogger.logInfo(CCLoginLifeCycleListenerImpl.class, 
                              "connectToSessionService",                      
                              "connecting to endpoint " + restServiceAdapter.getConnectionEndPoint("EBSSessionConn"));
            if (responseCode != 200) {
                AppLogger.logError(CCLoginLifeCycleListenerImpl.class, 
                                   "connectToSessionService", "Unable to connect to the session service");
                return "FAILURE";
            }
        } catch (Exception e) {
            AppLogger.logError(CCLoginLifeCycleListenerImpl.class, "connectToSessionService", e.getMessage());
            return "FAILURE";
        }
        AppLogger.logError(CCLoginLifeCycleListenerImpl.class, "connectToSessionService", "Successfully connected to the session service");
        return "SUCCESS";
    }

    /**
     * Can be overridden to supply custom logout logic.
     */
    protected void appLogout() {
    }

    /***
     * Sets the application log level to FINE when mobile diagnostics is ON,
     * otherwise to SEVERE.
     */
    private void setLogLevel() {
        // The logger level is changed only when it differs from the target. The before and after
        // levels are logged at both info and error level, so they appear even when the logger is
        // left at SEVERE.
        if (AppsUtil.isDiagnosticsOn()) {
            //Setting the log level to fine when Mobile Diagnostics is ON.
            Logger logger = Utility.ApplicationLogger;
            Level currentLogLevel = logger.getLevel();
            if (!currentLogLevel.equals(Level.FINE)) {
                Level newLevel = Level.parse("FINE");
                AppLogger.logInfo(this.getClass(),"initializeApp","Logging info log - Current Level set is :: " +
    currentLogLevel);
                AppLogger.logError(this.getClass(),"initializeApp","Logging severe log - Current Level set is :: " +
    currentLogLevel);
                logger.setLevel(newLevel);
                AppLogger.logInfo(this.getClass(),"initializeApp","Logging info log - updated Level set is :: " +
    logger.getLevel());
                AppLogger.logError(this.getClass(),"initializeApp","Logging info log - updated Level set is :: " +
    logger.getLevel());
            } //end of if.

        } else {
            //Setting the log level to severe when mobile diagnostics is OFF.
            Logger logger = Utility.ApplicationLogger;
            Level currentLogLevel = logger.getLevel();
            if (!currentLogLevel.equals(Level.SEVERE)) {
                Level newLevel = Level.parse("SEVERE");
                AppLogger.logInfo(this.getClass(),"initializeApp","Logging info log - Current Level set is :: " +
        currentLogLevel);
                AppLogger.logError(this.getClass(),"initializeApp","Logging severe log - Current Level set is :: " +
        currentLogLevel);
                logger.setLevel(newLevel);
                AppLogger.logInfo(this.getClass(),"initializeApp","Logging info log - updated Level set is :: " +
        logger.getLevel());
                AppLogger.logError(this.getClass(),"initializeApp","Logging severe log - updated Level set is :: " +
        logger.getLevel());
            } //end of if.

            }//end of else.
    
    }

    /**
     * Returns a fixed notification style value of 1 for the push configuration.
     */
    public long getNotificationStyle() {
        return 1L;
    }

    /**
     * Returns the sender ID preference only on Android; on any other platform it returns null.
     */
    public String getSourceAuthorizationId() {
        AppLogger.logError(this.getClass(), "getSourceAuthorizationId", "enter");
        String appGcmProjectNo=null;
        if(DeviceUtil.isAndroid()){
        appGcmProjectNo=PrefUtil.getPreference("GLOBAL", "CC_LOGIN", "APP_PREFERENCE_ANDROID_SENDER_ID");
        AppLogger.logError(CCLoginLifeCycleListenerImpl.class, "getSourceAuthorizationId", "Android Sender ID  => "+appGcmProjectNo );
        }
        return appGcmProjectNo;
    }


    /**
     * Can be overridden to supply a push event listener; none by default.
     */
    public PushEventListener registerPushListener() {
        // The default null makes registerAppForPushNotification skip listener registration.
        return null;
    }
}
