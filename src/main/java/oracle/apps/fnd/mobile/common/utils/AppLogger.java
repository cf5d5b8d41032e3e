package oracle.apps.fnd.mobile.common.utils;

import java.util.logging.Level;

import oracle.adfmf.util.Utility;

/**
 *Common class use for logging.
 */
public class AppLogger 
{
  
  /**
   *  Method for logging info level logging.
   * @param cl class from where it is called
   * @param methodName name of the method
   * @param message this is the variable message 
   */
  public static void logInfo(Class cl, String methodName, String message){   
    // Every message is wrapped in "###" markers so it stands out in the shared application log.
    // Info-level messages are written at FINE, not INFO.
    Utility.ApplicationLogger.logp(Level.FINE, cl.getName(), methodName, "###"+message+"###");
  }

  /**
   *  Method for logging error messages
   * @param cl class from where it is called
   * @param methodName name of the method
   * @param message this is the variable message 
   */
  public static void logError(Class cl, String methodName, String message){
    Utility.ApplicationLogger.logp(Level.SEVERE, cl.getName(), methodName, "###"+message+"###");
  }

  /**
   *  Method for logging warnings
   * @param cl class from where it is called
   * @param methodName name of the method
   * @param message this is the variable message 
   */
  public static void logWarning(Class cl, String methodName, String message){
    Utility.ApplicationLogger.logp(Level.WARNING, cl.getName(), methodName, "###"+message+"###");
  }
  
  /**
   *  Method for logging exceptions. This will be just a wrapper. This will log in info and error.
   * @param cl class from where it is called
   * @param methodName name of the method
   * @param e exception object
   */
  public static void logException(Class cl, String methodName, Exception e){
    // The same text is logged twice, at FINE and at SEVERE. Only the exception's toString is
    // logged, without a stack trace; use AppsUtil.message for the trace.
    logInfo(cl, methodName, "Exception occurred :: "+e);
    logError(cl, methodName, "Exception occurred :: "+e);
  }
}
