/*
 * Plain holder for one responsibility entry: display name, responsibility name and id, application
 * id, security group id and key, and a showImg value, all kept as strings. The accessors store and
 * return values exactly as given, with no validation and no change events.
 * ResponsibilityAppScopeBean keeps one instance statically as the current responsibility.
 */
package oracle.apps.fnd.mobile.common.beans;

public class ResponsibilityBean {
    public ResponsibilityBean() {
        super();
    }

    /**
     * Every field starts as null, because the constructor sets nothing.
     */
    private String displayName;
    private String responsibilityName;
    private String responsibilityId;
    private String applicationId;
    private String securityGroupId;
    private String securityGroupKey;
    private String showImg;



    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setResponsibilityName(String responsibilityName) {
        this.responsibilityName = responsibilityName;
    }

    public String getResponsibilityName() {
        return responsibilityName;
    }

    public void setResponsibilityId(String responsibilityId) {
        this.responsibilityId = responsibilityId;
    }

    public String getResponsibilityId() {
        return responsibilityId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setSecurityGroupId(String securityGroupId) {
        this.securityGroupId = securityGroupId;
    }

    public String getSecurityGroupId() {
        return securityGroupId;
    }

    public void setSecurityGroupKey(String securityGroupKey) {
        this.securityGroupKey = securityGroupKey;
    }

    public String getSecurityGroupKey() {
        return securityGroupKey;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public String getShowImg() {
        return showImg;
    }
}
