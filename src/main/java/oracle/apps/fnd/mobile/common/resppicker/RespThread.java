/*
 * Runs as an endless background loop that, whenever the static go flag is set, invokes the
 * Responsibility data control's getResponsibility, logs any invocation error, hides the
 * showAnimation indicator, prints the elapsed time and clears the flag.
 */
package oracle.apps.fnd.mobile.common.resppicker;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 *   Thread class to fetch the responsibility asynchronously
 */
public class RespThread implements Runnable {

    public RespThread( ) {

    }

    public static boolean go=false;

    //class variable for logging
    private Class clazz = this.getClass();

    /**
     * The same empty list serves as parameter names, values and types.
     */
    private static List args = new ArrayList(0);
    /**
     *  fetch the responsibility when the 'go' boolean value is true
     */
    public void run() {
        String methodName = "run()";
        while(true){
            if(go){
                long start  = System.currentTimeMillis();
                try {
                    AdfmfJavaUtilities.invokeDataControlMethod("Responsibility", null, "getResponsibility", args, args, args);
                } catch(AdfInvocationException e) {
                    AppLogger.logException(clazz, methodName, e);
                }
                AdfmfJavaUtilities.setELValue("#{pageFlowScope.showAnimation}", "false");
                long stop  = System.currentTimeMillis();
                System.out.println("*** thread run completed in :: "+(stop-start)+" ms");
                go=false;
            }
            try{
                // go is rechecked only when this sleep ends or is interrupted; an interrupt is
                // just logged and the loop repeats, so setting go alone waits out the sleep.
                Thread.sleep(100000000);
            } catch(InterruptedException e){
                AppLogger.logException(clazz, methodName, e);
            }
        }
    }
}
