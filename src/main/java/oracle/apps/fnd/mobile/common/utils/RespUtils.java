/*
 * Stores four responsibility values for a user as CC_LOGIN preferences in English. It then builds
 * a ResponsibilityBean from the same values, installs it as the current one and mirrors the
 * display name into application scope. reInitializeContext reads those four preferences back and
 * runs the same path, so it restores exactly what initializeContext last saved.
 */
package oracle.apps.fnd.mobile.common.utils;

import oracle.apps.fnd.mobile.common.beans.ResponsibilityAppScopeBean;
import oracle.apps.fnd.mobile.common.beans.ResponsibilityBean;
import oracle.apps.fnd.mobile.common.db.DAOConstants;

/**
 * Keeps the responsibility a user has chosen and makes it the current one.
 */
public class RespUtils {

    public RespUtils() {
        super();
    }

    /**
     * Saves the chosen responsibility for the user and makes it the current responsibility. The
     * organization is not saved.
     */
    public static void initializeContext(String userName, String respId, String respAppId, String orgId,
                                         String secGroupId, String respDisplayName) {
        // The preferences are written before the bean is built, so reInitializeContext can restore
        // them later from storage alone.
        PreferenceStore.setPreference(userName, "CC_LOGIN", "RESP_ID", respId, DAOConstants.ENGLISH_LANGUAGE_CODE);
        PreferenceStore.setPreference(userName, "CC_LOGIN", "RESP_APP_ID", respAppId,
                                      DAOConstants.ENGLISH_LANGUAGE_CODE);
        PreferenceStore.setPreference(userName, "CC_LOGIN", "RESP_SEC_GROUP_ID", secGroupId,
                                      DAOConstants.ENGLISH_LANGUAGE_CODE);
        PreferenceStore.setPreference(userName, "CC_LOGIN", "RESP_DISPLAY_NAME", respDisplayName,
                                      DAOConstants.ENGLISH_LANGUAGE_CODE);
        ResponsibilityBean responsibility = new ResponsibilityBean();
        responsibility.setResponsibilityId(respId);
        responsibility.setApplicationId(respAppId);
        responsibility.setSecurityGroupId(secGroupId);
        responsibility.setDisplayName(respDisplayName);
        ResponsibilityAppScopeBean.setCurrentResponsibilityBean(responsibility);
        // The display name is set through EL as well as on the bean, so both places hold the same
        // value.
        AppsUtil.setELString("#{applicationScope.ResponsibilityAppScopeBean.respDisplayName}", respDisplayName);
        AppLogger.logInfo(RespUtils.class, "initializeContext", "responsibility " + respId + " set for " + userName);
    }

    /**
     * Makes the responsibility saved for the current user the current responsibility again.
     */
    public static void reInitializeContext() {
        String userName = AppsUtil.getCurrentUserName();
        // The organization goes in as null because it was never saved. For a user with nothing
        // saved, each value is whatever PreferenceStore returns for a missing name.
        initializeContext(userName, saved(userName, "RESP_ID"), saved(userName, "RESP_APP_ID"), null,
                          saved(userName, "RESP_SEC_GROUP_ID"), saved(userName, "RESP_DISPLAY_NAME"));
    }

    private static String saved(String userName, String preferenceName) {
        // The language is fixed to English to match the code that initializeContext writes with.
        return PreferenceStore.getPreference(userName, "CC_LOGIN", preferenceName, DAOConstants.ENGLISH_LANGUAGE_CODE);
    }
}
