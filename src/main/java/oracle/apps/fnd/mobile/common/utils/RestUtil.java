package oracle.apps.fnd.mobile.common.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.maf.api.dc.ws.rest.RestServiceAdapter;
import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

public class RestUtil {
  public static final String CFG_REST_CONN_NAME = "EBSRestConn";
  public static final String CFG_HTTP_CONFIG_CONN_NAME = "EBSHTTPConfigConn";
  public static final String CFG_HTTPS_CONFIG_CONN_NAME = "EBSHTTPSConfigConn";
  public static final String CFG_CONFIG_CONN_NAME = "EBSConfigConn";
  public static final String CFG_LOGIN_CONN_NAME = "EBSLoginConn";
  public static final String CFG_SESSION_CONN_NAME = "EBSSessionConn";
  /**
   * Each function URL below is a relative path resolved against the endpoint of the chosen
   * connection, e.g. CFG_LOGIN is "/OA_HTML/RF.jsp?function_id=mLogin".
   */
  private static final String URL_PREFIX = "/OA_HTML/RF.jsp?function_id=";
  public static final String CFG_LOGIN = URL_PREFIX + "mLogin";
  public static final String CFG_LOGOUT = URL_PREFIX + "mLogout";
  public static final String CFG_URL = URL_PREFIX + "mConfig";
  public static final String METRICS_URL = URL_PREFIX + "mMetrics";
  
  private static final String EMPTY_REQ_PARAM = "<params></params>";
  private static final int RETRY_LIMIT = 0;
  
  private boolean json = false; // Current request is xml or JSON


  private String requestURL = "";
  private String requestXML = EMPTY_REQ_PARAM;
  private String connection = "";
  private String requestType = "POST";
  private String connName = CFG_REST_CONN_NAME;
  private int retryLimit = RETRY_LIMIT; // REST call retry limit. 0 means do not retry.
  private static String ebsConfig = "";

  public static String getEbsConfig() {
      return ebsConfig;
  }
  
  private Class cl = this.getClass();

  /**
   * Set connection name
   *
   * @param connName
   */
  public void setConnName(String connName) {
    this.connName = connName;
  }
    
  /**
   * Call the REST API to invoke the EBS Mobile RF Framework.
   * This method will first execute the request parameter that was set earlier.
   *
   * @return  XML response from the EBS Mobile RF Framework function, or null if the call failed
   * @throws Exception
   */
  public String processRequest() throws Exception {
    String methodName = "processRequest";
    // clear and reset the request parameters
    RestServiceAdapter rest = RestServiceAdapterFactory.newFactory().createRestServiceAdapter();
    rest.clearRequestProperties();
    rest.setConnectionName(connName);
    // With the default limit of 0 the adapter makes a single attempt.
    rest.setRetryLimit(getRetryLimit());
    rest.setRequestMethod(getRequestType());
    String response = null;
    try {
      // The json flag only picks the Content-Type header; the body is sent as given either way.
      if (isJson()) {
        rest.addRequestProperty("Content-Type",
                                "application/json");

      } else {
        rest.addRequestProperty("Content-Type",
                                "application/xml");
      }

      rest.setRequestURI(getRequestURL());
      response = rest.send(getRequestXML());

    } catch (Exception e) {
      e.printStackTrace();
    }
    return response;
  }


  //This method is added for adding custom headers. The request XML parameters are sent as the body.
  public String processRequestWithCustomHeaders(HashMap<String,String> customHeader) throws Exception {
      // clear and reset the request parameters
      RestServiceAdapter rest = RestServiceAdapterFactory.newFactory().createRestServiceAdapter();
      rest.clearRequestProperties();
      rest.setConnectionName(connName);
      rest.setRetryLimit(getRetryLimit());
      rest.setRequestMethod(getRequestType());
      String response = null;
      try {
          //Setting custom headers first
          if(null!=customHeader)
          {
              Set<String> customHeaderKeys = customHeader.keySet();
              for(String customHeaderKey : customHeaderKeys)
                  {
                      //Iterate throuh all custom header key-value pair and call addRequestProperty for each of them
                      String customHeaderValue = customHeader.get(customHeaderKey);
                      rest.addRequestProperty(customHeaderKey , customHeaderValue);
                  }
          }
          rest.setRequestURI(getRequestURL());
          response = rest.send(getRequestXML());

      } catch (Exception e) {
          e.printStackTrace();
      }
      return response;
  }
  
