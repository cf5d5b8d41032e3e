/*
 * Runs a list of string-returning tasks on its own thread through a single-thread executor, so the
 * tasks run one after another, and bounds the wait with a timeout in seconds. With more than one
 * task, invokeAll applies the timeout to the whole batch and cancels any task still unfinished
 * when it expires. With exactly one task, the result is awaited and logged, and the task is
 * cancelled on timeout, failure or interruption. The executor is shut down after either path.
 */
package oracle.apps.fnd.mobile.common.thread;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class ThreadsManager extends Thread{
    /**
     * run needs the task list, which this constructor leaves null; the two-argument constructor
     * must be used before the thread is started.
     */
    public ThreadsManager() {
        super();
    }
    
    List<Callable<String>> callableObjects = null;
    long timeoutInSeconds = 0;
    
    public ThreadsManager(List<Callable<String>> callableObjects, long timeoutInSeconds){
        this.callableObjects = callableObjects;
        this.timeoutInSeconds = timeoutInSeconds;
    }
   
    @Override
    public void run(){
        ExecutorService executor = Executors.newSingleThreadExecutor();   
        List<Future<String>> futures = null;
        if (callableObjects.size() > 1){
            try{
                futures = executor.invokeAll(callableObjects, timeoutInSeconds, TimeUnit.SECONDS);
            }catch (InterruptedException e){
                AppLogger.logException(ThreadsManager.class, "run", e);
            
                // cancel all running threads
                if (futures != null)
                    for (Future<String> future: futures)
                        future.cancel(true);
                }
        }
        else{
                // Reached for a list of exactly one task; an empty list makes get(0) throw
                // IndexOutOfBoundsException.
                Future<String> future = executor.submit(callableObjects.get(0));
                try {
                    String result = future.get(timeoutInSeconds, TimeUnit.SECONDS);
                    AppLogger.logInfo(ThreadsManager.class, "run", "execution result " + result);
                } catch (TimeoutException te) {
                    // cancel(true) interrupts the task if it is still running, so a timed-out task
                    // does not keep the worker busy.
                    future.cancel(true);
                    AppLogger.logException(ThreadsManager.class, "run -- Timeout Exception", te);
                }catch (ExecutionException ee){
                    future.cancel(true);
                    AppLogger.logException(ThreadsManager.class, "run -- Execution Exception", ee);
                }catch(InterruptedException e){
                    future.cancel(true);
                    AppLogger.logException(ThreadsManager.class, "run -- Interrupted Exception", e);
                }
                
        }

        // shutdownNow interrupts any task still running and lets the executor's worker thread end.
        executor.shutdownNow();          
     }
}
