package oracle.adfmf.java.beans;

/**
 * Stand-in for the host's property change listener; hands on to java.beans.
 */
public interface PropertyChangeListener extends java.beans.PropertyChangeListener {
}
