/*
 * Holds one on-screen message as three string properties (type, text and a "true"/"false" rendered
 * flag) and notifies registered listeners whenever any of them is set. setMessageDetails and reset
 * go through the individual setters, so each call fires one change event per property, in the
 * order type, text, rendered.
 */
package oracle.apps.fnd.mobile.common.message;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;

public class MessageDetailsDC {

    /**
     * Shared by all three setters; listeners added through addPropertyChangeListener receive
     * events naming the property with its old and new values.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    private String msgType;
    private String msgText;
    /**
     * Kept as a string rather than a boolean; it starts as "false" so nothing shows until a caller
     * sets it, and reset restores the same value.
     */
    private String msgRendered = "false";

    public void setMsgType(String msgType) {
        String oldMsgType = this.msgType;
        this.msgType = msgType;
        propertyChangeSupport.firePropertyChange("msgType", oldMsgType, msgType);
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgText(String msgText) {
        String oldMsgText = this.msgText;
        this.msgText = msgText;
        propertyChangeSupport.firePropertyChange("msgText", oldMsgText, msgText);
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgRendered(String msgRendered) {
        String oldMsgRendered = this.msgRendered;
        this.msgRendered = msgRendered;
        propertyChangeSupport.firePropertyChange("msgRendered", oldMsgRendered, msgRendered);
    }

    public String getMsgRendered() {
        return msgRendered;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);

    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public void setMessageDetails(String msgType, String msgText, String msgRendered) {
        setMsgType(msgType);
        setMsgText(msgText);
        setMsgRendered(msgRendered);
    }

    /**
     * Returns the message to its initial state: null type and text, and hidden.
     */
    public void reset() {
        setMsgType(null);
        setMsgText(null);
        setMsgRendered("false");
    }
}
