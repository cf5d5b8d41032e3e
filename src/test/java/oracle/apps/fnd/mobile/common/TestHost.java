package oracle.apps.fnd.mobile.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import oracle.adfmf.framework.FeatureInformation;
import oracle.adfmf.framework.api.Host;
import oracle.apps.fnd.mobile.common.db.DBConnectionFactory;
import oracle.apps.fnd.mobile.common.login.CCLoginLifeCycleListenerImpl;
import oracle.apps.fnd.mobile.common.message.MessageDetailsDC;
import oracle.apps.fnd.mobile.common.resppicker.Responsibility;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

/**
 * Plays the container for a test: a fresh application folder, the app's features and data
 * controls, and the application listener started as the host starts it.
 */
public final class TestHost {
    public static final String APP_ID = "com.example.mobile.common";

    private TestHost() {
    }

    public static CCLoginLifeCycleListenerImpl start(Path root) throws Exception {
        return start(root, new CCLoginLifeCycleListenerImpl());
    }

    public static CCLoginLifeCycleListenerImpl start(Path root, CCLoginLifeCycleListenerImpl app) throws Exception {
        DBConnectionFactory.close();
        AppsUtil.setCurrentUserName(null);
        System.setProperty("maf.root", root.toString());
        Host.boot(APP_ID, "1.0", "Android");
        Host.setFeatures(new FeatureInformation("oracle.apps.fnd.mobile.login.Springboard", "Springboard", "sb.png", 0),
                         new FeatureInformation("oracle.apps.fnd.mobile.login.About", "#{commonBundle.CC_LOGIN_ABOUT}",
                                                "about.png", 1),
                         new FeatureInformation("Settings", "Settings", "settings.png", 2),
                         new FeatureInformation("oracle.apps.fnd.mobile.login.Signout", "Sign Out", "out.png", 3));
        Host.registerDataControl("MessageDetailsDC", MessageDetailsDC.class);
        Host.registerDataControl("Responsibility", Responsibility.class);
        Host.launch(app);
        return app;
    }

    /**
     * Makes the application read ebs.properties with these values changed (key, value, ...).
     */
    public static void overrideProperties(Path dir, String... keyValues) throws IOException {
        String name = ".adf/META-INF/ebs/ebs.properties";
        Properties properties = new Properties();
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
        Thread.currentThread().setContextClassLoader(new ClassLoader(parent) {
            @Override
            public URL getResource(String resource) {
                File override = dir.resolve(resource).toFile();
                try {
                    return override.exists() ? override.toURI().toURL() : super.getResource(resource);
                } catch (MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
