/*
 * Sends one login or logout metrics record as a Callable. call picks the action given to the
 * constructor, builds a payload map, turns it into a body with AppsUtil.constructRESTPayload and
 * POSTs it to the metrics URI. Device values are read inside call, so they reflect the device when
 * the task actually runs rather than when it was created. A failed request is logged and yields an
 * empty string.
 */
package oracle.apps.fnd.mobile.common.metrics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.RestUtil;

public class MetricsThread implements Callable<String> {
    
    public static String LOGIN = "login";
    
    public static String LOGOUT = "logout";
    
    /**
     * Compared with equals in call, so a null action passed to the constructor makes call throw.
     */
    private String action = "";
    
    public MetricsThread(String action)
    {
        this.action = action;
    }
    
    String payload = "";
    
    @Override
    public String call() throws Exception {
        // Any action other than LOGIN or LOGOUT skips the upload and returns an empty string. A
        // failed request returns the same value, so the two cases cannot be told apart from the
        // result.
        if (action.equals(LOGIN)) {
            return login();
        } else if(action.equals(LOGOUT)) {
            return logout();
        }
        return "";
    }
    
    private String login() throws Exception {
        AppLogger.logError(MetricsThread.class, "login", "start...");
        
        // Keys are written as literals here rather than as shared constants, so renaming a field
        // means editing each put.
        Map<String, String> metricsPayloadMap = new HashMap<String, String>();
        
        String appBundleId = AdfmfContainerUtilities.getApplicationInformation().getId();
        
        String appVersion = AdfmfContainerUtilities.getApplicationInformation().getVersion();
        
        String uuid = AppsUtil.getELString("#{deviceScope.device.uuid}");  
        
        String deviceName = AppsUtil.getELString("#{deviceScope.device.name}");
        
        String deviceModel = AppsUtil.getELString("#{deviceScope.device.model}");
        
        String deviceOS = AppsUtil.getELString("#{deviceScope.device.os}");
        
        String osVersion = AppsUtil.getELString("#{deviceScope.device.version}");
        
        String deviceWidth = AppsUtil.getELString("#{deviceScope.hardware.screen.availableWidth}");
        
        String deviceHeight = AppsUtil.getELString("#{deviceScope.hardware.screen.availableHeight}");   
        
        metricsPayloadMap.put("action",LOGIN);
        
        metricsPayloadMap.put("bundle_id",appBundleId);
        
        metricsPayloadMap.put("device_uuid",uuid);
        
        metricsPayloadMap.put("app_version",appVersion);
        
        metricsPayloadMap.put("device_name",deviceName);
        
        metricsPayloadMap.put("device_model",deviceModel);
        
        metricsPayloadMap.put("device_os",deviceOS);
        
        metricsPayloadMap.put("os_version",osVersion);
        
        metricsPayloadMap.put("device_width",deviceWidth);
        
        metricsPayloadMap.put("device_height",deviceHeight);
        
        String xmlPayload = AppsUtil.constructRESTPayload(metricsPayloadMap);    
        
        return invoke(xmlPayload);
    }
    
    private String logout() throws Exception {
        
        AppLogger.logError(MetricsThread.class, "logout", "start...");
        
        Map<String, String> metricsPayloadMap = new HashMap<String, String>();
        
        // Logout sends only the action field.
        metricsPayloadMap.put("action",LOGOUT);
        
        String xmlPayload = AppsUtil.constructRESTPayload(metricsPayloadMap);    
        
        return invoke(xmlPayload);
    }
    
    /**
     * Uses a new RestUtil for each request. An exception from processRequest is logged under the
     * name "call", printed and swallowed, so this method then returns an empty string.
     */
    private String invoke(String requestBody) throws Exception {
        String response = "";
        RestUtil restUtil = new RestUtil();      
        restUtil.setRequestType("POST");  
            
        String requestURI = "/OA_HTML/RF.jsp?function_id=mMetrics";
                   
        restUtil.setRequestURL(requestURI); 
            
        restUtil.setRequestXML(requestBody);
            
        try {
            response = restUtil.processRequest();
        } catch(Exception e) {
            AppLogger.logException(MetricsThread.class, "call", e);
            e.printStackTrace();
        }
        return response;
    }
}
