package oracle.apps.fnd.mobile.common.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.el.ValueExpression;

import oracle.adfmf.framework.FeatureInformation;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.util.Utility;
import oracle.apps.fnd.mobile.common.db.DAOConstants;

/**
 * Utility Class for common util methods
 */
public class AppsUtil 
{
 
 
 private static String currentUserName = null;   
 private static String prevUserName = null;   
 private static boolean newUser = true;
 
 private static boolean reBranded =false;
 
 private static boolean diagnosticsOn = false;
 
 /**
  * checking if the logos are re-branded or not.
  * This is to be used on login page and forms page to be displayed.
  * @return boolean indicating if reBranded logos are used.
  */
 public static boolean isReBranded()
 {
   String brandingLogoLoc = "";
   boolean isCorporateLogoCustomized = false;
   // Side effect: this copies the logo into the temp directory. It comes back empty only when the
   // resource is missing from the classpath.
   String corporateLogoLoc = getImgTempFileLoc(".adf/META-INF/ebs/custom/CorporateLogo.png");
   if(corporateLogoLoc.isEmpty())
   {
     isCorporateLogoCustomized = false;
   }
   else
   {
     isCorporateLogoCustomized = true;
   }
       
   // check if the location of logo at runtime is from custom folder or not
   brandingLogoLoc = PrefUtil.getPreferenceValue("oracle.ebs.login.branding.applogo.location", "GLOBAL",
                                                 "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
   // reBranded is static and only ever set to true here, so once either check succeeds, later
   // calls return true for the rest of the process.
   if(brandingLogoLoc.contains(".adf/META-INF/ebs/custom") || isCorporateLogoCustomized)
   {
     reBranded=true;
   }
   return reBranded;
   
 }
    
 
 /**
  * set flag to indicate if a new user logged in.
  * @param newUser flag indicating the new user
  */ 
 public static void setNewUser(boolean newUser)
 {
   AppsUtil.newUser = newUser;
 }
    
 /**
  * will return flag indicating login of a new user.
  * @return boolean flag indicating new user
  */    
 public static boolean isNewUser()
 {
   // The current name is upper-cased, so the previous name must be stored upper-cased to compare
   // equal. A null previous name always counts as a new user.
   return !getCurrentUserName().equals(getPrevUserName());
 }
    
    
 /**
  * setting the logged in user to the utility to be used everywhere
  * @param currentUserName string for current user
  */
 public static void setCurrentUserName(String currentUserName)
 {
   AppsUtil.currentUserName = currentUserName;
 }
 
 /**
  * returning the current user
  * @return the current user name in upper case
  */   
 public static String getCurrentUserName()
 {
   // The name is resolved once and cached. A null EL value gives "", which is resolved again on
   // the next call.
   if(currentUserName == null || currentUserName.isEmpty())
   {
     ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{securityContext.userName}", Object.class);
     // Locale.US keeps the upper-casing independent of the device locale. For example, Turkish
     // would map "i" to a dotted capital.
     currentUserName = Objects.toString(ve.getValue(AdfmfJavaUtilities.getELContext()), "").toUpperCase(Locale.US);
   }
   return currentUserName;
 } 
    
    
 /**
  * set previous user name for comparison
  * @param prevUserName string for previous user
  */
 public static void setPrevUserName(String prevUserName)
 {
   AppsUtil.prevUserName = prevUserName;
 }
 
 
 /**
  * return previous user name
  * @return string for previous user
  */
 public static String getPrevUserName()
 {
   return AppsUtil.prevUserName;
 }
 
    private static final Class className = AppsUtil.class;


    public static void setELString(String expression,
                                   String value) {
        ValueExpression ve =
            AdfmfJavaUtilities.getValueExpression(expression, String.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), value);
    }

