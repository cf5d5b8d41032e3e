/*
 * Feature lifecycle listener that fills pageFlowScope.selectedResp with the display name of the
 * current responsibility on each activation. The name comes from the user's stored preference when
 * the responsibility picker has an empty list, or from the picker's selected entry otherwise.
 */
package Settings;

import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.feature.LifeCycleListener;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.beans.ResponsibilityBean;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.resppicker.RespPicker;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;

public class SettingsListener implements LifeCycleListener
{
    public SettingsListener()
    {
        super();
    }

    public void activate()
    {
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.selectedResp}", String.class);
        ValueExpression uve = AdfmfJavaUtilities.getValueExpression("#{securityContext.userName}", Object.class);
        List respList = RespPicker.getRespList();
        // Used for Non-RespPicker flow, where we fetch the display name from the user's preferences
        // and set the pageFlowScope.selectedResp right away with that
        if (respList.size() == 0) {
          try{
            // String.valueOf turns a null user name into the text "null". Any failure in this
            // block is swallowed, leaving selectedResp as it was.
            String username = String.valueOf(uve.getValue(AdfmfJavaUtilities.getELContext()));
            String respDisplayName =
              PrefUtil.getPreferenceValue("RESP_DISPLAY_NAME", username , "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
            ve.setValue(AdfmfJavaUtilities.getELContext(), respDisplayName);
          }catch(Exception ex){}
        }
        else{
          // The picker's current index selects the list entry, so the index must lie within the
          // list or get throws.
          ve.setValue(AdfmfJavaUtilities.getELContext(),((ResponsibilityBean) respList.get(RespPicker.getIndex())).getDisplayName());
        }
    }

    public void deactivate()
    {
    }
}
