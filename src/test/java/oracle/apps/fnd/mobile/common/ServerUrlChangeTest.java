package oracle.apps.fnd.mobile.common;

import static oracle.apps.fnd.mobile.common.TestHost.configure;
import static oracle.apps.fnd.mobile.common.TestHost.global;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;


import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.beans.ConfigurationBean;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerUrlChangeTest extends ServedAppTest {
    static String otherUrl;

    @BeforeAll
    static void other() {
        // Same server and port under another host name, so reconfiguring against it succeeds.
        otherUrl = url.replace("127.0.0.1", "localhost");
    }

    /**
     * A configured app whose server URL the user then changed in the device settings.
     */
    @BeforeEach
    void configuredThenChanged() throws Exception {
        TestHost.start(root);
        configure(url);
        AppsUtil.setPrefScopeServerURL(otherUrl + "/");
    }

    @Test
    void aChangedUrlMarksTheAppUnconfiguredAndReconfiguringResetsTheDatabase() throws Exception {
        // Stored before reconfiguring; its absence afterwards is how the test sees the database
        // reset.
        PreferenceStore.setPreference("GLOBAL", "APP", "color", "red", DAOConstants.ENGLISH_LANGUAGE_CODE);

        assertEquals("configServerPage", new ConfigurationBean().getFeatureToGoTo());
        assertEquals("N", global("APP_CONFIGURED"));
        assertEquals("Y", AppsUtil.getELString("#{pageFlowScope.showPrior}"));

        configure(otherUrl);
        assertEquals("", PreferenceStore.getPreference("GLOBAL", "APP", "color"));
        assertEquals(otherUrl, global("SERVER_URL"));
        assertEquals("Y", global("EULA_ACCEPTED"));
        assertEquals("Y", global("APP_CONFIGURED"));
        assertEquals("N", AppsUtil.getELString("#{applicationScope.reConfiguringApp}"));
    }

    @Test
    void theServerDetailsPageWarnsOfTheChange() {
        ConfigurationBean configuration = new ConfigurationBean();
        configuration.initServerDetails();

        assertEquals("CC_LOGIN_URL_CHANGED", configuration.getConfigDownloadStatus());
        assertEquals("warning", configuration.getMessageType());
        assertEquals("The server URL has changed. Configure the application again or use the prior URL.",
                     configuration.getMessage());
        assertEquals(otherUrl, AppsUtil.getPrefScopeServerURL());

        // An empty preference URL is not counted as a change.
        AppsUtil.setPrefScopeServerURL("");
        assertFalse(configuration.isdevicePrefURLChanged());
    }

    @Test
    void usingThePriorUrlRestoresItAndGoesToTheDefaultFeature() {
        // Run first so the app is marked unconfigured, as in the first test, before usePriorURL is
        // expected to mark it configured again.
        new ConfigurationBean().getFeatureToGoTo();
        new ConfigurationBean().usePriorURL(new ActionEvent());

        assertEquals(url, AppsUtil.getPrefScopeServerURL());
        assertEquals("Y", global("APP_CONFIGURED"));
        assertEquals("oracle.apps.fnd.mobile.login.Springboard", AdfmfJavaUtilities.getFeatureId());
        assertEquals("defaultPage", new ConfigurationBean().getFeatureToGoTo());
    }
}
