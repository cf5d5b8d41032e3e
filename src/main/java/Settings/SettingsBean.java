/*
 * Backs the Settings page. Its three action handlers each record "Settings" as the origin page in
 * applicationScope.pageFrom, log, reset the target feature and then navigate to it. A getter
 * resolves the responsibility display name shown on the page. That name comes from the
 * application-scope responsibility bean when the bean holds text, and otherwise from the stored
 * preference.
 */
package Settings;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;

public class SettingsBean
{
    private String respDisplayName;

    public SettingsBean()
    {
        super();
    }
    public void gotoServerDetails(ActionEvent actionEvent) {
        AppsUtil.setELString("#{applicationScope.pageFrom}", "Settings");        
        AppLogger.logInfo(this.getClass(), "goToServerDetails", "navigating to server details page");
        AdfmfContainerUtilities.resetFeature("ServerDetails");
        AdfmfContainerUtilities.gotoFeature("ServerDetails");
    }
    
    public void gotoDiagnostics(ActionEvent actionEvent) {
        AppsUtil.setELString("#{applicationScope.pageFrom}", "Settings");
        AppLogger.logInfo(this.getClass(), "gotoDiagnostics", "navigating to diagnostics page");
        AdfmfContainerUtilities.resetFeature("Diagnostics", false);
        AdfmfContainerUtilities.gotoFeature("Diagnostics");
    }
    
    public void gotoResponsibilityPicker(ActionEvent actionEvent) {
        AppsUtil.setELString("#{applicationScope.pageFrom}", "Settings");
        // The render-done flag is set to "false" before the picker feature is reset and shown, so
        // a true value left from an earlier visit does not carry over.
        AppsUtil.setELString("#{applicationScope.responsibilityPickerRenderDone}", "false");
        AppLogger.logInfo(this.getClass(), "gotoResponsibilityPicker", "navigating to Responsibility Picker page");
        AdfmfContainerUtilities.resetFeature("oracle.apps.fnd.mobile.login.ResponsibilityPicker", false);
        AdfmfContainerUtilities.gotoFeature("oracle.apps.fnd.mobile.login.ResponsibilityPicker");
    }   
      
    public String getRespDisplayName() {
        // Recomputed on every call, so the field only caches the last answer. A non-null,
        // non-empty value in the application-scope bean wins; for null or "" the RESP_DISPLAY_NAME
        // preference under CC_LOGIN is used instead.
        String elDisplayName = AppsUtil.getELString("#{applicationScope.ResponsibilityAppScopeBean.respDisplayName}");
        respDisplayName =
                elDisplayName != null && !elDisplayName.isEmpty() ? elDisplayName
                : PrefUtil.getPreferenceValue("RESP_DISPLAY_NAME", "CC_LOGIN");
        return respDisplayName;
    }
}