  /**
   * Set request parameters in xml format.
   *
   * @param requestXML
   */
  public void setRequestXML(String requestXML) {
    // Null or whitespace-only input falls back to "<params></params>", so send() always gets a
    // non-empty body.
    if (requestXML != null && requestXML.trim().length() != 0)
      this.requestXML = requestXML;
    else
      this.requestXML = EMPTY_REQ_PARAM;
  }

  /**
   * Get request parameters in xml format.
   *
   * @return String
   */
  public String getRequestXML() {
    return requestXML;
  }

  /**
   * Set the connection name in the Rest Services connection
   *
   * @param connection
   */
  public void setConnection(String connection) {
    this.connection = connection;
  }

  /**
   * Get the connection name in the Rest Services connection
   *
   * @return String
   */
  public String getConnection() {
    return connection;
  }

  /**
   * Set the retry limit.
   * @param retryLimit
   */
  public void setRetryLimit(int retryLimit) {
    this.retryLimit = retryLimit;
  }

  /**
   * Get the retry limit.
   * @return
   */
  public int getRetryLimit() {
    return retryLimit;
  }

  /**
   * Set the url name. This is the function url that the user is trying to access.
   *
   * @param requestURL
   */
  public void setRequestURL(String requestURL) {
    this.requestURL = requestURL;
  }

  /**
   * Get the url name. This is the function url that the user is trying to access.
   *
   * @return String
   */
  public String getRequestURL() {
    return requestURL;
  }

  /**
   * Set the request type. Valid values - GET, POST
   *
   * @param requestType
   */
  public void setRequestType(String requestType) {
    this.requestType = requestType;
  }

  /**
   * Get the request type. Valid values - GET, POST
   *
   * @return String
   */
  public String getRequestType() {
    return requestType;
  }

  /**
   * Clears all the local request parameters for the next service request use.
   */
  public void clearAll() {
    setConnection(null);
    setRequestType("POST");
    setRequestURL(null);
    setRequestXML(EMPTY_REQ_PARAM);
    setRetryLimit(RETRY_LIMIT);
    setJson(false);
    setConnName(CFG_REST_CONN_NAME);
  }

  /**
   * Set the flag which indicated whether the json service is called or not(xml service is called)
   * @param json
   */
  public void setJson(boolean json) {
    this.json = json;
  }

  /**
   * Returns the flag which indicated whether the json service is called or not(xml service is called)
   * @return boolean 
   */
  public boolean isJson() {
    return json;
  }
    
