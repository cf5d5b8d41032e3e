package oracle.adfmf.application;

/**
 * Stand-in for the host's application life cycle listener.
 */
public interface LifeCycleListener {
    void start();

    void stop();

    void activate();

    void deactivate();
}
