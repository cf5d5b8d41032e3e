package oracle.apps.fnd.mobile.common.springboard;

import javax.el.ValueExpression;

import oracle.adfmf.framework.FeatureInformation;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.FeatureConstants;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class SpringBoardDataControl {
    private Feature[] features;
    
    public SpringBoardDataControl() {
        super();
    }
    
    /**
     * gets a list of top level menu items - list of AMX features
     * @return array of Feature
     */
    public Feature[] getFeatures() {       
        int i = 0;
        FeatureInformation[] featuresInfo = AdfmfContainerUtilities.getFeatures();
        
        for(FeatureInformation featureInfo : featuresInfo) {
            AppLogger.logError(SpringBoardDataControl.class,"getFeatures", " feature name is " + featureInfo.getName());
        }
        
        features = new Feature[featuresInfo.length];
        

        for(FeatureInformation featureInfo : featuresInfo) {
            Feature feature = new Feature();
            
            feature.setFeatureId(featureInfo.getId());
            String featureName = featureInfo.getName();
            
            AppLogger.logInfo(SpringBoardDataControl.class,"getFeatures", " feature name is " + featureName);
            
            // Names starting with "#{" are EL expressions resolved through a resource bundle; any
            // other name is used as is.
            featureName = featureName.startsWith("#{") ? getCommonLocaleValue(featureName) : featureName; 
            feature.setFeatureName(featureName);

            // Uses the framework's feature index, not the array position.
            feature.setFeatureIdx(String.valueOf(featureInfo.getIndex()));
            
            String featureImg = featureInfo.getImage();
            
            // The preference is read once per feature, inside the loop.
            boolean isGridSpringboard = "Grid".equals(PreferenceStore.getPreference(
                    "GLOBAL", "CC_LOGIN", 
                    "oracle.ebs.login.springboard.type", DAOConstants.ENGLISH_LANGUAGE_CODE));
            
            // The About feature is found by its id, so its Grid image does not depend on the
            // translated name.
            featureImg = isGridSpringboard && FeatureConstants.ABOUT.equals(featureInfo.getId()) 
                ? "/resources/images/about_96_full.png"
                : featureImg;
            feature.setFeatureImg(featureImg);
            
            features[i++] = feature;
        }

        return features;
    }
    
    /**
     * gets the translated values for prebuilt features(like login, about etc.)
     * @param variableName EL expression of the feature name
     * @return translated feature name
     */
    public static String getCommonLocaleValue(String variableName){ 
            String translatedString = "";            
            if (!variableName.startsWith("#{ccLoginBundle")){
                try{                  
                    AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", 
                        "commonBundle");
                    translatedString = getELString(variableName);
                }catch(Exception e){
                    AppLogger.logException(SpringBoardDataControl.class, 
                        "getCommonLocaleValue", e);
                    translatedString = variableName;
                }
           }else{
               AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.CC_LoginBundle", 
                    "ccLoginBundle");
               translatedString = getELString(variableName);
          }
          AppLogger.logInfo(SpringBoardDataControl.class, 
            "getCommonLocaleValue", "translated feature name is " + translatedString);
        
        return translatedString;
   }
   


    /** get EL Value for a resource - placed in this data control as this is the central location 
     * accssible by all consumer of springboard datacontrol
     * @param expression
     * @return String el value
     */
    public static String getELString(String expression) {
        // Resolves the expression as a String in the current EL context.
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression(expression, String.class);
        String value = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        return value;
    }
}
