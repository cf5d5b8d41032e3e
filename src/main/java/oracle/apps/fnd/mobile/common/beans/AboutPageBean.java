package oracle.apps.fnd.mobile.common.beans;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.apps.fnd.mobile.common.utils.PropertiesUtil;

public class AboutPageBean
{

    private String copyrightText;
    private String customCopyrightText;
    private String privacyPolicyURL;
    private String brandingLogo;
    private String appName;
    private String springboardIcon;
    private String isOraclePrivacyPolicy;
    private String isGridSpringboard;
    private String showEULA;
    private String showPrivacyPolicyLink;

    public AboutPageBean()
    {
        super();
        initialize();
    }

    /**
     * Icon paths chosen by getSpringboardIcon: the list icon is used for any springboard type
     * other than Grid.
     */
    public static final String ONE_ROW_SPRINGBOARD_ICON =
        "/resources/images/springboard_list.png";
    public static final String GRID_SPRINGBOARD_ICON =
        "/resources/images/springboard_grid_48_mono.png";
    public static final String GRID_MODE = "Grid";

    public void setShowEULA(String showEULA)
    {
        this.showEULA = showEULA;
    }

    public String getShowEULA()
    {
        // Recomputed on every read, so a value passed to setShowEULA is replaced: the result is
        // "Y" unless the properties say the EULA is hidden.
        showEULA = "Y";
        if(!PropertiesUtil.isShowEULA())
            showEULA = "N";
        return showEULA;
    }

    public String getShowPrivacyPolicyLink()
    {
        showPrivacyPolicyLink = "Y";
        String privacyPolicy = getPrivacyPolicyURL();
        AppLogger.logInfo(getClass(), "getShowPrivacyPolicyLink", "privacy policy "+privacyPolicy);
        // A null or empty policy URL hides the link with "N"; any other text, even whitespace,
        // shows it.
        if (null == privacyPolicy || privacyPolicy.isEmpty()) {
            showPrivacyPolicyLink = "N";
        }
        return showPrivacyPolicyLink;
    }

    public void setShowPrivacyPolicyLink(String showPrivacyPolicyLink)
    {
        this.showPrivacyPolicyLink = showPrivacyPolicyLink;
    }

    public String getCustomCopyrightText()
    {
        return customCopyrightText;
    }

    public void setIsGridSpringboard(String isGridSpringboard)
    {
        this.isGridSpringboard = isGridSpringboard;
    }

    public String getIsGridSpringboard()
    {
        String springBoardType =
            PreferenceStore.getPreference("GLOBAL", "CC_LOGIN",
                                          "oracle.ebs.login.springboard.type",
                                          DAOConstants.ENGLISH_LANGUAGE_CODE);
        // Matches Grid case-insensitively, so "grid" or "GRID" also yield "true". The result is
        // the string "true" or "false", not a boolean.
        isGridSpringboard = springBoardType.equalsIgnoreCase(GRID_MODE) ? "true" : "false";
        return isGridSpringboard;
    }

    public void setIsOraclePrivacyPolicy(String isOraclePrivacyPolicy) {
        this.isOraclePrivacyPolicy = isOraclePrivacyPolicy;
    }

    public String getIsOraclePrivacyPolicy() {
        return isOraclePrivacyPolicy;
    }


    public void setSpringboardIcon(String springboardIcon)
    {
        this.springboardIcon = springboardIcon;
    }

