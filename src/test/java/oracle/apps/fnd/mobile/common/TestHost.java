/*
 * Lays out the files the test server reads and drives the app as the host would. serve,
 * publishConfig and publish write into the data folder under a folder named by the app id; start
 * closes the database, boots the host in a test's root folder, registers features and data
 * controls and only then launches the listener; configure runs the configuration pages' steps. The
 * overridden class loader and version are static state that callers must put back after each test.
 */
package oracle.apps.fnd.mobile.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.FeatureInformation;
import oracle.adfmf.framework.api.Host;
import oracle.apps.fnd.mobile.common.beans.ConfigurationBean;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.db.DBConnectionFactory;
import oracle.apps.fnd.mobile.common.login.CCLoginLifeCycleListenerImpl;
import oracle.apps.fnd.mobile.common.message.MessageDetailsDC;
import oracle.apps.fnd.mobile.common.resppicker.Responsibility;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;

import server.StubServer;

/**
 * Plays the container for a test: a fresh application folder, the app's features and data
 * controls, and the application listener started as the host starts it.
 */
public final class TestHost {
    /**
     * Also names the folder under the data folder where publish writes files.
     */
    public static final String APP_ID = "com.example.mobile.common";
    /**
     * Read by every start; a test that changes it sets it back to 1.0.
     */
    public static String version = "1.0";
    /**
     * Captured when the class loads, before any override, for restoreProperties to put back.
     */
    private static final ClassLoader original = Thread.currentThread().getContextClassLoader();

    private TestHost() {
    }

    /**
     * The stub server on a free port of 127.0.0.1, serving the data folder.
     */
    public static String serve(Path data) throws IOException {
        return "http://127.0.0.1:" + StubServer.start(0, data).getAddress().getPort();
    }

    /**
     * A URL on which nothing answers.
     */
    public static String deadUrl() throws IOException {
        // The try block closes the socket on return, so the port was free a moment ago and nothing
        // listens on it.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /**
     * Writes the app's configuration on the server: connection settings as name, value pairs;
     * "version" goes on the distribution, PUSH_STATUS and ANDROID_SENDER_ID into the push settings.
     */
    public static void publishConfig(Path data, String status, String authType, String... pairs) throws IOException {
        StringBuilder connection = new StringBuilder();
        StringBuilder push = new StringBuilder();
        String version = "1.0.0";
        // Pairs must be even in count; ("version", "2.0.0") sets the distribution version, names
        // starting PUSH_STATUS or ANDROID_SENDER_ID go under push-notifications and all others
        // under connection-settings, with values inserted without escaping.
        for (int i = 0; i < pairs.length; i += 2) {
            String param = "<param name=\"" + pairs[i] + "\">" + pairs[i + 1] + "</param>";
            if (pairs[i].equals("version"))
                version = pairs[i + 1];
            else if (pairs[i].startsWith("PUSH_STATUS") || pairs[i].startsWith("ANDROID_SENDER_ID"))
                push.append(param);
            else
                connection.append(param);
        }
        publish(data, "ebs-mobile-config.xml",
                "<ebs-mobile-config><app-info><status>" + status + "</status><distributions>" +
                "<distribution version=\"" + version + "\">ANDROID</distribution></distributions></app-info>" +
                "<connection-settings AuthServerType=\"" + authType + "\">" + connection + "</connection-settings>" +
                (push.length() == 0 ? "" : "<push-notifications>" + push + "</push-notifications>") +
                "</ebs-mobile-config>");
    }

    /**
     * What the stub server logged for that function, once it holds the text or after 10 seconds.
     */
    public static String awaitLog(Path data, String function, String text) throws Exception {
        Path log = data.resolve(function + ".log");
        // Polls up to 100 times with 100 ms waits; once time runs out it returns the log even
        // without the text, or an empty string if no log was written.
        for (int i = 0; i < 100 && !(Files.exists(log) && Files.readString(log).contains(text)); i++)
            Thread.sleep(100);
        return Files.exists(log) ? Files.readString(log) : "";
    }

    public static void publish(Path data, String file, String content) throws IOException {
        Path path = data.resolve(APP_ID).resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, content);
    }

