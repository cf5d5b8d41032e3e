package oracle.adfmf.amx.event;

/**
 * Stand-in for the host's value change event of a page component: the new value.
 */
public class ValueChangeEvent {
    private final Object newValue;

    public ValueChangeEvent(Object newValue) {
        this.newValue = newValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
