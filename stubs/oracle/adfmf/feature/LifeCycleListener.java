package oracle.adfmf.feature;

/**
 * Stand-in for the host's feature life cycle listener.
 */
public interface LifeCycleListener {
    void activate();

    void deactivate();
}