    /**
     * The EL expression is used to get the string from the data control
     * Style guide is #{bindings.[name]}
     * @param expression the EL expression to evaluate
     * @return the string value, or null if the expression cannot be found
     */
    public static String getELString(String expression) {
        ValueExpression ve =
            AdfmfJavaUtilities.getValueExpression(expression, String.class);
        String value = null;
        if (null != ve)
        {
            value = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        }
        else
        {
            AppLogger.logInfo(AppsUtil.class,"getELString","Exception => Expression "+expression+" cannot be found");
        }
        return value;
    }

    /**
     * Used to get the stack trace of a throwable as text
     * @param th Throwable type
     * @return String type
     */
    public static String message(Throwable th) {
        Writer result = new StringWriter();
        PrintWriter pw = new PrintWriter(result);
        th.printStackTrace(pw);
        return result.toString();
    }


    /**
     * To get the localized value in the string from the Xliff file for which the
     * Unique tag for which the value is localized needs to be passed as
     *        seen in XMLS
     * @param variableName String type
     * @return String type
     */
    public static String getLocaleValue(String variableName)
    {
      // The bundle must be registered under the variable "bundle" before the #{bundle.x}
      // expression below can resolve.
      AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "bundle");
      String variableValue =
                AppsUtil.getELString("#{bundle."+variableName+"}");
        return variableValue;
    }
    /**
     *  Truncates URL passed after the context root.
     * @param serverUrl args
     * @return URL truncated String
     */
    public static String truncateUrl(String serverUrl){
       int truncateAt =  serverUrl.indexOf("/", 8);
       if(truncateAt != -1){
        serverUrl = serverUrl.substring(0, truncateAt);
       }
        return serverUrl;
    }

    /**
     *  Returns the minutes/hours part of tag  <hours>x Hrs y Mins</hours>
     * @param timeInSeconds time
     * @return Tag Value
     */
    public static String formatTime(String timeInSeconds) 
    {
        // The input is treated as seconds, at 3600 per hour. 5400 gives "1 <HOUR> 30 <MINUTES>"
        // and 7200 gives "2 <HOURS>". Any non-zero value under 60, e.g. 45, gives "". Non-numeric
        // input throws NumberFormatException.
        int seconds = Integer.parseInt(timeInSeconds);
        // IF ZERO return 0
        if (seconds == 0)
        {
          return "0"+" "+ AppsUtil.getLocaleValue("CC_EBS_MINUTES");
        }
        //get Hours
        int hours = seconds / 3600;
        //get Mins
        int minutes = (seconds % 3600) / 60;
        
        StringBuffer sb = new StringBuffer();
 
        if (hours != 0)
        {
            sb.append(hours);
            if (minutes != 0)
            {
                // The HOUR key is used when minutes follow and the HOURS key when they don't; the
                // hour count does not decide.
                sb.append(" "+AppsUtil.getLocaleValue("CC_EBS_HOUR")+" ");
            }
            else
            {
                sb.append(" "+AppsUtil.getLocaleValue("CC_EBS_HOURS"));
            }
        }

        if (minutes != 0)
        {
          sb.append(minutes);
          sb.append(" "+AppsUtil.getLocaleValue("CC_EBS_MINUTES"));
        }
        // trim removes the trailing space left after the hour label.
        return sb.toString().trim();
    }
    
    /**
     *  Validates given string value to number and checks if the number 
     *  is greater than or equal to 30 Secs
     * @param number input
     * @return boolean value
     */
    public static boolean validPositiveNo(String number)
    {
        try
        {
          long lNo = Long.parseLong(number);
          // Values of 30 or more pass. Null or unparseable input returns false instead of
          // throwing.
          if(lNo >= 30L)
          {
            return true;
          }
          return false;
        }
        catch (Exception e)
        {
          return false;
        }
    }
    
    /**
     * Returns the Default Feature Id
     * @return the feature Index
     */
    public static String getDefaultFeatureIdx()
    { 
      String defaultFeatureIdx="0";
      FeatureInformation[] features = AdfmfContainerUtilities.getFeatures();
      String defaultFeatureId=PropertiesUtil.getDefaultAppFeature();
      // If several features match, the last one wins. With no match the index stays "0".
      for(int i=0;i<features.length; i++)
      {
        FeatureInformation feature = features[i];
        if(feature.getId().equals(defaultFeatureId))
        {
          defaultFeatureIdx=String.valueOf(i);
        }
      }
      return defaultFeatureIdx;
    }
      
    /**
     * Copies the image resource to a temp location.
     * @param currFileLoc location of the image resource
     * @return file URL of the temp location, or empty string if the resource cannot be found
     */
    public static String getImgTempFileLoc(String currFileLoc)
    {
      String logoTempLoc  = "";
        AppLogger.logInfo(AppsUtil.class, "getImgTempFileLoc", "branding logo location "+currFileLoc);
        // The substring keeps the leading slash, e.g. ".../custom/CorporateLogo.png" gives
        // "/CorporateLogo.png", which is appended straight to the root path. currFileLoc must
        // contain '/', or substring(-1) throws.
        String brandingLogoName = currFileLoc.substring(currFileLoc.lastIndexOf("/"));
        String tempLoc = AdfmfJavaUtilities.getDirectoryPathRoot(0);  
        tempLoc += brandingLogoName;
        try {
          
          ClassLoader cl = Thread.currentThread().getContextClassLoader();
          InputStream inputStream = cl.getResourceAsStream(currFileLoc);

          Path target = Paths.get(tempLoc);
          // With no copy options, an existing target throws FileAlreadyExistsException, which is
          // an IOException. That is logged below and the existing copy's URL is still returned. A
          // missing resource gives a null stream, so Files.copy throws NullPointerException and
          // the method returns "". The stream is closed either way.
          try (inputStream) {
            Files.copy(inputStream, target);
          }
                               
        }
        catch (NullPointerException nullPointerException)
        {
            // Do nothing if file cannot be found.
            return "";
        }
        catch (IOException ioe) {
            AppLogger.logException(AppsUtil.class, "getImgTempFileLoc", ioe);
        }
        
        logoTempLoc = "file://"+tempLoc;
        AppLogger.logInfo(AppsUtil.class, "getImgTempFileLoc", "returning temp location "+logoTempLoc);
        return logoTempLoc;
    }
    /**
     * Copies the resource at the given location to a temp location so that the device can display it.
     * @param currFileLoc location of the resource
     * @return the temp location of the file
     */
    public static String getTempFileLoc(String currFileLoc)
    {
      String logoTempLoc  = "";
        AppLogger.logInfo(AppsUtil.class, "getTempFileLoc", "branding logo location "+currFileLoc);
        String brandingLogoName = currFileLoc.substring(currFileLoc.lastIndexOf("/"));
        String tempLoc = AdfmfJavaUtilities.getDirectoryPathRoot(0);  
        tempLoc += brandingLogoName;
        try {
          
          ClassLoader cl = Thread.currentThread().getContextClassLoader();
          InputStream inputStream = cl.getResourceAsStream(currFileLoc);

          Path target = Paths.get(tempLoc);
          try (inputStream) {
            Files.copy(inputStream, target);
          }
                               
        }
        
        catch (Exception e)
        {
          AppLogger.logException(AppsUtil.class, "getTempFileLoc", e);
        }     
        // The plain path is returned even when the copy failed, because every exception above is
        // only logged.
        logoTempLoc = tempLoc;
        AppLogger.logInfo(AppsUtil.class, "getTempFileLoc", "returning temp location "+logoTempLoc);
        return logoTempLoc;
    }
     

    public static String getLanguageCode()
    {
                    
        Locale defaultLocale = Locale.getDefault();
        
        String language = defaultLocale.getLanguage();
        String territory = defaultLocale.getCountry();
        
        // Spanish maps to "es-es" for Spain and "es-us" otherwise. Portuguese maps to "pt-pt" for
        // Portugal and "pt-br" otherwise. Other languages keep Locale's upper-case country, e.g.
        // "en-US", or "en-" when there is no country.
        if (language.equals("es")) {
                if ("ES".equals(territory)) {
                        territory = "es";
                } else {
                        territory = "us";
                }                
        } else if  (language.equals("pt")) {
                if ("PT".equals(territory)) {
                        territory = "pt";
                } else {
                        territory = "br";
                }                
        }
                
        String languageCode = language + "-" + territory;
        
        return languageCode;
        
    }
    
    public static String getCommonLocaleValue(String bundle,String messageBundleKey,String[] args)
    {
        AdfmfJavaUtilities.loadXliffResourceBundle(bundle, "bundle");
        String variableValue =
                  AppsUtil.getELString("#{bundle."+messageBundleKey+"}");   
        // MessageFormat treats single quotes in the bundle text as quoting, so a literal
        // apostrophe must be doubled there.
        String messageText = MessageFormat.format(variableValue,(Object[]) args);  
          return messageText;
    }   

    public static boolean isDiagnosticsOn()
    {
        
        String userName = null;
        String diagnosticsFlag = null;
        
        // Any failure to resolve the user is swallowed, so only the GLOBAL setting is consulted.
        try {
          userName = AppsUtil.getCurrentUserName();
        }
        catch (Exception e)
        {
        }
        if (userName != null)
        {
          diagnosticsFlag =
              PreferenceStore.getPreference(userName, "CC_LOGIN", "DIAGNOSTICS_FLAG",DAOConstants.ENGLISH_LANGUAGE_CODE);
          AppLogger.logError(className, "isDiagnosticsOn",
                           "diagnostics flag at user level " + userName + ":" +
                           diagnosticsFlag);
        }
        
        // A non-empty user-level value decides outright, even if it is something other than "ON".
        // Only a missing or empty value falls back to GLOBAL.
        if (null != diagnosticsFlag && !diagnosticsFlag.isEmpty())
        {
          return diagnosticsFlag.equalsIgnoreCase("ON");
        }
        
        diagnosticsFlag = PreferenceStore.getPreference("GLOBAL","CC_LOGIN", "DIAGNOSTICS_FLAG",DAOConstants.ENGLISH_LANGUAGE_CODE);
        AppLogger.logError(className, "isDiagnosticsOn",
                           "diagnostics flag for global user " + diagnosticsFlag);
        
                                        
        // If the GLOBAL flag is not "ON", diagnostics are still on when the dev build has finest
        // logging enabled.
        return diagnosticsFlag.equalsIgnoreCase("ON") ? true: (PropertiesUtil.isDevLoggingFinest() && PropertiesUtil.isDevMode());
    }


    public static String constructRESTPayload(Map<String, String> payloadMap) {

        StringBuffer xmlPayloadStringBuffer =
            new StringBuffer("<xml>");
        Set<String> keySet = payloadMap.keySet();
        // Keys and values are inserted as-is, without XML escaping, in the map's iteration order,
        // one element per line. A null value is written as "null". An empty map gives
        // "<xml></xml>".
        for (String key : keySet) {
            String startTag = "<" + key + ">";
            String endTag = "</" + key + ">";
            xmlPayloadStringBuffer.append(startTag);
            xmlPayloadStringBuffer.append(payloadMap.get(key));
            xmlPayloadStringBuffer.append(endTag);
            xmlPayloadStringBuffer.append("\n");
        }
        xmlPayloadStringBuffer.append("</xml>");

        AppLogger.logInfo(className, "constructRESTPayload",
                          "XML Payload is " + xmlPayloadStringBuffer);

        return xmlPayloadStringBuffer.toString();

    }


    public static void openURLInAppBrowser(String featureId,
                                           String url) {
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(featureId,
                                                                  "openURLInAppBrowser",
                                                                  new Object[] { url });
    }

    /**
     * Deletes the specified folder.
     * @param  folderName Name of the folder which has to be deleted in /data/{folder here}
     */

    public static void deleteFolder(String folderName) {
        // Only files directly inside the folder are removed. A non-empty subdirectory makes its
        // own delete fail and the folder's delete fail; both failures are logged, not thrown.
        File attachmentsDir =
            new File(AdfmfJavaUtilities.getDirectoryPathRoot(3) + "/" +
                     folderName + "/");
         AppLogger.logError(className, "deleteFolder",
                               attachmentsDir + " about to be deleted");
        if (attachmentsDir.exists()) {
            try {
                File[] attachmentFiles = attachmentsDir.listFiles();
                for (File attachmentFile : attachmentFiles) {
                    AppLogger.logError(className, "deleteFolder",
                                       attachmentsDir + "/" + attachmentFile +
                                       " about to be deleted");
                    if (attachmentFile.delete()) {
                      AppLogger.logError(className, "deleteFolder",
                                         attachmentsDir + "/" + attachmentFile +
                                         " deleted");
                    } else {
                      AppLogger.logError(className, "deleteFolder",
                                         " unable to delete " +
                                         attachmentsDir + "/" + attachmentFile);
                    }
                }

                if (attachmentsDir.delete()) {
                  AppLogger.logError(className, "deleteFolder",
                                     attachmentsDir + " deleted");
                } else {
                  AppLogger.logError(className, "deleteFolder",
                                     " unable to delete " + attachmentsDir);
                }


            } catch (SecurityException se) {
                AppLogger.logError(AppsUtil.class, "deleteFolder", message(se));
            }
        }
    }
    
    public static void setPrefScopeServerURL(String serverURL)
    {      
         // When a preset URL exists and is locked, the stored endpoint is cleared. Readers then
         // take the URL from the preset preferences instead.
         if(isServerURLPreset() && !isPresetServerURLEditable())
         {
            setELString("#{preferenceScope.feature.oracle.apps.fnd.mobile.login.Config.configService.endPoint}","");          
         }
         else
         {
             setELString("#{preferenceScope.feature.oracle.apps.fnd.mobile.login.Config.configService.endPoint}",serverURL);
         }
    }

    public static String getPrefScopeServerURL()
    {
        if(isServerURLPreset() && !isPresetServerURLEditable())
        {
           // The EMM value takes precedence over the pre-configured one.
           String emmServerURL = PrefUtil.getPreference("GLOBAL","CC_LOGIN","EMM_SERVER_URL");
            
            if(Utility.isEmpty(emmServerURL)) 
            {
              String preConfiguredServerURL = PrefUtil.getPreference("GLOBAL","CC_LOGIN","PRE_CONFIGURED_SERVER_URL");
              return preConfiguredServerURL;           
            }

          return emmServerURL;          
        }
        return getELString("#{preferenceScope.feature.oracle.apps.fnd.mobile.login.Config.configService.endPoint}");
              
    }

