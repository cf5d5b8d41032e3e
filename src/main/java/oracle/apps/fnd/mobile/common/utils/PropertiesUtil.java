package oracle.apps.fnd.mobile.common.utils;

import oracle.apps.fnd.mobile.common.db.DAOConstants;

/**
 * PropertiesUtil class is the utility class for cc-login consumers which can be utilized by various controllers
 * to read the preferences set.
 */
public class PropertiesUtil {

  /**
   * These static fields only hold the last value read. Most getters re-read the preference store
   * on every call rather than using them.
   */
  private static String defaultAppFeature = null;
  private static String defaultInitFeaure = null;
  private static boolean initFeatureUsed = true;
  private static boolean useRespPicker = true;
  private static boolean initializeResp = true;
  private static String settingsFeatureId = null;
  private static boolean showEULA = true;
  private static String brandingLogoLoc = null;
  private static boolean devMode = false;
  private static String devServerUrl = null;
  private static String preConfiguredServerUrl = null;
  private static boolean devLoggingFinest = false;

  /**
   * isShowEULA never reads this field. It re-reads the preference and overwrites whatever was set
   * here.
   */
  public static void setShowEULA(boolean isShowEULA) {
    PropertiesUtil.showEULA = isShowEULA;
  }
  public static String getDefaultAppFeature() {
    String globalDefaultFeature = PreferenceStore.getDefaultFeature("GLOBAL");
    String userDefaultFeature = PreferenceStore.getDefaultFeature(AppsUtil.getCurrentUserName());

    // The user's default wins unless it is null or empty. Otherwise the global default is
    // returned, and that may itself be null.
    defaultAppFeature = (userDefaultFeature == null || userDefaultFeature.isEmpty()) ? globalDefaultFeature : userDefaultFeature;

    return defaultAppFeature;
  }

  public static String getDefaultInitFeature() {
    // The value is read again on every call, always with the English language code.
    defaultInitFeaure = PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.login.init.defaultfeature", DAOConstants.ENGLISH_LANGUAGE_CODE);
    return defaultInitFeaure;
  }

  /**
   * This method returns false if the default init feature is null or is not maintained in the preference store.
   * This as a result indicates to the caller that the implementation is not using the init feature concept
   * @return Boolean isInitFeatureUsed
   */
  public static boolean isInitFeatureUsed() {
    // This call refreshes the static defaultInitFeaure field that the check below reads, so it
    // must come first.
    getDefaultInitFeature();
    initFeatureUsed = defaultInitFeaure != null && !defaultInitFeaure.isEmpty();
    return initFeatureUsed;
  }

  /**
   * This method reads the preference store value for the use resp picker flag.
   * @return Boolean useRespPicker
   */
  public static boolean isUseRespPicker() {
    String useRespPickerString = PrefUtil.getPreferenceValue("oracle.ebs.login.useresppicker", "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
    AppLogger.logInfo(AppsUtil.class.getClass(), "initializer", "use resp picker " + useRespPickerString);
    // Only "Y" in any case enables the picker. Every other value gives false.
    useRespPicker = useRespPickerString.equalsIgnoreCase("Y");
    return useRespPicker;
  }

  /**
   * This method returns true if the initialize responsibility at app launch is set to true.
   * This as a result indicates to the caller that the implementation is using the initial responsibility concept
   * @return Boolean initializeResp
   */
  public static boolean isInitializeResp() {
    String initializeRespString = PrefUtil.getPreferenceValue("oracle.ebs.login.initializeresp", "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
    initializeResp = initializeRespString.equalsIgnoreCase("Y");
    return initializeResp;
  }

  /**
   * Fetch the respective Settings Feature Id
   */
  public static String getSettingsFeatureId() {
    // Cached after the first non-null read, so later changes to this preference are not seen,
    // while a null result is looked up again on every call.
    if (null == settingsFeatureId)
      settingsFeatureId =
          PrefUtil.getPreferenceValue("oracle.ebs.features.settings.id", "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
    return settingsFeatureId;
  }

  /**
   * This method fetches the preference store value for the showEULA flag for cc-login.
   * @return Boolean showEULA
   */
  public static boolean isShowEULA() {
    String showEULAString = PrefUtil.getPreferenceValue("oracle.ebs.login.branding.showeula", "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
    // A value of "Y" in any case, or an empty value, means the EULA is shown. Any other value,
    // such as "N", hides it.
    showEULA = (showEULAString.equalsIgnoreCase("Y") || showEULAString.isEmpty());
    return showEULA;
  }

  /**
   * This method fetches the preference store value for the location of the application logo to be used
   * in cc-login.
   * @return String brandingLogoLoc
   */
  public static String getBrandedLogoLoc() {
    brandingLogoLoc = PrefUtil.getPreferenceValue("oracle.ebs.login.branding.applogo.location", "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
    return brandingLogoLoc;
  }

  /**
   * This method determines if the cc-login is running in development mode
   */
  public static boolean isDevMode() {
    String devMode =
      PrefUtil.getPreferenceValue("oracle.ebs.login.development.mode", "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
    AppLogger.logError(PropertiesUtil.class, "isDevMode", "dev mode set to " + devMode);
    // Only "Y" in any case turns development mode on.
    return (devMode.equalsIgnoreCase("Y"));
  }

  /**
   * This method returns the preconfigured server url
   */
  public static String getPreConfiguredServerURL() {
    preConfiguredServerUrl = PrefUtil.getPreferenceValue("oracle.ebs.login.server.url", "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
    AppLogger.logError(PropertiesUtil.class, "isDevMode", "dev mode set to " + preConfiguredServerUrl);
    return preConfiguredServerUrl;
  }

  /**
   * This method determines the server the development version of cc-login should connect to
   */
  public static String getDevServerUrl() {
    devServerUrl = PrefUtil.getPreferenceValue("oracle.ebs.login.development.server.url", "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
    return devServerUrl;
  }

  /**
   * This is a development mode property - drives whether the AppLogger will process Finest messages
   * @return Boolean
   */
  public static boolean isDevLoggingFinest() {
    String devLoggingFinest = PrefUtil.getPreferenceValue("oracle.ebs.login.development.logging.finest", "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
    return (devLoggingFinest.equalsIgnoreCase("Y"));
  }
}
