package oracle.apps.fnd.mobile.common.resppicker;

import java.util.Locale;
import java.util.Objects;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.apps.fnd.mobile.common.utils.PropertiesUtil;
import oracle.apps.fnd.mobile.common.utils.RespUtils;

/**
 * Decides on entry whether the responsibility picker is shown or the user goes straight to the
 * default feature. It returns "Y" to show the picker and "N" otherwise.
 */
public class RespInitBean {
    public RespInitBean() {
    }

    /**
     * Function to find if the user has a previous selected responsibility,
     * based on it, takes the user to home page, else takes the user to responsibility picker
     * @return String
     */
    public String goToRespPicker() {
        String goToRespPicker = "N";

        // A null pageFrom never matches the settings feature id in equalsIgnoreCase, so it is
        // treated as the normal login flow.
        String parentFeature = AppsUtil.getELString("#{applicationScope.pageFrom}");
        AppLogger.logInfo(getClass(),"goToRespPicker","#{applicationScope.pageFrom} is  "+ parentFeature);
        String settingsFeatureId = PropertiesUtil.getSettingsFeatureId();

        //checking the flow and taking the user accordingly
        if(!settingsFeatureId.equalsIgnoreCase(parentFeature)) {

            //getting the username
            ValueExpression ve =
                AdfmfJavaUtilities.getValueExpression("#{securityContext.userName}", Object.class);
            String userName = Objects.toString(ve.getValue(AdfmfJavaUtilities.getELContext()), "").toUpperCase(Locale.US);
            AppLogger.logInfo(getClass(),"goToRespPicker","username is  "+ userName);

            // Returns null, rather than "Y" or "N", when no user name is available.
            if(userName == null || userName.isEmpty())
                return null;

            // The saved choice is keyed by the upper-cased user name. A null or empty RESP_ID
            // means no responsibility has been chosen yet.
            String chosenResponsibility = PreferenceStore.getPreference(userName, "CC_LOGIN", "RESP_ID");

            AppLogger.logError(getClass(), "goToRespPicker", "chosen responsibility is " + chosenResponsibility);

            //if user has not chosen any responsibility, render the responsibility picker
            if (null==chosenResponsibility || chosenResponsibility.isEmpty()){
                goToRespPicker = "Y";
            } else { //if user has chosen any responsibility, initialize if setting to initialize responsibility, take the user to home page.
                // Failures during reinitialization or navigation are only logged, and the method
                // still returns "N".
                try{
                    if(PropertiesUtil.isInitializeResp()){
                        RespUtils.reInitializeContext();
                    }
                    String defaultFeatureId = PropertiesUtil.getDefaultAppFeature();
                    AppLogger.logError(getClass(), "goToRespPicker", "navigating to default feature "+defaultFeatureId+" as the user already has a responsibility ");
                    AdfmfContainerUtilities.gotoFeature(defaultFeatureId);
                } catch (Exception e){
                    AppLogger.logException(getClass(), "goToRespPicker", e);
                    e.printStackTrace();
                }
            }
        } else {
            // The settings flow always shows the picker and flags it for reset. renderDone records
            // whether the org picker is configured.
            goToRespPicker = "Y";
            AppsUtil.setELString("#{applicationScope.respPageReset}", "Y");
            AppLogger.logInfo(getClass(),"goToRespPicker"," value of #{applicationScope.respPageReset} is "+ AppsUtil.getELString("#{applicationScope.respPageReset}"));
            boolean isOrgPickerUsed = PropertiesUtil.isInitFeatureUsed();
            AppLogger.logInfo(getClass(),"goToRespPicker","Org Picker is "+ (isOrgPickerUsed ? "" : "not") + "used");
            AppLogger.logInfo(getClass(),"goToRespPicker","Flow is settings flow");
            if(isOrgPickerUsed)
                AppsUtil.setELString("#{pageFlowScope.renderDone}","true");
            else
                AppsUtil.setELString("#{pageFlowScope.renderDone}","false");
        }
        return goToRespPicker;
    }
}