public static String getPresetServerURL() {
        String emmServerURL =
            PrefUtil.getPreference("GLOBAL", "CC_LOGIN",
                                   "EMM_SERVER_URL");
        if (Utility.isEmpty(emmServerURL)) {
            String preConfiguredServerURL =
                PrefUtil.getPreference("GLOBAL", "CC_LOGIN",
                                       "PRE_CONFIGURED_SERVER_URL");
            return preConfiguredServerURL;
        }

        return emmServerURL;
    }

    public static boolean isServerURLPreset()
        {
        String emmServerURL =
                      PrefUtil.getPreference("GLOBAL", "CC_LOGIN",
                                             "EMM_SERVER_URL");
        String presetServerURL =
                        PrefUtil.getPreference("GLOBAL", "CC_LOGIN",
                                               "PRE_CONFIGURED_SERVER_URL");
        // A URL counts as preset if either preference is non-empty.
        return (!Utility.isEmpty(emmServerURL) || !Utility.isEmpty(presetServerURL));                   
        
    }

public static boolean isPresetServerURLEditable() {
        // Only "Y", in any case, locks the preset URL.
        return !getELString("#{applicationScope.disableChangeURL}").equalsIgnoreCase("Y");
    }

public static boolean isPresetServerURLChanged() {
     
        // The effective URL is compared with the preset one. While the preset is locked, both are
        // read from the same preferences.
        return !(getPrefScopeServerURL().equals(getPresetServerURL()));
    }

}
