/*
 * Runs the configuration flow end to end. Each test writes server files into data with publish or
 * publishConfig, starts the app under root, and drives ConfigurationBean at url through
 * connecting, downloading and checking for updates. It then reads back what was stored: server
 * preferences through PrefUtil, GLOBAL preferences, the connection properties and security
 * settings Host holds, and the feature the app moved to. Publishing always comes before the start
 * or bean call that reads it, and state carries across the calls within one test.
 */
package oracle.apps.fnd.mobile.common;

import static oracle.apps.fnd.mobile.common.TestHost.configure;
import static oracle.apps.fnd.mobile.common.TestHost.global;
import static oracle.apps.fnd.mobile.common.TestHost.publish;
import static oracle.apps.fnd.mobile.common.TestHost.publishConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.Host;
import oracle.adfmf.framework.exception.AdfException;
import oracle.apps.fnd.mobile.common.beans.ConfigurationBean;
import oracle.apps.fnd.mobile.common.beans.ServerDetailsBean;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;

import org.junit.jupiter.api.Test;

class ConfigureTest extends ServedAppTest {
    private static String setting(String name) {
        // Reads the current value of a connection setting, not the pending one.
        return PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", name, false);
    }

    /**
     * Stops after saving the URL and updating the endpoints, so tests using it check only what
     * connecting stores.
     */
    private static ConfigurationBean connect(String serverUrl) {
        ConfigurationBean configuration = new ConfigurationBean();
        configuration.setServerURL(serverUrl);
        configuration.updateConnectionsEndpoints(new ActionEvent());
        return configuration;
    }

    private void configureHttpBasic(String... extra) throws Exception {
        String[] pairs = { "APPS_MOBILE_AGENT", url, "APPS_MOBILE_IDLE_TIMEOUT", "1800",
                           "APPS_MOBILE_SESSION_TIMEOUT", "3600", "version", "2.0.0" };
        // Extra pairs are appended after the fixed ones; one extra pair, for example, makes an
        // array of ten strings.
        String[] all = java.util.Arrays.copyOf(pairs, pairs.length + extra.length);
        System.arraycopy(extra, 0, all, pairs.length, extra.length);
        publishConfig(data, "ENABLED", "HTTP_BASIC", all);
        // The start follows publishing so the app sees the new files, and configure then connects
        // and downloads.
        TestHost.start(root);
        configure(url);
    }

    @Test
    void connectingSavesTheServerUrlAndOpensTheConfigFeature() throws Exception {
        publishConfig(data, "ENABLED", "HTTP_BASIC", "APPS_MOBILE_AGENT", url);
        TestHost.start(root);
        // A login path is given here, yet SERVER_URL and the EBSConfigConn url both come out as
        // the bare url, so the path after it is dropped.
        connect(url + "/OA_HTML/AppsLogin");

        assertEquals(url, global("SERVER_URL"));
        assertEquals("oracle.apps.fnd.mobile.login.Config", AdfmfJavaUtilities.getFeatureId());
        assertEquals(url, Host.getConnectionProperty("EBSConfigConn", "urlconnection", "url"));
    }

    @Test
    void malformedAndUnreachableUrlsAreRefusedAndTheSavedUrlStays() throws Exception {
        publishConfig(data, "ENABLED", "HTTP_BASIC", "APPS_MOBILE_AGENT", url);
        TestHost.start(root);
        connect(url);

        // "server" is refused as malformed and the dead URL as unreachable, each with its own
        // message.
        assertEquals("Enter a valid server URL.", assertThrows(AdfException.class, () -> connect("server")).getMessage());
        String dead = TestHost.deadUrl();
        assertEquals("Unable to connect to the server.",
                     assertThrows(AdfException.class, () -> connect(dead)).getMessage());
        // Neither refused URL overwrites the one saved by the first connect.
        assertEquals(url, global("SERVER_URL"));
    }

    @Test
    void httpBasicConfigurationIsStoredAndTheAppGoesToItsDefaultFeature() throws Exception {
        configureHttpBasic();

        assertEquals("Y", global("APP_CONFIGURED"));
        assertEquals(url, setting("APPS_MOBILE_AGENT"));
        assertEquals("1800", setting("IdleTimeOutValue"));
        assertEquals("3600", setting("SessionTimeOutValue"));
        assertEquals("2.0.0", PrefUtil.getServerPreferenceValue("APP-INFO", "version", false));
        String login = Host.getSecuritySettings("EBSLoginConn");
        // HTTP_BASIC in the served config becomes HTTPBasicAuthentication in the login
        // connection's security settings.
        assertTrue(login.contains("AuthServerType::=HTTPBasicAuthentication"));
        // The login URL appears URL-encoded, built from the agent plus
        // /OA_HTML/RF.jsp?function_id=mLogin.
        assertTrue(login.contains(URLEncoder.encode(url + "/OA_HTML/RF.jsp?function_id=mLogin", StandardCharsets.UTF_8)));
        assertEquals("oracle.apps.fnd.mobile.login.Springboard", AdfmfJavaUtilities.getFeatureId());
    }

