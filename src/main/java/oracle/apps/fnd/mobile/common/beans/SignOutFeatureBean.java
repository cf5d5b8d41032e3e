/*
 * Signs the user out. It resets the springboard's current feature id to "-1" through EL, hides the
 * springboard, then calls the framework logout. It returns "any" as the navigation outcome.
 */
package oracle.apps.fnd.mobile.common.beans;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

public class SignOutFeatureBean {
    private String defaultFeatureIdx = "0";

    public SignOutFeatureBean() {
        super();
    }

    public String signout() {
        AppsUtil.setELString("#{applicationScope.SpringBoardBean.currentFeatureId}",
                             "-1");
        AppLogger.logError(SignOutFeatureBean.class,"signout", "Signing out..");
        AdfmfContainerUtilities.hideSpringboard();
        AdfmfJavaUtilities.logout();
        return "any";
    }
}
