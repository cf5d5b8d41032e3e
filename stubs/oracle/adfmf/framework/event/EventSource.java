package oracle.adfmf.framework.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.adfmf.framework.exception.AdfException;

/**
 * Stand-in for a host event source: keeps its listeners, and the host delivers to them.
 */
public class EventSource {
    private final List<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void deliverOpen(String token) {
        for (EventListener listener : listeners)
            listener.onOpen(token);
    }

    public void deliverMessage(Event event) {
        for (EventListener listener : listeners)
            listener.onMessage(event);
    }

    public void deliverError(AdfException error) {
        for (EventListener listener : listeners)
            listener.onError(error);
    }
}