    @Test
    void webSsoConfigurationStoresItsUrlsAndTheSessionConnection() throws Exception {
        publishConfig(data, "ENABLED", "WEB_SSO", "APPS_MOBILE_AGENT", url, "LoginURL", url + "/login",
                      "LoginSuccessURL", url + "/ok", "LoginFailureURL", url + "/failed", "LogoutURL", url + "/logout",
                      "APPS_SESSION_SERVICE", url + "/session", "APPS_MOBILE_SESSION_TIMEOUT", "3600");
        TestHost.start(root);
        ConfigurationBean configuration = configure(url);

        assertEquals("RESTART_NOT_REQUIRED", configuration.getConfigDownloadStatus());
        assertEquals("WEB_SSO", PrefUtil.getServerPreferenceSubType("CONNECTION-SETTINGS"));
        assertEquals(url + "/login", setting("LoginURL"));
        // The WEB_SSO config published no idle timeout, so the setting reads "".
        assertEquals("", setting("IdleTimeOutValue"));
        assertEquals(url + "/session", Host.getConnectionProperty("EBSSessionConn", "urlconnection", "url"));
        assertTrue(Host.getSecuritySettings("EBSLoginConn").contains("AuthServerType::=FederatedAuthentication"));

        Path config = data.resolve(TestHost.APP_ID).resolve("ebs-mobile-config.xml");
        // Dropping the version attribute from the served file must not replace the stored 1.0.0,
        // and the check reports no updates.
        Files.writeString(config, Files.readString(config).replace(" version=\"1.0.0\"", ""));
        configuration.checkServerForUpdates();
        assertEquals("NO_UPDATES", configuration.getConfigDownloadStatus());
        assertEquals("1.0.0", PrefUtil.getServerPreferenceValue("APP-INFO", "version", false));
    }

    @Test
    void aServerThatIsNotReadyIsReportedWithItsMessageAndTitle() throws Exception {
        TestHost.start(root);
        String dead = TestHost.deadUrl();
        // Each case holds raw XML or null, then the expected status and message, then for
        // generated configs the app status, agent and idle timeout. The last case has a reachable
        // agent, but its idle timeout of 20 is still rejected.
        String[][] cases = {
            { "<ebs-mobile-config><app-info/></ebs-mobile-config>", "NOT_CONFIGURED",
              "This application is not configured on the server." },
            { null, "NOT_ENABLED", "This application is not enabled on the server.", "DISABLED", url, "1800" },
            { null, "INVALID_CONFIG", "The server sent a service endpoint or timeout that is not valid.", "ENABLED",
              dead, "1800" },
            { null, "INVALID_CONFIG", "The server sent a service endpoint or timeout that is not valid.", "ENABLED",
              url, "20" } };
        for (String[] c : cases) {
            // Each case overwrites the published config before configure reads it.
            if (c[0] != null)
                publish(data, "ebs-mobile-config.xml", c[0]);
            else
                publishConfig(data, c[3], "HTTP_BASIC", "APPS_MOBILE_AGENT", c[4], "APPS_MOBILE_IDLE_TIMEOUT", c[5]);
            ConfigurationBean configuration = configure(url);
            assertEquals(c[1], configuration.getConfigDownloadStatus());
            assertEquals(c[2], configuration.getMessage());
            // Every failure shares one title, while the status and message differ.
            assertEquals("Configuration Error", configuration.getStatusTitle());
        }
        // WEB_SSO with no APPS_MOBILE_AGENT is refused too, and after all these failures the app
        // is still unconfigured.
        publishConfig(data, "ENABLED", "WEB_SSO", "LoginURL", url + "/login", "LoginSuccessURL", url + "/ok",
                      "LoginFailureURL", url + "/failed", "LogoutURL", url + "/logout", "APPS_SESSION_SERVICE",
                      url + "/session", "APPS_MOBILE_SESSION_TIMEOUT", "3600");
        assertEquals("INVALID_CONFIG", configure(url).getConfigDownloadStatus());
        assertEquals("N", global("APP_CONFIGURED"));
    }

    @Test
    void aServerWithoutConfigurationFallsBackToItsConnectionsFile() throws Exception {
        // An empty config file sends the app to connections.xml instead. That path marks the app
        // configured but leaves CONFIGURED_TO_WAVE_2_1 at N.
        publish(data, "ebs-mobile-config.xml", "");
        publish(data, "connections.xml", "<connections/>");
        TestHost.start(root);
        ConfigurationBean configuration = configure(url);

        assertEquals("NO_UPDATES", configuration.getConfigDownloadStatus());
        assertEquals("N", global("CONFIGURED_TO_WAVE_2_1"));
        assertEquals("Y", global("APP_CONFIGURED"));
    }

