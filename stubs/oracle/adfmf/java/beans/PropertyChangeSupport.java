package oracle.adfmf.java.beans;

/**
 * Stand-in for the host's property change support; hands on to java.beans.
 */
public class PropertyChangeSupport extends java.beans.PropertyChangeSupport {
    public PropertyChangeSupport(Object source) {
        super(source);
    }
}
