/*
 * Collects public string constants, each a dotted name under the same login package prefix, so
 * callers share one value per named entry such as EULA, Signout or Config. The class holds no
 * state, and its public constructor only calls super.
 */
package oracle.apps.fnd.mobile.common.utils;

public class FeatureConstants {

    public FeatureConstants() {
        super();
    }


    public static final String EULA =
        "oracle.apps.fnd.mobile.login.EULA";

    public static final String ABOUT =
        "oracle.apps.fnd.mobile.login.About";

    public static final String SIGNOUT =
        "oracle.apps.fnd.mobile.login.Signout";

    public static final String SPRINGBOARD =
        "oracle.apps.fnd.mobile.login.Springboard";

    public static final String CONFIG =
        "oracle.apps.fnd.mobile.login.Config";

    /**
     * A distinct value from CONFIG; the two differ only by the Secured suffix.
     */
    public static final String CONFIG_SECURED =
        "oracle.apps.fnd.mobile.login.ConfigSecured";

    public static final String CONNECTION_DETAILS =
        "oracle.apps.fnd.mobile.login.ConnectionDetails";

    public static final String DIAGNOSTICS =
        "oracle.apps.fnd.mobile.login.Diagnostics";

    public static final String RESPONSIBILITY_PICKER = "oracle.apps.fnd.mobile.login.ResponsibilityPicker";
}
