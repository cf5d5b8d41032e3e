/*
 * Drives one application start from the command line. It boots the host, registers four
 * springboard features and two data controls, and runs the login lifecycle listener. It then
 * prints the route a fresh ConfigurationBean picks. When that route is the server configuration
 * page and a URL is given, it connects to that URL and downloads the configuration. With a second
 * argument it signs in and lists the springboard features. The steps after launch read the state
 * that launch and the earlier steps leave behind, so their order matters.
 */
import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.FeatureInformation;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.Host;
import oracle.apps.fnd.mobile.common.beans.ConfigurationBean;
import oracle.apps.fnd.mobile.common.login.CCLoginLifeCycleListenerImpl;
import oracle.apps.fnd.mobile.common.message.MessageDetailsDC;
import oracle.apps.fnd.mobile.common.resppicker.Responsibility;
import oracle.apps.fnd.mobile.common.springboard.Feature;
import oracle.apps.fnd.mobile.common.springboard.SpringBoardDataControl;

/**
 * The host's part: starts the application in the stand-in container and prints where it goes.
 * The application's folder is the system property maf.root (default target/example-root).
 * Arguments, both optional: the server URL to configure the app with on its first start, and a
 * user name to sign in with (the stand-in host accepts any user).
 */
public class Main {
    public static void main(String[] args) {
        // The default root applies only when no maf.root was passed with -D, so a caller's folder
        // always wins.
        if (System.getProperty("maf.root") == null)
            System.setProperty("maf.root", "target/example-root");
        Host.boot("com.example.mobile.common", "1.0", "Android");
        // Labels written as #{...} are EL expressions resolved against resource bundles; the last
        // argument runs 0 to 3 in the order the features are listed.
        Host.setFeatures(new FeatureInformation("oracle.apps.fnd.mobile.login.Springboard", "Springboard", null, 0),
                         new FeatureInformation("oracle.apps.fnd.mobile.login.About", "#{commonBundle.CC_LOGIN_ABOUT}",
                                                "/resources/images/about.png", 1),
                         new FeatureInformation("Settings", "#{commonBundle.CC_LOGIN_SETTINGS}", null, 2),
                         new FeatureInformation("oracle.apps.fnd.mobile.login.Signout",
                                                "#{ccLoginBundle.CC_LOGIN_SIGN_OUT}", null, 3));
        Host.registerDataControl("MessageDetailsDC", MessageDetailsDC.class);
        Host.registerDataControl("Responsibility", Responsibility.class);
        Host.launch(new CCLoginLifeCycleListenerImpl());
        // The route comes from a new bean created after launch and is printed even when no
        // arguments are given.
        String route = new ConfigurationBean().getFeatureToGoTo();
        System.out.println("route: " + route);
        // Configuration runs only when both hold: the app asks for its server page and a URL was
        // passed. Otherwise the route from launch is left as it is.
        if ("configServerPage".equals(route) && args.length > 0) {
            ConfigurationBean configuration = new ConfigurationBean();
            configuration.setServerURL(args[0]);
            // The URL is set and the endpoints updated before configureApplication, the same order
            // ConfigureTest uses to reach a configured app.
            configuration.updateConnectionsEndpoints(new ActionEvent());
            configuration.configureApplication();
            System.out.println("configuration: " + configuration.getConfigDownloadStatus() + " " +
                               configuration.getMessage());
        }
        // Printed after any configuration step, so it shows the feature that configuration left
        // the app on.
        System.out.println("feature: " + AdfmfJavaUtilities.getFeatureId());
        if (args.length > 1) {
            // The second argument goes to Host.login unchanged as the user name.
            Host.login(args[1]);
            System.out.println("signed in as " + args[1] + ", feature: " + AdfmfJavaUtilities.getFeatureId());
            // The springboard is read only after sign-in; each entry prints its name and then its
            // id.
            for (Feature feature : new SpringBoardDataControl().getFeatures())
                System.out.println("springboard: " + feature.getFeatureName() + " (" + feature.getFeatureId() + ")");
        }
    }
}
