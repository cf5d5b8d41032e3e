/*
 * Loads the end-user licence text as HTML for the device's platform when the bean is built. The
 * constructor reads deviceScope.device.os and attempts to fill only one of the two content fields,
 * so the other getter returns null. Each reader looks up a platform-specific GLOBAL CC_LOGIN
 * preference giving a classpath resource location, and reads that resource as UTF-8.
 */
package oracle.apps.fnd.mobile.common.beans;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;

public class EULAHtmlReadingBean
{
    private String androidHtmlContent;
    private String iosHtmlContent;
    
    public EULAHtmlReadingBean()
    {
        super();
        // The platform name decides which file is read. The match below is case-sensitive, so
        // "ios" or "IOS" also takes the Android branch.
        String os = AppsUtil.getELString("#{deviceScope.device.os}");
        // any non-iOS os is treated as Android
        if(os.equals("iOS"))
            readEULAHtmlForiOS();
        else
            readEULAHtmlForAndroid();
    }
    
    public String getIosHtmlContent()
    {
        return iosHtmlContent;
    }

    public String getAndroidHtmlContent()
    {
        return androidHtmlContent;
    }
    
    private void readEULAHtmlForAndroid() {
        StringBuilder androidHtmlContentSB = new StringBuilder();
        String androidHtmlFileLoc = PrefUtil.getPreferenceValue("oracle.ebs.login.android.eulahtmllocation", "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
        try {
          ClassLoader cl = Thread.currentThread().getContextClassLoader();
          InputStream androidHtmlStream = cl.getResourceAsStream(androidHtmlFileLoc);
          BufferedReader androidHtmlFileBufferedReader = new BufferedReader(new InputStreamReader(androidHtmlStream, StandardCharsets.UTF_8));
          String line = "";
          // Each line is trimmed, dropping indentation and trailing spaces, then ended with "\n".
          // For example, "  <p>x</p>  " and "<b>" become "<p>x</p>\n<b>\n". The field is set only
          // after the whole file is read, so a missing resource or read error leaves it null and
          // is only logged.
          while ((line = androidHtmlFileBufferedReader.readLine()) != null) {
            line = line.trim();
            androidHtmlContentSB.append(line+"\n");
          }
          androidHtmlFileBufferedReader.close();
          androidHtmlContent = androidHtmlContentSB.toString();          
        }catch(Exception e) {
            AppLogger.logException(this.getClass(), "readEULAHtmlForAndroid", e);
        }
    }
    
    private void readEULAHtmlForiOS() {
        StringBuilder iOSHtmlContentSB = new StringBuilder();
        String iOSHtmlFileLoc = PrefUtil.getPreferenceValue("oracle.ebs.login.ios.eulahtmllocation", "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
        try {
          ClassLoader cl = Thread.currentThread().getContextClassLoader();
          InputStream iOSHtmlStream = cl.getResourceAsStream(iOSHtmlFileLoc);
          BufferedReader iOSHtmlFileBufferedReader = new BufferedReader(new InputStreamReader(iOSHtmlStream, StandardCharsets.UTF_8));
          String line = "";
          // Same line handling as the Android reader, applied to the iOS location. Failures are
          // printed as well as logged, and they leave the content null.
          while ((line = iOSHtmlFileBufferedReader.readLine()) != null) {
            line = line.trim();
            iOSHtmlContentSB.append(line+"\n");
          }
          iOSHtmlFileBufferedReader.close();
          iosHtmlContent = iOSHtmlContentSB.toString();
        }catch(Exception e) {
            e.printStackTrace();
            AppLogger.logException(this.getClass(), "readEULAHtmlForiOS", e);          
        }
    }
}
