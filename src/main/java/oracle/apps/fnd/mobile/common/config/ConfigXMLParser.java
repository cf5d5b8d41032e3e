/*
 * Reads the server's mobile configuration XML through a single kXML pull parser that the
 * constructor creates and that all methods share. parseContent reads the distribution version,
 * then the connection-settings attribute and its params into mapConnSettings, renaming the two
 * HTTP basic timeout params. It then reads the optional push-notifications params into
 * mapPushSettings. connectionSetting and the map getters expose the results. A pull parser only
 * moves forward, so isAppConfigured, isValidAppStatus and parseContent each advance the same
 * cursor, and their call order decides what each one can still find. Exceptions are printed or
 * logged and do not propagate.
 */
package oracle.apps.fnd.mobile.common.config;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.ParserUtil;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigXMLParser {
    XmlPullParser parser = null;
    String xmlContent = null;
    /**
     * Keyed by the names this class uses: raw param names, except that the two timeout params are
     * stored under SESSION_TIMEOUT and IDLE_TIMEOUT.
     */
    private HashMap<String, String> mapConnSettings;
    private HashMap<String, String> mapPushSettings;
    public static final String SESSION_TIMEOUT = "SessionTimeOutValue";
    public static final String IDLE_TIMEOUT = "IdleTimeOutValue";

    private static final String HTTP_BASIC_SESSION_TIMEOUT="APPS_MOBILE_SESSION_TIMEOUT";
    private static final String HTTP_BASIC_IDLE_TIMEOUT="APPS_MOBILE_IDLE_TIMEOUT";
    public static final String MOBILE_AGENT = "APPS_MOBILE_AGENT";
    public static final String SERVICE_VERSION = "version";
    public static final String PLATFORM = "platform";
    public static final String AUTHENTICATION_TYPE = "AuthServerType";
    //WEB SSO
    public static final String WEB_SSO_SESSION_SERVICE = "APPS_SESSION_SERVICE";
    public static final String WEB_SSO_LOGIN_FAILURE_URL = "LoginFailureURL";
    public static final String WEB_SSO_LOGIN_URL = "LoginURL";
    public static final String WEB_SSO_LOGOUT_URL = "LogoutURL";
    public static final String WEB_SSO_LOGIN_SUCCESS_URL = "LoginSuccessURL";

    //supported authentication mechanism
    public static final String AUTH_TYPE_HTTP_BASIC = "HTTP_BASIC";
    public static final String AUTH_TYPE_WEB_SSO = "WEB_SSO";
    public static final String AUTH_TYPE_OAUTH = "OAUTH";
    public static final String AUTH_TYPE_MOBILE_SOCIAL = "MOBILE_SOCIAL";
    
    //push notification settings
    public static final String APPS_MOBILE_PUSH_STATUS="PUSH_STATUS";
    public static final String APPS_MOBILE_ANDROID_SENDER_ID="ANDROID_SENDER_ID";
    /**
     * Maps each server-side timeout param name to the key it is stored under in mapConnSettings.
     */
    private Map<String, String> timeoutNamingMap;

    public HashMap<String, String> getMapConnSettings() {
        return mapConnSettings;
    }

    public ConfigXMLParser(String xmlcontent) {
        xmlContent = xmlcontent;
        initialize();
    }

    private void initialize() {
        mapPushSettings = new HashMap<>();
        timeoutNamingMap = new HashMap<String, String>();
        timeoutNamingMap.put(HTTP_BASIC_SESSION_TIMEOUT, SESSION_TIMEOUT);
        timeoutNamingMap.put(HTTP_BASIC_IDLE_TIMEOUT, IDLE_TIMEOUT);
        mapConnSettings = new HashMap<String, String>();
        // This default stays unless a session-timeout param overrides it. The idle default is
        // added later, in parseConnectionSettings.
        mapConnSettings.put(SESSION_TIMEOUT, "28800");

        parser = new KXmlParser();
        try {
            // If the input cannot be set, the exception is printed and construction still
            // completes.
            parser.setInput(new StringReader(xmlContent));
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }


    }
    
    /**
     * Takes the version attribute of the first distribution inside distributions and stores it
     * under "version". This must run first, because the parser cannot go back once it has passed
     * into connection-settings. On an exception nothing is stored.
     */
    private void updateVersionBeforeParamTag() {
        String serviceVersion = "";
        try {
            
            ParserUtil.gotoElement(parser, "distributions");
            ParserUtil.gotoElement(parser, "distribution");
            serviceVersion = ParserUtil.readAttributeValue(parser, "version");
            mapConnSettings.put("version", serviceVersion);
               
        } catch (Exception e) {
            e.printStackTrace();
        }
       

    }

    public void parseContent() {
        try {
                updateVersionBeforeParamTag();
                ParserUtil.gotoElement(parser, "connection-settings");
                parseConnectionSettings();
                // The push section is optional: the result of the search decides whether push
                // params are read.
                boolean blnPushSettings = ParserUtil.gotoElement(parser, "push-notifications");
            if (blnPushSettings){
                AppLogger.logError(ConfigXMLParser.class, "parseContent", "push settings received from server");
                parsePushSettings();
            }
            else{
                AppLogger.logError(ConfigXMLParser.class, "parseContent", "push settings not received from server");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseConnectionSettings() {

        Element el = null;
        try {
            // The attribute must be read while the parser sits on the connection-settings start
            // tag, before it moves to the first param. A missing AuthServerType counts as
            // HTTP_BASIC. Only HTTP_BASIC gets the "7200" idle default, so a WEB_SSO config has no
            // IdleTimeOutValue unless a param supplies one.
            String value = ParserUtil.readAttributeValue(parser, AUTHENTICATION_TYPE);
            if(value!=null){
            	mapConnSettings.put(AUTHENTICATION_TYPE,value);
            	if(value.equals("HTTP_BASIC"))
            		mapConnSettings.put(IDLE_TIMEOUT, "7200");
            }else{
            	mapConnSettings.put(AUTHENTICATION_TYPE,"HTTP_BASIC");
            	mapConnSettings.put(IDLE_TIMEOUT, "7200");
            }
            
            
            ParserUtil.gotoElement(parser, "param");
            // The loop reads consecutive param elements and stops at the first start tag with
            // another name. If a name repeats, the later value replaces the earlier one.
            while ("param".equals(parser.getName())){
                el = parseParamNode();
                String key = el.getKey();
                // For example, APPS_MOBILE_IDLE_TIMEOUT=7200 is stored as IdleTimeOutValue=7200
                // and replaces the default, while APPS_MOBILE_AGENT keeps its own name.
                key = timeoutNamingMap.containsKey(key) ? timeoutNamingMap.get(key): key;
                mapConnSettings.put(key, el.getValue());
                ParserUtil.gotoNextElement(parser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name attribute is read before the text, because reading the element's text moves the
     * parser past the start tag where attributes are available. On an exception, the pair holds
     * whatever was read, with empty strings for the rest.
     */
    private Element parseParamNode() {
        String attribute = "";
        String value = "";
        try {
            attribute = ParserUtil.readAttributeValue(parser, "name");
            value = ParserUtil.readElementValue(parser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.logInfo(getClass(), "isAppEnableded", "name => " + attribute +
                          " and value => " + value);
        return new Element(attribute, value);
    }
    /**
     * Returns false only for a self-closing <app-info/> or on an exception. An app-info written
     * with an open and a close tag counts as configured even with no children.
     */
    public boolean isAppConfigured(){
        try {
            ParserUtil.gotoElement(parser, "app-info");
            boolean isEmpty = parser.isEmptyElementTag();
            AppLogger.logInfo(getClass(), "isAppConfigured", "isEmpty(app-info is empty) => " + isEmpty);
            return !isEmpty;
        } catch (Exception e) {
            AppLogger.logException(getClass(), "isAppConfigured",e);
            return false;
        }
    }
    /**
     * An empty string means the app is usable. "ENABLED" in any letter case gives "",
     * "NOT_CONFIGURED" is passed through, and any other status, a missing status or an exception
     * gives "NOT_ENABLED".
     */
    public String isValidAppStatus() {
        try {
            ParserUtil.gotoElement(parser, "app-info");
            ParserUtil.gotoElement(parser, "status");
            String status = ParserUtil.readElementValue(parser);
            AppLogger.logInfo(getClass(), "isAppEnableded","status => " + status);
            if ("ENABLED".equalsIgnoreCase(status))
                return "";
            else if ("NOT_CONFIGURED".equalsIgnoreCase(status))
                return "NOT_CONFIGURED";
            return "NOT_ENABLED";
        } catch (Exception e) {
            AppLogger.logException(getClass(), "isAppEnableded",e);
            return "NOT_ENABLED";
        }
    }

    /**
     * A key that is absent gives "" instead of null. For example, after parsing an HTTP_BASIC
     * config, connectionSetting("IdleTimeOutValue") returns "7200" unless a param overrode it.
     */
    public String connectionSetting(String key){
        Object value = mapConnSettings.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Name and value pair for one param element: the name attribute and its text.
     */
    private class Element {

        String key;
        String value;

        public Element(String name, String value) {
            this.key = name;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
    /**
     * Same param loop as the connection settings, but names such as PUSH_STATUS and
     * ANDROID_SENDER_ID are stored unchanged.
     */
    private void parsePushSettings() {
        Element el = null;
        try {
            ParserUtil.gotoElement(parser, "param");
            while ("param".equals(parser.getName())){
                el = parseParamNode();
                String key = el.getKey();
                mapPushSettings.put(key, el.getValue());
                ParserUtil.gotoNextElement(parser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The map stays empty when the XML has no push-notifications section.
     */
    public HashMap<String, String> getMapPushSettings() {
        return mapPushSettings;
    }

    /**
     * Runs parseContent on a sample HTTP_BASIC config and prints the parsed version and both map
     * sizes. The two timeout params in the sample land under the renamed keys.
     */
    public static void main(String[] args) {
       String xml = "<ebs-mobile-config>\n" + 
       "  <app-info>\n" + 
       "    <name>Test Application</name>\n" + 
       "    <bundle-id>com.oracle.atg.wf.test.app</bundle-id>\n" + 
       "    <status>ENABLED</status>\n" + 
       "    <distributions>\n" + 
       "      <distribution>IOS</distribution>\n" + 
       "      <distribution>ANDROID</distribution>\n" + 
       "    </distributions>\n" + 
       "    <service-version>1.0.0</service-version>\n" + 
       "  </app-info>\n" + 
       "  <connection-settings AuthServerType=\"HTTP_BASIC\">\n" + 
       "    <param name=\"APPS_MOBILE_IDLE_TIMEOUT\">7200</param>\n" + 
       "    <param name=\"APPS_MOBILE_SESSION_TIMEOUT\">28800</param>\n" + 
       "    <param name=\"APPS_MOBILE_AGENT\">http://appserver.example:8000</param>\n" + 
       "  </connection-settings>\n" + 
       "  <push-notifications>\n" + 
       "    <param name=\"PUSH_STATUS\">ENABLED</param>\n" + 
       "    <param name=\"ANDROID_SENDER_ID\">1234</param>\n" + 
       "  </push-notifications>\n" + 
       "</ebs-mobile-config>";
        System.out.println(xml);
        ConfigXMLParser parser = new ConfigXMLParser(xml);
        parser.parseContent();
        System.out.println(parser.getMapConnSettings().get("version"));
        System.out.println(""+parser.getMapConnSettings().size());
        System.out.println(""+parser.getMapPushSettings().size());
    }

}
