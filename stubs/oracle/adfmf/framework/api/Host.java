package oracle.adfmf.framework.api;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.adfmf.application.LifeCycleListener;
import oracle.adfmf.framework.FeatureInformation;
import oracle.adfmf.framework.security.AuthenticationListener;

/**
 * The host side of the stand-in container (not part of the host's API): what the container does
 * around the application. It sets the application id and version and the device OS, keeps the
 * features and data controls, starts the application listener, signs a user in (any user name is
 * accepted: the sign-in service is not rebuilt) and out (dropping the data controls), and shows
 * what the host was asked to do.
 * The root folder is the system property maf.root.
 */
public final class Host {
    static String applicationId = "";
    static String applicationVersion = "";
    static FeatureInformation[] features = new FeatureInformation[0];
    static volatile String currentFeatureId;
    static volatile boolean springboardShown;
    static volatile boolean preferencesShown;
    static final List<String> javaScriptCalls = new CopyOnWriteArrayList<String>();
    static final Map<String, ResourceBundle> bundles = new ConcurrentHashMap<String, ResourceBundle>();
    static final Map<String, String> connectionProperties = new ConcurrentHashMap<String, String>();
    static final Map<String, String> securitySettings = new ConcurrentHashMap<String, String>();
    private static final Map<String, Object> values = new HashMap<String, Object>();
    private static final Map<String, Class<?>> dataControlTypes = new ConcurrentHashMap<String, Class<?>>();
    private static final Map<String, Object> dataControls = new ConcurrentHashMap<String, Object>();
    private static final String PREFERENCE_SCOPE = "#{preferenceScope.";
    private static AuthenticationListener authenticationListener;
    private static String bootedRoot;

    private Host() {
    }

    /**
     * Starts the app in the root folder. A folder other than the last one booted is a fresh
     * install: no connection endpoint is overridden yet.
     */
    public static void boot(String id, String version, String deviceOs) {
        if (!root().equals(bootedRoot))
            connectionProperties.clear();
        bootedRoot = root();
        applicationId = id;
        applicationVersion = version;
        write("#{deviceScope.device.os}", deviceOs);
    }

    public static void setFeatures(FeatureInformation... applicationFeatures) {
        features = applicationFeatures;
    }

    public static void registerDataControl(String name, Class<?> type) {
        dataControlTypes.put(name, type);
    }

    /**
     * Registers the application listener (and its sign-in hooks) and starts it.
     */
    public static void launch(LifeCycleListener application) {
        if (application instanceof AuthenticationListener)
            authenticationListener = (AuthenticationListener) application;
        application.start();
    }

    public static void login(String userName) {
        write("#{securityContext.userName}", userName);
        authenticationListener.loginSuccessful("EBSLoginConn");
    }

    static void signOut() {
        if (authenticationListener != null)
            authenticationListener.logout("EBSLoginConn");
        write("#{securityContext.userName}", null);
        dataControls.clear();
    }

    public static String getConnectionProperty(String connectionName, String type, String name) {
        return connectionProperties.get(connectionName + "/" + type + "/" + name);
    }

    public static String getSecuritySettings(String connectionName) {
        return securitySettings.get(connectionName);
    }

    public static boolean isSpringboardShown() {
        return springboardShown;
    }

    public static boolean isPreferencesShown() {
        return preferencesShown;
    }

    public static List<String> getJavaScriptCalls() {
        return javaScriptCalls;
    }

    /**
     * The data control of that name, created on its first use and kept until a sign-out, as the
     * container does.
     */
    public static Object dataControl(String name) {
        Class<?> type = dataControlTypes.get(name);
        if (type == null)
            return null;
        return dataControls.computeIfAbsent(name, n -> {
            try {
                return type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static String root() {
        return System.getProperty("maf.root", new File(System.getProperty("java.io.tmpdir"), "maf").getPath());
    }

    static Object read(String expression) {
        if (!(expression.startsWith("#{") && expression.endsWith("}")))
            return expression;
        String body = expression.substring(2, expression.length() - 1);
        int dot = body.indexOf('.');
        ResourceBundle bundle = dot > 0 ? bundles.get(body.substring(0, dot)) : null;
        if (bundle != null) {
            String key = body.substring(dot + 1);
            return bundle.containsKey(key) ? bundle.getString(key) : null;
        }
        if (expression.startsWith(PREFERENCE_SCOPE))
            return loadFileValues("preferences").getProperty(expression);
        synchronized (values) {
            return values.get(expression);
        }
    }

    static void write(String expression, Object value) {
        if (expression.startsWith(PREFERENCE_SCOPE)) {
            storeFileValue("preferences", expression, value == null ? null : value.toString());
            return;
        }
        synchronized (values) {
            values.put(expression, value);
        }
    }

    static synchronized Properties loadFileValues(String name) {
        Properties properties = new Properties();
        File file = new File(AdfmfJavaUtilities.getDirectoryPathRoot(1), name + ".properties");
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return properties;
    }

    static synchronized void storeFileValue(String name, String key, String value) {
        Properties properties = loadFileValues(name);
        if (value == null)
            properties.remove(key);
        else
            properties.setProperty(key, value);
        File file = new File(AdfmfJavaUtilities.getDirectoryPathRoot(1), name + ".properties");
        try (Writer writer = new FileWriter(file)) {
            properties.store(writer, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
