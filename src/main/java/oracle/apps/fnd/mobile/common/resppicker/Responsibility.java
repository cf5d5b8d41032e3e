/*
 * Data control that asks the server for the signed-in user's responsibilities and prepares the
 * picker page state. The constructor reads the user name and opens a database connection;
 * getResponsibility then posts a JSON request, turns each entry of the response's data array into
 * a ResponsibilityBean, stores the list in RespPicker and chooses what the page shows. With one
 * responsibility outside the settings flow it is selected at once; with several a warning flag is
 * set; with none, or on any failure, showError switches the page to its error state. Results reach
 * the page through EL values followed by a data change flush.
 */
package oracle.apps.fnd.mobile.common.resppicker;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.json.JSONArray;
import oracle.adfmf.json.JSONException;
import oracle.adfmf.json.JSONObject;
import oracle.apps.fnd.mobile.common.beans.ResponsibilityAppScopeBean;
import oracle.apps.fnd.mobile.common.beans.ResponsibilityBean;
import oracle.apps.fnd.mobile.common.db.DBConnectionFactory;
import oracle.apps.fnd.mobile.common.message.MessageHelper;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.apps.fnd.mobile.common.utils.PropertiesReader;
import oracle.apps.fnd.mobile.common.utils.PropertiesUtil;
import oracle.apps.fnd.mobile.common.utils.RespUtils;
import oracle.apps.fnd.mobile.common.utils.RestUtil;

/**
 *  datacontrol class to fetch the responsiblities
 */
public class Responsibility {
    /**
     * Constructor
     */
    public Responsibility() {
        // Runs on every instantiation, so each new instance overwrites the shared static username
        // and connection.
        init();
    }

    //default feature id to go to once the responsibility is selected
    public static final String DEFAULT_FEATURE_ID = 
        PropertiesUtil.isInitFeatureUsed()?
            PropertiesUtil.getDefaultInitFeature():PropertiesUtil.getDefaultAppFeature();

    //username
    private static String username = "";

    //db connection
    private static Connection conn = null;

    //class variable for logging
    private static Class clazz = Responsibility.class;

    /**
     * read the username and initialize the db connection
     */
    private void init() {
        ValueExpression ve =
            AdfmfJavaUtilities.getValueExpression("#{securityContext.userName}", Object.class);
        // The EL user name is lowercased with Locale.US and kept in the static field that
        // getResponsibility later passes to RespUtils.initializeContext.
        username = String.valueOf(ve.getValue(AdfmfJavaUtilities.getELContext())).toLowerCase(Locale.US);
        // A connection failure is only logged, so construction still succeeds and conn may stay
        // null.
        try {
            conn = DBConnectionFactory.getConnection();
            conn.setAutoCommit(false);
        } catch(Exception e) {
            AppLogger.logException(getClass(), "Responsibility()", e);
        }
    }

