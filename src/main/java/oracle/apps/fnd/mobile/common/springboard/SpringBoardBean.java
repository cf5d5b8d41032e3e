/*
 * Backs the springboard screen by keeping the highlighted feature's index, the feature chosen for
 * launch and the displayed user name, and it fires a property change from each setter so bound
 * components refresh. The selection handlers record the chosen feature's index in a static field.
 * goToSpringBoard shows the springboard and reapplies that index as the selection. invokeFeature
 * either opens the chosen feature or, for the sign-out feature, starts logout, and getViewToRender
 * picks the layout from a stored preference.
 */
package oracle.apps.fnd.mobile.common.springboard;

import java.util.Locale;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.SelectionEvent;
import oracle.adfmf.framework.FeatureInformation;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.login.LoginBackEndActivities;
import oracle.apps.fnd.mobile.common.state.AppStateTracker;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class SpringBoardBean {
    private PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);
    private String userName = "GLOBAL";
    /**
     * Static, so every instance and the static setter share one selected index; the default "0"
     * highlights the first feature until a selection is recorded.
     */
    private static String featureIdx = "0";
    private String currentFeatureId;
    private Object[] selectedFeature;

    public SpringBoardBean() {
        super();
    }
    
    public static void setFeatureIdx(String featureIdx) {
        SpringBoardBean.featureIdx = featureIdx;
    }

    public String getFeatureIdx() {
        return featureIdx;
    }


    public void setCurrentFeatureId(String currentFeatureId) {
    
        String oldCurrentFeatureId = this.currentFeatureId;
        this.currentFeatureId = currentFeatureId;
        propertyChangeSupport.firePropertyChange("currentFeatureId", oldCurrentFeatureId,
                        currentFeatureId);
    }

    public String getCurrentFeatureId() {
        return currentFeatureId;
    }


    public void setUserName(String userName) {
        String oldUserName = this.userName;
        this.userName = userName;
        propertyChangeSupport.firePropertyChange("userName", oldUserName, userName);
    }
    
    public void goToSpringBoard(ActionEvent actionEvent) {
        //do not show springboard page while logout is in progress
        if (AppStateTracker.isLogooutInvoked()) return;
        
        // Toggling either shows or hides the springboard, and the selection and user name below
        // are refreshed in both cases.
        AdfmfContainerUtilities.toggleSpringboard();
        // Wrapped in a one-element array because the selection property holds row keys; the key is
        // the index recorded by the onFeatureSelect handlers.
        setSelectedFeature(new Object[]{getFeatureIdx()});
        // Locale.US keeps upper-casing independent of the device locale, so a letter such as i
        // maps the same way on every device.
        setUserName(AppsUtil.getCurrentUserName().toUpperCase(Locale.US));
    }
    
    public static void onResume() {
    }
    
    public static void disableActions(){
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(
            AdfmfJavaUtilities.getFeatureId(), "disableActions", 
            new Object[] { AppsUtil.getELString("#{pageFlowScope.disable_id}"), "Y" });
    }

    public String getUserName() {
        return userName;
    }
    /**
     * logs out the user and brings up the login page
     */
    public void logout(){
        AdfmfJavaUtilities.logout();
    }

    public void invokeFeature(ActionEvent ae){
        String featureId = getCurrentFeatureId();
        
        if ("oracle.apps.fnd.mobile.login.Signout".equals(featureId)){
            AdfmfContainerUtilities.hideSpringboard();
            
            // Assigned directly rather than through the setter, so no property change is fired for
            // this reset.
            currentFeatureId = "-1";
            
            AppLogger.logInfo(SpringBoardBean.class, "invokeFeature", 
                "calling logout");
            
            // Set before logout starts so that goToSpringBoard ignores requests to show the
            // springboard while logout runs.
            AppStateTracker.setLogooutInvoked(true);
            //Indicates loading operation is in progress in order show the busy indicaor
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), 
                "adf.mf.api.amx.showLoadingIndicator", new Object[] { });
            LoginBackEndActivities.startThreadsAfterLogout();
            AdfmfJavaUtilities.logout();
        }else{
            // Resetting before gotoFeature makes the feature open from its initial state rather
            // than where it was left.
            AdfmfContainerUtilities.resetFeature(featureId, false);
            AdfmfContainerUtilities.gotoFeature(featureId);
        }
    }

    public void setSelectedFeature(Object[] selectedFeature) {
        Object[] oldSelectedFeature = this.selectedFeature;
        this.selectedFeature = selectedFeature;
        propertyChangeSupport.firePropertyChange("selectedFeature", oldSelectedFeature, 
                                                 selectedFeature);
    }

    public Object[] getSelectedFeature() {
        return selectedFeature;
    }
    
    public void onFeatureSelect(SelectionEvent selectionEvent) {
        FeatureInformation[] features = AdfmfContainerUtilities.getFeatures();
        // The first selected row key is parsed as an index into the container's feature list, e.g.
        // key "2" reads features[2], and a non-numeric key throws NumberFormatException. The
        // sign-out feature is never recorded, so the springboard keeps highlighting the last real
        // feature.
        String selectedFeatureId = features[Integer.parseInt(selectionEvent.getSelectedRowKeys()[0])].getId();
         if (!"oracle.apps.fnd.mobile.login.Signout".equals(selectedFeatureId))
           featureIdx = selectionEvent.getSelectedRowKeys()[0];
    }
    
    /**
     * Finds the position of currentFeatureId in the feature list by a linear scan.
     * currentFeatureId must be set, because a null value throws at the comparison, and when no
     * feature matches, featureIdx keeps its previous value.
     */
    public void onFeatureSelect(ActionEvent actionEvent) {
        FeatureInformation[] features = AdfmfContainerUtilities.getFeatures();
        
        if (!"oracle.apps.fnd.mobile.login.Signout".equals(currentFeatureId)){
           for (int i= 0; i < features.length; i++){        
              if (currentFeatureId.equals(features[i].getId())){
                 featureIdx = String.valueOf(i);
                 break;
              }
           }
        }
    }
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * Only the exact preference value "Grid" yields "View"; any other or absent value yields
     * "List".
     */
    public String getViewToRender(ActionEvent ae){
        boolean isGridSpringboard = "Grid".equals(PreferenceStore.getPreference(
            "GLOBAL", "CC_LOGIN", 
            "oracle.ebs.login.springboard.type", DAOConstants.ENGLISH_LANGUAGE_CODE));
        return isGridSpringboard ? "View" : "List";
    }
    
}
