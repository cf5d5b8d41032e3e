package oracle.adfmf.framework.event;

/**
 * Stand-in for a host event: its payload.
 */
public class Event {
    private final Object payload;

    public Event(Object payload) {
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }
}