    public String getSpringboardIcon()
    {
        String springBoardType =
            PreferenceStore.getPreference("GLOBAL", "CC_LOGIN",
                                          "oracle.ebs.login.springboard.type",
                                          DAOConstants.ENGLISH_LANGUAGE_CODE);
        springboardIcon =
                springBoardType.equalsIgnoreCase(GRID_MODE) ? GRID_SPRINGBOARD_ICON :
                ONE_ROW_SPRINGBOARD_ICON;
        return springboardIcon;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public String getAppName()
    {
        // Read from applicationScope.brandingappname each time; the appName field and its setter
        // are not consulted.
        String appName = AppsUtil.getELString("#{applicationScope.brandingappname}");
        return appName;
    }

    private void setCopyrightText(String copyrightText)
    {
        this.copyrightText = copyrightText;
    }

    public String getCopyrightText()
    {
        return copyrightText;
    }

    private void setPrivacyPolicyURL(String privacyPolicyURL)
    {
        this.privacyPolicyURL = privacyPolicyURL;
    }

    public String getPrivacyPolicyURL()
    {
        return privacyPolicyURL;
    }

    private void setBrandingLogo(String brandingLogo)
    {
        this.brandingLogo = brandingLogo;
    }

    public String getBrandingLogo()
    {
        return brandingLogo;
    }

    private void initialize()
    {
        String copyrightTextFileLoc =
            PrefUtil.getPreferenceValue("oracle.ebs.login.branding.copyrightfilelocation",
                                        "GLOBAL", "CC_LOGIN",
                                        DAOConstants.ENGLISH_LANGUAGE_CODE);
        /*if a file location is configured, read the custom copyright text from it*/
        if (null != copyrightTextFileLoc && !copyrightTextFileLoc.isEmpty()) {
            customCopyrightText =
                    readCopyrightTextFromFile(copyrightTextFileLoc);
        }
        setCopyrightText(customCopyrightText);

        if (AppsUtil.isReBranded()) {
            /*if it is re-branded, use the copyright text with the component portions*/
            copyrightText =
                    AppsUtil.getLocaleValue("CC_LOGIN_COPYRIGHT_PORTIONS");
        } else {
            copyrightText =
                    AppsUtil.getLocaleValue("CC_LOGIN_COPYRIGHT"); /*else use the standard copyright text*/
        }
        String privacyPolicyURL =
            PrefUtil.getPreferenceValue("oracle.ebs.login.branding.privacypolicyurl",
                                        "GLOBAL", "CC_LOGIN",
                                        DAOConstants.ENGLISH_LANGUAGE_CODE);

        setPrivacyPolicyURL(privacyPolicyURL);
        String brandingLogoLoc =
            PrefUtil.getPreferenceValue("oracle.ebs.login.branding.applogo.location",
                                        "GLOBAL", "CC_LOGIN",
                                        DAOConstants.ENGLISH_LANGUAGE_CODE);

        // The configured logo location is passed to AppsUtil.getImgTempFileLoc, and the location
        // it returns is what the page shows.
        brandingLogo = AppsUtil.getImgTempFileLoc(brandingLogoLoc);
        // "Y" only when the configured policy URL equals the fixed address character for
        // character. A different scheme, a trailing slash or a null URL gives "N".
        isOraclePrivacyPolicy =
                "http://www.vendor.example/us/legal/privacy/privacy-policy/index.html".equals(privacyPolicyURL) ? "Y" : "N";
    }

    /**
     * Loads the file as a classpath resource through the thread's context class loader, joins its
     * lines with "\n" and trims the ends. For example, lines "A" and "B" give "A\nB".
     */
    private String readCopyrightTextFromFile(String copyrightTextFileLoc)
    {

        String copyrightText = "";

        try {

            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            InputStream inputStream =
                cl.getResourceAsStream(copyrightTextFileLoc);
            BufferedReader br =
                new BufferedReader(new InputStreamReader(inputStream,
                                                         StandardCharsets.UTF_8));
            String line = "";

            while ((line = br.readLine()) != null) {
                copyrightText = copyrightText + line + "\n";
            }
            br.close();

            copyrightText = copyrightText.trim();

        } catch (Exception e) {
            AppLogger.logException(this.getClass(), "readCopyrightTextFromFile",
                                   e);
        }

        return copyrightText;
    }
    
    public void openURL(ActionEvent ae){
        // Opens the policy URL stored by initialize in the in-app browser of the current feature.
        AppsUtil.openURLInAppBrowser(AdfmfJavaUtilities.getFeatureId(), getPrivacyPolicyURL());
    }

}
