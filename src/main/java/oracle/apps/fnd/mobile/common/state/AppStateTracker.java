package oracle.apps.fnd.mobile.common.state;

import oracle.apps.fnd.mobile.common.utils.FeatureConstants;

/**
 * Tracking the current and previous features, this can be used in intializing the context
 * resume, pause and restart of application and other processing's
 */
public class AppStateTracker {

    private static boolean contextIntialized = false;

    /**
     * Null until setCurrentFeatureId is first called.
     */
    private static FeatureConstants currentFeatureId;

    /**
     * Null until setPreviousFeatureId is first called.
     */
    private static FeatureConstants previousFeatureId;

    /**
     * SpringBoardBean.invokeFeature sets this to true on Signout before logging out. While it is
     * true, goToSpringBoard does not toggle the springboard.
     */
    private static boolean logooutInvoked = false;

    private static boolean metricsInvoked = false;

    /**
     * Starts false; only setReLogin changes it.
     */
    private static boolean reLogin = false;

    public AppStateTracker() {
    }

    /**
     * Sets the value of contextIntialized
     * @param contextIntialized
     */
    public static void setContextIntialized(boolean contextIntialized) {
        AppStateTracker.contextIntialized = contextIntialized;
    }

    /**
     * Returns true if context object is intialized(Data Preloading state)
     * false other wise
     * @return boolean
     */
    public static boolean isContextIntialized() {
        return AppStateTracker.contextIntialized;
    }

    /**
     * Sets the value of currentFeatureId
     * @param currentFeatureId
     */
    public static void setCurrentFeatureId(FeatureConstants currentFeatureId) {
        AppStateTracker.currentFeatureId = currentFeatureId;
    }

    /**
     * Returns the current Active Feature Constant
     * @return FeatureConstants
     */
    public static FeatureConstants getCurrentFeatureId() {
        return AppStateTracker.currentFeatureId;
    }

    /**
     * Sets the value of previousFeatureId
     * @param previousFeatureId
     */
    public static void setPreviousFeatureId(FeatureConstants previousFeatureId) {
        AppStateTracker.previousFeatureId = previousFeatureId;
    }

    /**
     * Returns the Previous(last) accessed Feature Constant
     * @return FeatureConstants
     */
    public static FeatureConstants getPreviousFeatureId() {
        return AppStateTracker.previousFeatureId;
    }

    /**
     * Sets the logooutInvoked property
     * @param logooutInvoked
     */
    public static void setLogooutInvoked(boolean logooutInvoked) {
        AppStateTracker.logooutInvoked = logooutInvoked;
    }

    /**
     * Returns whether a logout of the application has been invoked
     * @return boolean
     */
    public static boolean isLogooutInvoked() {
        return AppStateTracker.logooutInvoked;
    }

    /**
     * Sets reLogin property
     * @param reLogin
     */
    public static void setReLogin(boolean reLogin) {
        AppStateTracker.reLogin = reLogin;
    }

    /**
     * Indicates whether the user logged out or not
     * @return boolean
     */
    public static boolean isReLogin() {
        return AppStateTracker.reLogin;
    }
    
    /**
     * Sets metricsInvoked property
     * @param metricsInvoked
     */
    public static void setMetricsInvoked(boolean metricsInvoked) {
        AppStateTracker.metricsInvoked = metricsInvoked;
    }
    
    /**
     * Indicates whether metrics has been invoked
     * @return boolean
     */
    public static boolean isMetricsInvoked() {
        return metricsInvoked;
    }
}