  /* This method returns whether the url is valid or not */
    public static boolean validateURLFormat(String urlString) {
    boolean result = true;
    try {
        //According to URL documentation, following exception is thrown for invalid URL:
        // thrown to indicate that a malformed URL has occurred. Either no legal protocol could be found in a specification string or the string could not be parsed.
        new URL(urlString.toString());
    }   
    catch( MalformedURLException e) { //Invalid format
        AppLogger.logException(RestUtil.class, "validateURLFormat", e);
        result = false;
    }
    return result;
  }
    public static class URLStatus {
      /**
       * Each URLStatus instance reports the outcome of the check that returned it.
       */
      Boolean valid;
      String errorMsg;
      Exception exception;
      public boolean isValid() {
          return valid;
      }
      public String getErrorMsg() {
          return errorMsg;
      }
      public Exception getException() {
          return exception;
      }
    }
  /**
   * This method will take the current endpoint details from the config.
   * then it will replace the url with newly entered one and will try to access it.
   * This will check whether the url is valid or not.
   * when the validity of the url is found out,set the connection with old url details
   *
   * @return - URLStatus holding the validity of the url and the error message, if any
   */
  public static URLStatus isUrlValid(String serverURL) {

      URLStatus urlStatus = new URLStatus();
      URLStatus unchecked = urlStatus;
      // A failure before the check below makes the result invalid; once the check has run, its
      // result stands, also where the old endpoint can't be put back (none on a fresh install).
      urlStatus.valid = true; // assume valid by default
      RestServiceAdapter restServiceAdapter =  RestServiceAdapterFactory.newFactory().createRestServiceAdapter();
      try {
          String currentUrlInRestConn=restServiceAdapter.getConnectionEndPoint(CFG_CONFIG_CONN_NAME);
          AppLogger.logError(RestUtil.class, "isUrlValid(String)","EBSConfigConn URL "+currentUrlInRestConn);
          AppLogger.logError(RestUtil.class, "isUrlValid(String)", "Server URL "+serverURL);
          // A different URL is tried by pointing the config connection at it, checking, then
          // putting the old endpoint back. An exact string compare is used, so a trailing slash
          // alone still triggers the swap.
          if(!serverURL.equals(currentUrlInRestConn)) {
              updateConnectionEndpoint(CFG_CONFIG_CONN_NAME, serverURL);
              AppLogger.logError(RestUtil.class, "isUrlValid(String)","Calling isUrlValid() for "+serverURL); 
              urlStatus=isUrlValid();
              // The restore runs whenever the check returns, because the private isUrlValid()
              // catches its own exceptions.
              updateConnectionEndpoint(CFG_CONFIG_CONN_NAME, currentUrlInRestConn);   
          } else {
              urlStatus=isUrlValid();
          }
      } catch(Exception exception) {
          AppLogger.logException(RestUtil.class, "isUrlValid", exception);
          if (urlStatus == unchecked) {
              urlStatus.valid = false;
              urlStatus.errorMsg = exception.getMessage();
          }
      }       
      return urlStatus;
  }
  /**
   * Any failure of the GET is turned into valid=false with its message. Nothing is thrown to the
   * caller.
   */
  private static URLStatus isUrlValid() {
    URLStatus urlStatus = new URLStatus();
    RestServiceAdapter restServiceAdapter = null;
    try {
      restServiceAdapter = RestServiceAdapterFactory.newFactory().createRestServiceAdapter();
      restServiceAdapter.clearRequestProperties();
      restServiceAdapter.setConnectionName(CFG_CONFIG_CONN_NAME);
      restServiceAdapter.setRequestMethod("GET");
      restServiceAdapter.setRetryLimit(RETRY_LIMIT);

      // This builds a path relative to the connection endpoint, e.g.
      // "/OA_HTML/RF.jsp?function_id=mConfig&bundleId=<app id>&file=ebs-mobile-config.xml".
      StringBuffer sbUrl = new StringBuffer("");
      sbUrl.append(CFG_URL);
      sbUrl.append("&bundleId=");
      sbUrl.append(AdfmfContainerUtilities.getApplicationInformation().getId());
      sbUrl.append("&file=ebs-mobile-config.xml");

      restServiceAdapter.setRequestURI(sbUrl.toString());
      restServiceAdapter.addRequestProperty("Content-Type", "application/xml");
      AppLogger.logError(RestUtil.class, "isUrlValid",
                         "restServiceAdapter is calling the endpoint " +
                         restServiceAdapter.getConnectionEndPoint(RestUtil.CFG_CONFIG_CONN_NAME));
      // The response is kept in the static ebsConfig for getEbsConfig(). If send throws, the value
      // from the last successful check is left in place.
      ebsConfig = restServiceAdapter.send("");
      AppLogger.logError(RestUtil.class, "isUrlValid",
                         "restServiceAdapter.getResponseStatus() => " +
                         restServiceAdapter.getResponseStatus());
      AppLogger.logError(RestUtil.class, "isUrlValid", "response => " + ebsConfig);
      urlStatus.valid = true;
    } catch (AdfException adfException) {
        AppLogger.logError(RestUtil.class, "isUrlValid", "exception is " + adfException.getType());
        AppLogger.logError(RestUtil.class, "isUrlValid", "exception message is " + 
                                                    adfException.getMessage());
        AppLogger.logError(RestUtil.class, "isUrlValid", "exception severity is " + 
                                                    adfException.getSeverity());
        urlStatus.valid = false;
        urlStatus.errorMsg = adfException.getMessage();
    }
    catch (Exception exception) {
        int responseCode = restServiceAdapter.getResponseStatus();
        AppLogger.logInfo(RestUtil.class,"isUrlValid", "response code is " +responseCode);
        AppLogger.logException(RestUtil.class, "isUrlValid", exception);
        urlStatus.valid = false;
        urlStatus.errorMsg = exception.getMessage();
    }
    
    return urlStatus;
  }
  
  /*
   * This method updates the exsisting connection with the new one.
   * This changes url for the connection and also add the endpoint to white list
  */

  private static void updateConnectionEndpoint(String connName, String serverURL) {
      try { 
          AdfmfJavaUtilities.overrideConnectionProperty(connName, "urlconnection", "url", serverURL);
          AuthenticationParamsManager.updateWhiteListEntries(serverURL);   
      } catch (Exception e) {


          throw new AdfException("Error in updating connection end points", "ERROR");
      }
  }
}