    @Test
    void aSecuredConfigurationAsksForBasicSignIn() throws Exception {
        publish(data, "ebs-mobile-config.xml", "");
        TestHost.start(root);
        ConfigurationBean configuration = connect(url);
        publishConfig(data, "ENABLED", "HTTP_BASIC", "APPS_MOBILE_AGENT", url);
        // The secured marker is deleted in finally, so it is gone before the second download even
        // if the first call throws.
        publish(data, "secured", "");
        try {
            configuration.configureApplication();
        } finally {
            Files.delete(data.resolve(TestHost.APP_ID).resolve("secured"));
        }

        // While secured, the app moves to the ConfigSecured feature with basic sign-in and stays
        // unconfigured.
        assertEquals("oracle.apps.fnd.mobile.login.ConfigSecured", AdfmfJavaUtilities.getFeatureId());
        assertTrue(Host.getSecuritySettings("EBSLoginConn").contains("AuthServerType::=HTTPBasicAuthentication"));
        assertEquals("N", global("APP_CONFIGURED"));

        // Signed in, the secured feature downloads through the HTTP config connection, not EBSConfigConn.
        AdfmfJavaUtilities.overrideConnectionProperty("EBSConfigConn", "urlconnection", "url", TestHost.deadUrl());
        // With the marker gone, this call completes and stores the agent.
        configuration.configureApplication();
        assertEquals(url, setting("APPS_MOBILE_AGENT"));
    }

    @Test
    void checkingTheSameConfigurationFindsNoUpdates() throws Exception {
        configureHttpBasic();
        ConfigurationBean configuration = new ConfigurationBean();

        // The return value is only SUCCESS; the download status and message carry the NO_UPDATES
        // detail.
        assertEquals("SUCCESS", configuration.checkServerForUpdates());
        assertEquals("NO_UPDATES", configuration.getConfigDownloadStatus());
        assertEquals("There are no new updates.", configuration.getMessage());
        assertEquals("info", configuration.getMessageType());

        // A second full configuration, published with an extra agent pair, still leaves nothing to
        // update when checked right after.
        configureHttpBasic("APPS_MOBILE_AGENT", url + "/OA_HTML");
        assertEquals("SUCCESS", configuration.checkServerForUpdates());
        assertEquals("NO_UPDATES", configuration.getConfigDownloadStatus());
    }

    @Test
    void aChangedAgentWaitsForTheNextStart() throws Exception {
        configureHttpBasic();
        // Same server under another host name, so the agent string changes while the server stays
        // reachable.
        String newAgent = url.replace("127.0.0.1", "localhost");
        publishConfig(data, "ENABLED", "HTTP_BASIC", "APPS_MOBILE_AGENT", newAgent, "APPS_MOBILE_IDLE_TIMEOUT", "1800",
                      "APPS_MOBILE_SESSION_TIMEOUT", "3600", "version", "2.0.0");

        // A changed agent is held as a pending value and RESTART is returned, while the current
        // setting keeps the old agent.
        assertEquals("RESTART", new ConfigurationBean().checkServerForUpdates());
        assertEquals(url, setting("APPS_MOBILE_AGENT"));
        assertEquals(newAgent, PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "APPS_MOBILE_AGENT", true));

        // The next start applies the pending agent to the stored setting and EBSRestConn, and the
        // pending value reads "" again.
        TestHost.start(root);
        assertEquals("defaultPage", new ConfigurationBean().getFeatureToGoTo());
        assertEquals(newAgent, setting("APPS_MOBILE_AGENT"));
        assertEquals("", PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "APPS_MOBILE_AGENT", true));
        assertEquals(newAgent, Host.getConnectionProperty("EBSRestConn", "urlconnection", "url"));
    }

    @Test
    void aNewAndroidSenderIdNeedsARestart() throws Exception {
        configureHttpBasic();
        publishConfig(data, "ENABLED", "HTTP_BASIC", "APPS_MOBILE_AGENT", url, "APPS_MOBILE_IDLE_TIMEOUT", "1800",
                      "APPS_MOBILE_SESSION_TIMEOUT", "3600", "version", "2.0.0", "PUSH_STATUS", "ENABLED",
                      "ANDROID_SENDER_ID", "4242");
        ConfigurationBean configuration = new ConfigurationBean();

        // A new sender id also needs a restart, but unlike the agent it is written to a GLOBAL
        // user preference at once.
        assertEquals("RESTART", configuration.checkServerForUpdates());
        assertEquals("RESTART_REQUIRED", configuration.getConfigDownloadStatus());
        assertEquals("4242", PrefUtil.getPreference("GLOBAL", "CC_LOGIN", "APP_PREFERENCE_ANDROID_SENDER_ID"));
    }

    @Test
    void serverDetailsShowTheStoredSettings() throws Exception {
        configureHttpBasic();
        ServerDetailsBean details = new ServerDetailsBean();

        assertEquals(url, details.getServerURL());
        // The service endpoint shown is the stored agent, which equals url here.
        assertEquals(url, details.getServiceEndpoint());
        assertEquals("", details.getLoginUrl());
        assertEquals("2.0.0", details.getServiceVersion());
        assertEquals("N", details.getIsWebSSO());
        // Timeouts are shown as the stored number with " seconds" appended, and the login URL is
        // "" under basic sign-in.
        assertEquals("3600 seconds", details.getSessionTimeout());
        assertEquals("1800 seconds", details.getIdleTimeout());
    }
}
