/*
 * Drives full sign-in and sign-out through TestHost against the served app from ServedAppTest.
 * Each test checks the resulting user, feature and scope values and the requests recorded in the
 * log files under data. The tests cover sign-in with push registration, sign-out from the
 * springboard under basic authentication, and a web SSO round trip with its session and logout
 * calls.
 */
package oracle.apps.fnd.mobile.common;

import static oracle.apps.fnd.mobile.common.TestHost.awaitLog;
import static oracle.apps.fnd.mobile.common.TestHost.configure;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.Host;
import oracle.adfmf.framework.event.EventSourceFactory;
import oracle.apps.fnd.mobile.common.beans.ResponsibilityAppScopeBean;
import oracle.apps.fnd.mobile.common.beans.ResponsibilityBean;
import oracle.apps.fnd.mobile.common.beans.SignOutFeatureBean;
import oracle.apps.fnd.mobile.common.login.CCLoginLifeCycleListenerImpl;
import oracle.apps.fnd.mobile.common.notifications.PushEventListener;
import oracle.apps.fnd.mobile.common.springboard.SpringBoardBean;
import oracle.apps.fnd.mobile.common.state.AppStateTracker;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoginTest extends ServedAppTest {
    /**
     * Deletes every .log file in data before each test, so awaitLog matches requests made by the
     * running test rather than by earlier ones.
     */
    @BeforeEach
    void clearLogs() throws Exception {
        try (Stream<Path> files = Files.list(data)) {
            for (Path file : (Iterable<Path>) files::iterator)
                if (file.toString().endsWith(".log"))
                    Files.delete(file);
        }
    }

    @Test
    void signingInLandsOnTheDefaultFeatureAndReportsToTheServer() throws Exception {
        // A no-op listener handed to the app through registerPushListener; the test needs only the
        // registration request, not the forwarded events.
        PushEventListener pushListener = event -> { };
        TestHost.start(root, new CCLoginLifeCycleListenerImpl() {
            @Override
            public PushEventListener registerPushListener() {
                return pushListener;
            }
        });
        configure(url);
        // The push token is delivered before login, so the registration sent after sign-in carries
        // token-1.
        EventSourceFactory.getEventSource("NativePushNotification").deliverOpen("token-1");
        // The login name is mixed case, and the current user name is expected in lower case: JDoe
        // becomes jdoe.
        Host.login("JDoe");

        assertEquals("jdoe", AppsUtil.getCurrentUserName());
        assertEquals("oracle.apps.fnd.mobile.login.Springboard", AdfmfJavaUtilities.getFeatureId());
        assertEquals("login", AppsUtil.getELString("#{applicationScope.pageFrom}"));
        assertTrue(awaitLog(data, "mMetrics", "<action>login</action>").contains("<device_os>Android</device_os>"));
        String push = awaitLog(data, "MPUSHREGISTER", "token-1");
        assertTrue(push.contains("<param name=\"action\">REGISTER</param>"), push);
        assertTrue(push.contains("<param name=\"regId\">token-1</param>"), push);
    }

    @Test
    void signingOutFromTheSpringboardEndsTheSession() throws Exception {
        TestHost.start(root);
        configure(url);
        Host.login("jdoe");
        ResponsibilityAppScopeBean.setCurrentResponsibilityBean(new ResponsibilityBean());
        AdfmfContainerUtilities.toggleSpringboard();
        SpringBoardBean springboard = new SpringBoardBean();
        springboard.setCurrentFeatureId("oracle.apps.fnd.mobile.login.Signout");
        springboard.invokeFeature(new ActionEvent());

        assertFalse(Host.isSpringboardShown());
        assertTrue(AppStateTracker.isLogooutInvoked());
        assertTrue(Host.getJavaScriptCalls().contains("adf.mf.api.amx.showLoadingIndicator[]"));
        assertEquals("", AppsUtil.getELString("#{securityContext.userName}"));
        assertEquals("jdoe", AppsUtil.getPrevUserName());
        assertNull(ResponsibilityAppScopeBean.getCurrentResponsibilityBean());
        assertTrue(awaitLog(data, "mMetrics", "<action>logout</action>").contains("<action>logout</action>"));
        // Under basic authentication, sign-out posts a logout metric but must not call mLogout,
        // unlike the web SSO case below.
        assertFalse(Files.exists(data.resolve("mLogout.log")));
    }

    @Test
    void webSsoSignInOpensTheSessionAndSignOutClosesIt() throws Exception {
        // Publishes a WEB_SSO configuration with login, success, failure, logout and session URLs
        // on the served app; the finally block republishes HTTP_BASIC so later tests see the plain
        // setup again.
        TestHost.publishConfig(data, "ENABLED", "WEB_SSO", "APPS_MOBILE_AGENT", url, "LoginURL", url + "/login",
                               "LoginSuccessURL", url + "/ok", "LoginFailureURL", url + "/failed", "LogoutURL",
                               url + "/logout", "APPS_SESSION_SERVICE", url + "/session");
        try {
            TestHost.start(root);
            configure(url);
            Host.login("jdoe");
            // The session request must carry the X-Ebs-Wep header set to the server URL.
            assertTrue(awaitLog(data, "session", "X-Ebs-Wep").contains("X-Ebs-Wep: " + url));

            AdfmfContainerUtilities.toggleSpringboard();
            new SignOutFeatureBean().signout();
            assertFalse(Host.isSpringboardShown());
            // Sign-out hides the springboard, resets the current feature id to -1, clears the user
            // name and posts an empty params block to mLogout.
            assertEquals("-1", AppsUtil.getELString("#{applicationScope.SpringBoardBean.currentFeatureId}"));
            assertEquals("", AppsUtil.getELString("#{securityContext.userName}"));
            assertTrue(awaitLog(data, "mLogout", "<params></params>").contains("<params></params>"));
        } finally {
            TestHost.publishConfig(data, "ENABLED", "HTTP_BASIC", "APPS_MOBILE_AGENT", url);
        }
    }
}
