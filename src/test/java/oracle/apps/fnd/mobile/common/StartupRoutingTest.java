/*
 * Checks where ConfigurationBean.getFeatureToGoTo sends the app at launch: a fresh install, a
 * configured app, a preset server from ebs.properties that answers or does not, and an upgrade to
 * a new version. Some tests start the host twice over the same folder to act as a relaunch with
 * stored data kept; version and the class loader are static, so both are put back after each test.
 */
package oracle.apps.fnd.mobile.common;

import static oracle.apps.fnd.mobile.common.TestHost.configure;
import static oracle.apps.fnd.mobile.common.TestHost.global;
import static org.junit.jupiter.api.Assertions.assertEquals;


import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.beans.ConfigurationBean;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StartupRoutingTest extends ServedAppTest {
    /**
     * Endpoint of the Config feature's connection in preference scope; the upgrade test clears it
     * to show the upgrade setting it again.
     */
    private static final String ENDPOINT =
        "#{preferenceScope.feature.oracle.apps.fnd.mobile.login.Config.configService.endPoint}";

    @AfterEach
    void restore() {
        TestHost.restoreProperties();
        TestHost.version = "1.0";
    }

    @Test
    void aFreshInstallAsksForTheServer() throws Exception {
        TestHost.start(root);
        assertEquals("configServerPage", new ConfigurationBean().getFeatureToGoTo());
    }

    @Test
    void aConfiguredAppGoesToItsDefaultFeatureAndChecksForUpdatesEveryFifthStart() throws Exception {
        TestHost.start(root);
        configure(url);
        // Set to N so the Y read after the relaunch must come from getFeatureToGoTo.
        AdfmfJavaUtilities.setELValue("#{applicationScope.defaultFeatureSet}", "N");
        TestHost.start(root);

        assertEquals("defaultPage", new ConfigurationBean().getFeatureToGoTo());
        assertEquals("oracle.apps.fnd.mobile.login.Springboard", AdfmfJavaUtilities.getFeatureId());
        assertEquals("Y", AppsUtil.getELString("#{applicationScope.defaultFeatureSet}"));
        // With the call above this makes five calls and the counter is expected at 5; the sixth
        // call is expected to bring it back to 0.
        for (int start = 2; start <= 5; start++)
            new ConfigurationBean().getFeatureToGoTo();
        assertEquals("5", global("APP_PREFERENCE_SYNC_COUTNT"));
        new ConfigurationBean().getFeatureToGoTo();
        assertEquals("0", global("APP_PREFERENCE_SYNC_COUTNT"));
    }

    @Test
    void aPresetServerThatAnswersIsConnectedWithoutAsking() throws Exception {
        // A preset URL of the live server: expected to be stored without asking, while the host
        // stays on Config.
        TestHost.overrideProperties(root.resolve("classes"), "oracle.ebs.login.server.url", url);
        TestHost.start(root);
        ConfigurationBean configuration = new ConfigurationBean();

        assertEquals("defaultPage", configuration.getFeatureToGoTo());
        assertEquals(url, global("SERVER_URL"));
        assertEquals("oracle.apps.fnd.mobile.login.Config", AdfmfJavaUtilities.getFeatureId());
    }

    @Test
    void aPresetServerThatDoesNotAnswerIsReported() throws Exception {
        // Nothing listens there, so the preset server cannot be reached.
        TestHost.overrideProperties(root.resolve("classes"), "oracle.ebs.login.server.url", TestHost.deadUrl());
        TestHost.start(root);
        ConfigurationBean configuration = new ConfigurationBean();

        assertEquals("presetURLInvalid", configuration.getFeatureToGoTo());
        assertEquals("The preset server cannot be reached.", configuration.getMessage());
        assertEquals("", global("SERVER_URL"));
    }

    @Test
    void anUpgradeRestoresTheServerAndConfiguresAgain() throws Exception {
        TestHost.start(root);
        configure(url);
        // Both cleared before the relaunch so the checks below show the upgrade flow setting them
        // again.
        AdfmfJavaUtilities.setELValue(ENDPOINT, "");
        AdfmfJavaUtilities.setELValue("#{applicationScope.currentFeatureId}", "");
        TestHost.version = "2.0";
        // New version and app name, read at the second start.
        TestHost.overrideProperties(root.resolve("classes"), "oracle.ebs.login.appname", "Mobile Common 2");
        TestHost.start(root);

        assertEquals("defaultPage", new ConfigurationBean().getFeatureToGoTo());
        assertEquals(url, AppsUtil.getELString(ENDPOINT));
        assertEquals("N", AppsUtil.getELString("#{applicationScope.isUpgradeFlow}"));
        assertEquals("2.0", global("APP_VERSION"));
        assertEquals("Mobile Common 2", AppsUtil.getELString("#{applicationScope.brandingappname}"));
        // Exactly one stored value: the new app name replaced the old one rather than adding a
        // second.
        assertEquals(1, PrefUtil.getAllPreferenceValues("GLOBAL", "oracle.ebs.login.appname", "CC_LOGIN",
                                                        DAOConstants.ENGLISH_LANGUAGE_CODE).size());
        assertEquals("Y", global("APP_CONFIGURED"));
        assertEquals("oracle.apps.fnd.mobile.login.Springboard",
                     AppsUtil.getELString("#{applicationScope.currentFeatureId}"));
    }
}
