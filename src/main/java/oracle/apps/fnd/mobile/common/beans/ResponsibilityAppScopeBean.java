/*
 * Holds the state a responsibility picker reads: a display name, a flag for showing a Done button,
 * and one static current ResponsibilityBean that every instance shares. The constructor reads the
 * Done-button preference once. The display name is loaded lazily from the CC_LOGIN preference
 * store the first time it is read while still empty. Only setRespDisplayName notifies the
 * registered listeners.
 */
package oracle.apps.fnd.mobile.common.beans;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class ResponsibilityAppScopeBean  {
    public ResponsibilityAppScopeBean() {
        super();
        initialize();
    }
    /**
     * Field initializers run after super() and before the rest of the constructor, so this field
     * and useDoneButton already exist when initialize() runs.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);


    private String respDisplayName = "";
    public void setRespDisplayName(String respDisplayName) {
        String oldRespDisplayName = this.respDisplayName;
        this.respDisplayName = respDisplayName;
        propertyChangeSupport.firePropertyChange("respDisplayName", oldRespDisplayName, respDisplayName);
    }

    public String getRespDisplayName() {
        // An empty string means "not loaded yet". The stored preference is cached in the field
        // here without firing a change event, so listeners hear only about explicit sets.
        this.respDisplayName = this.respDisplayName.isEmpty() ?  PreferenceStore.getPreference(null, "CC_LOGIN", "RESP_DISPLAY_NAME" ) : this.respDisplayName;
        return this.respDisplayName;
    }

    /**
     * The default of true is overwritten in the constructor by initialize().
     */
    private boolean useDoneButton = true;

    public boolean isUseDoneButton() {
        return useDoneButton;
    }

    private void initialize() {
        // "Y" in any letter case turns the button on, and any other value turns it off.
        useDoneButton =
            PrefUtil.getPreferenceValue("oracle.ebs.login.responsibilitypicker.usedonebutton", "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE).equalsIgnoreCase("Y");
    }

    /**
     * Because this is static, every instance and caller sees the same responsibility. It stays
     * null until the setter is called.
     */
    private static ResponsibilityBean currentResponsibilityBean;
    public static void setCurrentResponsibilityBean(ResponsibilityBean aCurrentResponsibilityBean) {
        ResponsibilityAppScopeBean.currentResponsibilityBean = aCurrentResponsibilityBean;
    }

    public static ResponsibilityBean getCurrentResponsibilityBean() {
        return ResponsibilityAppScopeBean.currentResponsibilityBean;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        this.propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        this.propertyChangeSupport.removePropertyChangeListener(l);
    }
}
