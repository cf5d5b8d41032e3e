/*
 * Builds the request body for a login or logout usage-metrics upload and wraps it in a Callable
 * that POSTs it, so the caller chooses where and when the network call runs. _uploadMetrics picks
 * the builder by action. The login body carries the app id, version and device details read from
 * the device scope, while logout carries only the action. Each builder turns its map into a body
 * with AppsUtil.constructRESTPayload and hands it to the inner MetricsThreadRunner, whose call
 * sends it.
 */
package oracle.apps.fnd.mobile.common.metrics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.RestUtil;

public class MetricsDataUploader {
    //attribute values for the metrics webservice call
    public static final String LOGIN  = "login";
    
    public static final String LOGOUT = "logout";
    
    //attributes in the request param of the metrics webservice call
    
    private static final String ACTION = "action";   
    
    /**
     * Keys of the payload map passed to AppsUtil.constructRESTPayload.
     */
    private static final String BUNDLE_ID = "bundle_id";
    
    private static final String DEVICE_UUID = "device_uuid";
    
    private static final String APP_VERSION = "app_version";
    
    private static final String DEVICE_NAME = "device_name";
    
    private static final String DEVICE_MODEL = "device_model";
    
    private static final String DEVICE_OS = "device_os";
    
    private static final String DEVICE_OS_VERSION = "os_version";
    
    private static final String LOGIN_DATE = "login_date";
        
    private static final String DEVICE_WIDTH = "device_width";
    
    private static final String DEVICE_HEIGHT = "device_height";
    
    private static final String LOGOUT_DATE = "logout_date";
    
    /** 
    * This is the method to be called externaly    
    */    
    public Callable<String> _uploadMetrics(String action) {
        // action must not be null, since equals is called on it. Any value other than LOGIN or
        // LOGOUT returns null instead of a task, so callers must check before submitting.
        if (action.equals(LOGIN)) {
            return uploadMetricsForLogin();
        } else if(action.equals(LOGOUT)) {
            return uploadMetricsForLogout();
        }
        return null;
    }
     
    /**
     * Builds the login metrics payload from the device details
     * @return task that uploads the payload
     */   
    private Callable<String> uploadMetricsForLogin() {
        
        // Every value is read when this method runs, not when the returned task runs, so the body
        // reflects the device at the moment of the call.
        Map<String, String> metricsPayloadMap = new HashMap<String, String>();
        
        String appBundleId = AdfmfContainerUtilities.getApplicationInformation().getId();
        
        String appVersion = AdfmfContainerUtilities.getApplicationInformation().getVersion();
        
        // Device values come from EL expressions on the device scope and are stored in the map
        // exactly as getELString returns them.
        String uuid = AppsUtil.getELString("#{deviceScope.device.uuid}");  
        
        String deviceName = AppsUtil.getELString("#{deviceScope.device.name}");
        
        String deviceModel = AppsUtil.getELString("#{deviceScope.device.model}");
        
        String deviceOS = AppsUtil.getELString("#{deviceScope.device.os}");
        
        String osVersion = AppsUtil.getELString("#{deviceScope.device.version}");
        
        String deviceWidth = AppsUtil.getELString("#{deviceScope.hardware.screen.availableWidth}");
        
        String deviceHeight = AppsUtil.getELString("#{deviceScope.hardware.screen.availableHeight}");   
        
        metricsPayloadMap.put(ACTION,LOGIN);
        
        metricsPayloadMap.put(BUNDLE_ID,appBundleId);
        
        metricsPayloadMap.put(DEVICE_UUID,uuid);
        
        metricsPayloadMap.put(APP_VERSION,appVersion);
        
        metricsPayloadMap.put(DEVICE_NAME,deviceName);
        
        metricsPayloadMap.put(DEVICE_MODEL,deviceModel);
        
        metricsPayloadMap.put(DEVICE_OS,deviceOS);
        
        metricsPayloadMap.put(DEVICE_OS_VERSION,osVersion);
        
        metricsPayloadMap.put(DEVICE_WIDTH,deviceWidth);
        
        metricsPayloadMap.put(DEVICE_HEIGHT,deviceHeight);
        
        String xmlPayload = AppsUtil.constructRESTPayload(metricsPayloadMap);    
        
        // The task only captures the finished body; nothing is sent until its call method runs.
        return new MetricsThreadRunner(xmlPayload);
    }
    
    /**
     * Builds the logout metrics payload
     * @return task that uploads the payload
     */   
    private Callable<String> uploadMetricsForLogout() {
        
        Map<String, String> metricsPayloadMap = new HashMap<String, String>();
        
        // Logout sends the action alone, with no device or app identifiers.
        metricsPayloadMap.put(ACTION,LOGOUT);
        
        String xmlPayload = AppsUtil.constructRESTPayload(metricsPayloadMap);    
        
        return new MetricsThreadRunner(xmlPayload);
    }
    
    /**
     * Inner task holding one prepared body, which it posts each time call runs.
     */
    class MetricsThreadRunner implements Callable<String> {
        
        String payload = "";
        
        MetricsThreadRunner(String payload)
        {
            this.payload = payload;
        }
        
        /**
         * Builds a new RestUtil on every call, so a task can be run again without shared request
         * state. An exception from the request is logged and printed, and an empty string is
         * returned instead of being thrown.
         */
        public String call() throws Exception {
            String response = "";
            RestUtil restUtil = new RestUtil();      
            restUtil.setRequestType("POST");  
            
            String requestURI = "/OA_HTML/RF.jsp?function_id=mMetrics";
            
            String requestBody = payload;
            
            restUtil.setRequestURL(requestURI); 
            
            restUtil.setRequestXML(requestBody);
            
            try {
                response = restUtil.processRequest();
            } catch(Exception e) {
                AppLogger.logException(MetricsThreadRunner.class, "call", e);
                e.printStackTrace();
            }
            
            return response;
        }
    }
}
