package oracle.adfmf.framework.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host's event source factory: one source per name.
 */
public class EventSourceFactory {
    private static final Map<String, EventSource> sources = new ConcurrentHashMap<String, EventSource>();

    public static EventSource getEventSource(String name) {
        return sources.computeIfAbsent(name, n -> new EventSource());
    }
}
