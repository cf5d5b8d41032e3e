/*
 * Starts background tasks after login and logout by collecting Callable tasks in a list and
 * passing them, with the value 10L, to a ThreadsManager. After login it runs a login metrics task
 * and a push registration task. After logout it runs only a logout metrics task.
 */
package oracle.apps.fnd.mobile.common.login;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import oracle.apps.fnd.mobile.common.metrics.MetricsThread;
import oracle.apps.fnd.mobile.common.notifications.PushRegisterThread;
import oracle.apps.fnd.mobile.common.state.AppStateTracker;
import oracle.apps.fnd.mobile.common.thread.ThreadsManager;

/**
 * This class is used to manage the threads that need to be run after login and logout.
 */
public class LoginBackEndActivities {
    public LoginBackEndActivities() {
        super();
    }
    
    @SuppressWarnings("unchecked")
    public static void startThreadsAfterLogin(){
        
            List<Callable<String>> callableObjects = new ArrayList<Callable<String>>();
            callableObjects.add(new MetricsThread(MetricsThread.LOGIN));
            callableObjects.add(new PushRegisterThread()); 
            // The metrics flag is set before the tasks start, so it already reads true while they
            // are still pending.
            AppStateTracker.setMetricsInvoked(true);
            ThreadsManager threadsManager = 
                new ThreadsManager(callableObjects, 10L);
            threadsManager.start();
    }
    
    @SuppressWarnings("unchecked")
    public static void startThreadsAfterLogout(){
       
        // Unlike the login path, this path sets no AppStateTracker flag and does not register for
        // push.
        List<Callable<String>> callableObjects = new ArrayList<Callable<String>>();
        callableObjects.add(new MetricsThread(MetricsThread.LOGOUT));
        ThreadsManager threadsManager = 
            new ThreadsManager(callableObjects, 10L);
        threadsManager.start();
       
    }
}
