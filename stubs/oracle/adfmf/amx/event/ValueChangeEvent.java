package oracle.adfmf.amx.event;

/**
 * Stand-in for the host's value change event of a page component.
 */
public class ValueChangeEvent {
    private final Object oldValue;
    private final Object newValue;

    public ValueChangeEvent(Object oldValue, Object newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
