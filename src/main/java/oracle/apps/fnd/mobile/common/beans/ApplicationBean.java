package oracle.apps.fnd.mobile.common.beans;

/**
 * This class is created for maintaining application wide state,
 * such as whether the user has signed out.
 */
public class ApplicationBean {
    private ApplicationBean() {
        super();
    }
    
    /**
     * Created eagerly. The private constructor keeps it the only instance, so signOut is shared
     * application-wide.
     */
    private static final ApplicationBean _instance = new ApplicationBean();
    
    private boolean signOut = false;
    
    public static ApplicationBean getInstance(){
        return _instance;
    }
    
    public void setSignOut(boolean signOut)
    {
        this.signOut = signOut;
    }

    public boolean isSignOut()
    {
        return signOut;
    }
}
