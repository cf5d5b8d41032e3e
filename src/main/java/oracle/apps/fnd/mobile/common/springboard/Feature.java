/*
 * Plain bean for one springboard entry, holding its id, name, index and image path as strings.
 * Main gets these from SpringBoardDataControl and prints each one's name and id.
 */
package oracle.apps.fnd.mobile.common.springboard;

/**
 * One feature as the springboard page shows it.
 */
public class Feature {
    private String featureId;
    private String featureName;
    /**
     * The index is stored as text, and nothing here checks that it holds a number.
     */
    private String featureIdx;
    private String featureImg;

    public Feature() {
        super();
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureIdx(String featureIdx) {
        this.featureIdx = featureIdx;
    }

    public String getFeatureIdx() {
        return featureIdx;
    }

    public void setFeatureImg(String featureImg) {
        this.featureImg = featureImg;
    }

    public String getFeatureImg() {
        return featureImg;
    }
}
