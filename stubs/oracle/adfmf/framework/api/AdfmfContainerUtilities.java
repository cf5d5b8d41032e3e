package oracle.adfmf.framework.api;

import oracle.adfmf.framework.ApplicationInformation;
import oracle.adfmf.framework.FeatureInformation;

/**
 * Stand-in for the host's container calls: features, navigation, springboard and the host's
 * JavaScript bridge. Navigation only records the feature the host is on.
 */
public class AdfmfContainerUtilities {
    public static ApplicationInformation getApplicationInformation() {
        return new ApplicationInformation(Host.applicationId, Host.applicationVersion);
    }

    public static FeatureInformation[] getFeatures() {
        return Host.features;
    }

    public static void gotoFeature(String featureId) {
        Host.currentFeatureId = featureId;
    }

    public static void resetFeature(String featureId) {
        resetFeature(featureId, false);
    }

    public static void resetFeature(String featureId, boolean gotoFeature) {
        if (gotoFeature)
            gotoFeature(featureId);
    }

    public static void hideSpringboard() {
        Host.springboardShown = false;
    }

    public static void toggleSpringboard() {
        Host.springboardShown = !Host.springboardShown;
    }

    public static void showPreferences() {
        Host.preferencesShown = true;
    }

    /**
     * Only records the call and returns null, unlike MAF, which runs the JavaScript function in
     * the feature.
     */
    public static Object invokeContainerJavaScriptFunction(String featureId, String methodName, Object[] args) {
        Host.javaScriptCalls.add(methodName + java.util.Arrays.toString(args));
        return null;
    }
}