    /**
     * function to contact the webservice and fetching the responsibility
     */
    public void getResponsibility() {

        String methodName="getResponsibility()";

        AppLogger.logInfo(clazz, methodName, "invoked");
        String settingsFeatureId = PropertiesUtil.getSettingsFeatureId();
        // The flow is the settings flow when applicationScope.pageFrom matches the settings
        // feature id, ignoring case; this decides whether the current choice is marked and whether
        // auto-selection is skipped.
        boolean isSettingsFlow = settingsFeatureId.equalsIgnoreCase(AppsUtil.getELString("#{applicationScope.pageFrom}"));
        AppLogger.logInfo(clazz, methodName, "is settings flow :: "+isSettingsFlow);
        boolean initializeResp = PropertiesUtil.isInitializeResp();
        AppLogger.logInfo(getClass(),"getResponsibility","initialize Resp value is "+initializeResp);

        AppLogger.logInfo(clazz, methodName, "Initiating Rest conn");

        // Targets the EBSRestConn connection with a request body built from the three login
        // properties read below.
        RestUtil rest = new RestUtil( );
        rest.setConnection("EBSRestConn");
        rest.setRequestURL("/OA_HTML/RF.jsp?function_id=mAcs");

        JSONObject json = new JSONObject();
        String response = "";
        ResponsibilityBean rb = null;

        AppLogger.logInfo(clazz,methodName,"composing json");
        Map<String, String> propsMap = PropertiesReader.getPropsMap();
        String appName = propsMap.get("oracle.ebs.login.roleappname");
        String mode = propsMap.get("oracle.ebs.login.rolemode");
        String roleCode = propsMap.get("oracle.ebs.login.rolecode");

        try {
            json.put("appName", appName);
            json.put("mode", mode);
            json.put("roleCode", roleCode);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        rest.setRequestXML(json.toString());
        List<ResponsibilityBean> respList=null;

        // When nothing has been stored yet, getRespList hands back a new empty list, so this clear
        // then touches no shared data.
        List storedRespList = RespPicker.getRespList();
        // The stored list is cleared in place before the request. If the request fails, the picker
        // is left with an empty list and the error page is shown.
        storedRespList.clear();
        JSONObject respObj = null;
        JSONArray respArray  = null;
        try {
            HashMap<String, String> customHeaders = new HashMap<String, String>();
            customHeaders.put("Content-Type", "application/json");
            customHeaders.put("Accept", "application/json");

            AppLogger.logInfo(clazz,methodName,"request sent");
            response = rest.processRequestWithCustomHeaders(customHeaders);


            ValueExpression ve = null;
            respList = new ArrayList<ResponsibilityBean>();
            // A response that is not a JSON object throws here and is handled by the catch at the
            // end, which shows the error page.
            respObj = new JSONObject(response);
            
            AppLogger.logInfo(clazz,methodName,"recevied response parsing");
            
            // The response must contain a "data" array. Without it the exception is caught below,
            // and the error page is shown.
            respArray = respObj.getJSONArray("data");
            // An empty data array is treated like having no responsibilities and shows the error
            // page without storing a new list.
            int length = respArray.length();
            if(length == 0) {
                AppLogger.logInfo(clazz,methodName,"Showing error - no resp found");
                showError();
                return;
            }

            JSONObject arrayObj = null;
            String respId = "";
            String securityGroupId = "";
            String respApplId = "";
            String selectedResp ="";
            String selectedSecGroupId="";

            //if user selected the change responsibility from settings display the already selected responsibility
            if(isSettingsFlow){
                AppLogger.logInfo(clazz,methodName,"setting flow setting selected resp");
                // Only in the settings flow are the saved responsibility id and security group
                // read, so they can be matched against the fetched entries below.
                selectedResp = PreferenceStore.getPreference(null, "CC_LOGIN", "RESP_ID");
                selectedSecGroupId = PreferenceStore.getPreference(null, "CC_LOGIN", "RESP_SEC_GROUP_ID");
            }

            AppLogger.logInfo(clazz,methodName,"populating resp bean");

            //populating the responsibility objects
            for(int i=0; i < length; i++) {

                arrayObj = (JSONObject)respArray.get(i);
                // Ids are compared as strings, so an entry whose responsibility_id renders as 0 is
                // skipped; for ids 0, 50 and 51 only two beans are built.
                respId = arrayObj.get("responsibility_id").toString();

                if(!respId.equals("0")) {
                    respApplId = arrayObj.get("responsibility_application_id").toString();
                    securityGroupId = arrayObj.get("security_group_key").toString();

                    rb = new ResponsibilityBean();

                    String respDispName = arrayObj.get("display_name").toString();

                    rb.setDisplayName(respDispName);
                    rb.setResponsibilityId(respId);
                    rb.setApplicationId(respApplId);
                    rb.setSecurityGroupId(securityGroupId);

                    //display the selected Resp if its settings flow
                    if( isSettingsFlow && selectedResp.equals(respId) && selectedSecGroupId.equals(securityGroupId) ){
                        // The size before the add is the index this bean will take, e.g. 2 for the
                        // third kept entry; when nothing matches, oldIndex keeps its earlier
                        // value.
                        RespPicker.oldIndex=respList.size();
                        rb.setShowImg("true");
                    }else {
                        rb.setShowImg("false");
                    }
                    respList.add(rb);
                }
            }
            //store the list in RespPicker class
            RespPicker.setRespList(respList);

            // Counts kept entries, so a response where every id is 0 also ends in the error page,
            // after the empty list has been stored.
            int respCount = respList.size();

            //if the responsibility list is empty, so display error
            if(respCount == 0){
                showError();
                return;
            }

            boolean isOrgPickerUsed = PropertiesUtil.isInitFeatureUsed();
            AppLogger.logInfo(getClass(),"getResponsibility","Org Picker is "+ (isOrgPickerUsed ? "" : "not") + "used");

            // renderDone is set only when the settings flow and the org picker setting are both
            // on; otherwise it is left as it was.
            if( isSettingsFlow && isOrgPickerUsed )
                AppsUtil.setELString("#{pageFlowScope.renderDone}","true");

            //if user has one available responsibility, select it, else display the responsibility picker page
            if(respCount == 1 && !isSettingsFlow){
                // Outside the settings flow a single responsibility is selected at once: with
                // initialization enabled the context is initialized for this user, otherwise the
                // bean is placed in the application-scope holder.
                ResponsibilityBean responsibility = respList.get(0);
                if(initializeResp){
                    String responsibilityId     = responsibility.getResponsibilityId();
                    String applicaitonId        = responsibility.getApplicationId();
                    String secGroupId           = responsibility.getSecurityGroupId();
                    String respDisplayName      = responsibility.getDisplayName();

                    Map<String,String> responsibilityPrefsMap  = new HashMap<String,String>();
                    
                    responsibilityPrefsMap.put("RESP_ID", responsibilityId);
                    responsibilityPrefsMap.put("RESP_APP_ID", applicaitonId);
                    responsibilityPrefsMap.put("RESP_SEC_GROUP_ID", secGroupId);
                    responsibilityPrefsMap.put("RESP_DISPLAY_NAME", respDisplayName);

                    RespUtils.initializeContext(username, responsibilityId, applicaitonId, null, secGroupId, respDisplayName);
                } else {
                    ResponsibilityAppScopeBean.setCurrentResponsibilityBean(responsibility);
                }
                // Only one bean was created in this case, so rb is the same object as
                // respList.get(0) and is shown as selected.
                rb.setShowImg("true");
            } else if ( !isSettingsFlow ) {
                // Several responsibilities outside the settings flow leave the choice to the user
                // and set showWarning; in the settings flow, whatever the count, page messages are
                // reset instead.
                AppsUtil.setELString("#{pageFlowScope.showWarning}", "true");
            } else {
                //destroy all the page messages
                MessageHelper msgHelper = new MessageHelper( );
                msgHelper.reset();
            }

            AppLogger.logInfo(clazz,methodName,"request process completed");
            // Pushes the EL and bean changes made above to the displayed page.
            AdfmfJavaUtilities.flushDataChangeEvent();
        } catch(Exception e) {
            // Network and parse failures show the error page with its sign-out option.
            AppLogger.logException(getClass(), "getResponsibility()", e);
            // A missing key in any entry also throws and lands here; since setRespList runs only
            // after the loop, the picker then keeps the list cleared above.
            showError();
        }
    }

    /**
     * function to display the error page
     */
    private void showError() {
        // Sets showError and signout to true and hides the picker by setting showPicker to false,
        // then flushes so the page switches at once.
        ELContext context = AdfmfJavaUtilities.getELContext();
        ValueExpression ve =
            AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.showError}", String.class);
        ValueExpression signout =
                       AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.signout}", String.class);
        ValueExpression showRespPicker =
                       AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.showPicker}", String.class);
        ve.setValue(context, "true");
        signout.setValue(context, "true");
        showRespPicker.setValue(context, "false");

        AdfmfJavaUtilities.flushDataChangeEvent();
    }

}
