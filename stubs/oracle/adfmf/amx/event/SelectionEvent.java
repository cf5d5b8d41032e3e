package oracle.adfmf.amx.event;

/**
 * Stand-in for the host's list selection event: the selected row keys.
 */
public class SelectionEvent {
    private final String[] selectedRowKeys;

    public SelectionEvent(String... selectedRowKeys) {
        this.selectedRowKeys = selectedRowKeys;
    }

    public String[] getSelectedRowKeys() {
        return selectedRowKeys;
    }
}