    public static CCLoginLifeCycleListenerImpl start(Path root) throws Exception {
        return start(root, new CCLoginLifeCycleListenerImpl());
    }

    public static CCLoginLifeCycleListenerImpl start(Path root, CCLoginLifeCycleListenerImpl app) throws Exception {
        // Closes the previous database and clears the cached user name so nothing from an earlier
        // start carries over.
        DBConnectionFactory.close();
        AppsUtil.setCurrentUserName(null);
        // Points maf.root at this test's folder before the host boots.
        System.setProperty("maf.root", root.toString());
        Host.boot(APP_ID, version, "Android");
        // Indexes 0 to 3 set the order; Springboard is the feature tests expect after default
        // routing.
        Host.setFeatures(new FeatureInformation("oracle.apps.fnd.mobile.login.Springboard", "Springboard", "sb.png", 0),
                         new FeatureInformation("oracle.apps.fnd.mobile.login.About", "#{commonBundle.CC_LOGIN_ABOUT}",
                                                "about.png", 1),
                         new FeatureInformation("Settings", "Settings", "settings.png", 2),
                         new FeatureInformation("oracle.apps.fnd.mobile.login.Signout",
                                                "#{ccLoginBundle.CC_LOGIN_SIGN_OUT}", "out.png", 3));
        Host.registerDataControl("MessageDetailsDC", MessageDetailsDC.class);
        Host.registerDataControl("Responsibility", Responsibility.class);
        // Launched last so the listener starts with features and data controls already in place.
        Host.launch(app);
        return app;
    }

    /**
     * Connects the app to the server URL and configures it, as the configuration pages do.
     */
    public static ConfigurationBean configure(String serverUrl) {
        ConfigurationBean configuration = new ConfigurationBean();
        // Same order as the pages: the URL, then the connection endpoints, then the configuration.
        configuration.setServerURL(serverUrl);
        configuration.updateConnectionsEndpoints(new ActionEvent());
        configuration.configureApplication();
        return configuration;
    }

    public static String global(String preferenceName) {
        return PrefUtil.getPreferenceValue(preferenceName, "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
    }

    public static void restoreProperties() {
        // Reverts only the class loader; the written override file stays in the test's folder.
        Thread.currentThread().setContextClassLoader(original);
    }

    /**
     * Makes the application read ebs.properties with these values changed (key, value, ...).
     */
    public static void overrideProperties(Path dir, String... keyValues) throws IOException {
        String name = ".adf/META-INF/ebs/ebs.properties";
        Properties properties = new Properties();
        // Reads the packaged file through TestHost's own loader, not the context loader, so each
        // call starts from packaged values rather than an earlier override; the packaged file must
        // exist.
        try (InputStream in = TestHost.class.getClassLoader().getResourceAsStream(name)) {
            properties.load(in);
        }
        for (int i = 0; i < keyValues.length; i += 2)
            properties.setProperty(keyValues[i], keyValues[i + 1]);
        File file = dir.resolve(name).toFile();
        file.getParentFile().mkdirs();
        try (java.io.Writer out = Files.newBufferedWriter(file.toPath())) {
            properties.store(out, null);
        }
        ClassLoader parent = TestHost.class.getClassLoader();
        // The new loader answers any resource present under dir from there and all others from the
        // parent; ClassLoader.getResourceAsStream goes through getResource, so streams opened
        // through the context loader see the override too.
        Thread.currentThread().setContextClassLoader(new ClassLoader(parent) {
            @Override
            public URL getResource(String resource) {
                File override = dir.resolve(resource).toFile();
                try {
                    return override.exists() ? override.toURI().toURL() : super.getResource(resource);
                } catch (MalformedURLException e) {
                    // getResource cannot throw checked exceptions, so the error is wrapped.
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
