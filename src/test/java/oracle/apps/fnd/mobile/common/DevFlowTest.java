/*
 * Checks two things that the development-mode login properties decide: whether
 * FlowOrchestratorBean reports the development flow, and which feature and config mode
 * switchToDevConfigMode picks as the app's configuration changes. Each scenario overrides
 * properties under root/classes before TestHost.start and restores them afterwards.
 */
package oracle.apps.fnd.mobile.common;

import static oracle.apps.fnd.mobile.common.TestHost.configure;
import static oracle.apps.fnd.mobile.common.TestHost.global;
import static org.junit.jupiter.api.Assertions.assertEquals;


import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.beans.FlowOrchestratorBean;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

import org.junit.jupiter.api.Test;

class DevFlowTest extends ServedAppTest {
    @Test
    void theDevelopmentFlowFollowsTheProperty() throws Exception {
        TestHost.start(root.resolve("plain"));
        assertEquals("N", new FlowOrchestratorBean().isDevFlow());

        // With development mode Y and a server URL given, a fresh start in its own subdirectory
        // must report Y where the plain start reported N.
        TestHost.overrideProperties(root.resolve("classes"), "oracle.ebs.login.development.mode", "Y",
                                    "oracle.ebs.login.development.server.url", url);
        TestHost.start(root.resolve("dev"));
        assertEquals("Y", new FlowOrchestratorBean().isDevFlow());
        TestHost.restoreProperties();
    }

    @Test
    void developmentModeConnectsToTheDevelopmentServer() throws Exception {
        TestHost.overrideProperties(root.resolve("classes"), "oracle.ebs.login.development.server.url", url);
        TestHost.start(root);
        try {
            assertEquals("INITIAL_CONFIG", new FlowOrchestratorBean().switchToDevConfigMode());
            assertEquals(url, global("SERVER_URL"));
            assertEquals("oracle.apps.fnd.mobile.login.Config", AdfmfJavaUtilities.getFeatureId());

            // Once configured against the same URL with defaultFeatureSet N, the mode stays
            // INITIAL_CONFIG, but the app lands on the springboard and sets the flag back to Y.
            configure(url);
            AdfmfJavaUtilities.setELValue("#{applicationScope.defaultFeatureSet}", "N");
            assertEquals("INITIAL_CONFIG", new FlowOrchestratorBean().switchToDevConfigMode());
            assertEquals("oracle.apps.fnd.mobile.login.Springboard", AdfmfJavaUtilities.getFeatureId());
            assertEquals("Y", AppsUtil.getELString("#{applicationScope.defaultFeatureSet}"));

            AppsUtil.setPrefScopeServerURL(url.replace("127.0.0.1", "localhost"));
            assertEquals("RE_CONFIG", new FlowOrchestratorBean().switchToDevConfigMode());
        } finally {
            TestHost.restoreProperties();
        }
    }
}
