/*
 * Exercises the metrics uploaders, ThreadsManager and the push notification code against the
 * served app. Before each test the host is started with a push listener owned by the test,
 * configured against the server URL and given jdoe as current user. Metrics and push registration
 * are checked through the logged requests and the GLOBAL preferences they leave behind. Push
 * settings are checked through what PushParamsUtil returns and the sender id the app receives.
 */
package oracle.apps.fnd.mobile.common;

import static oracle.apps.fnd.mobile.common.TestHost.awaitLog;
import static oracle.apps.fnd.mobile.common.TestHost.configure;
import static oracle.apps.fnd.mobile.common.TestHost.global;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.event.Event;
import oracle.adfmf.framework.event.EventSource;
import oracle.adfmf.framework.event.EventSourceFactory;
import oracle.adfmf.framework.exception.AdfException;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.login.CCLoginLifeCycleListenerImpl;
import oracle.apps.fnd.mobile.common.metrics.MetricsDataUploader;
import oracle.apps.fnd.mobile.common.metrics.MetricsThread;
import oracle.apps.fnd.mobile.common.notifications.PushEventListener;
import oracle.apps.fnd.mobile.common.notifications.PushParamsUtil;
import oracle.apps.fnd.mobile.common.notifications.PushRegisterThread;
import oracle.apps.fnd.mobile.common.thread.ThreadsManager;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MetricsPushTest extends ServedAppTest {
    /**
     * Collects each event the app forwards to its push listener, in arrival order.
     */
    private final List<Event> forwarded = new CopyOnWriteArrayList<Event>();
    private final PushEventListener pushListener = forwarded::add;
    private CCLoginLifeCycleListenerImpl app;

    /**
     * A configured app with a push listener of its own.
     */
    @BeforeEach
    void configured() throws Exception {
        app = TestHost.start(root, new CCLoginLifeCycleListenerImpl() {
            @Override
            public PushEventListener registerPushListener() {
                return pushListener;
            }
        });
        configure(url);
        AppsUtil.setCurrentUserName("jdoe");
    }

    /**
     * Stores a value as a GLOBAL preference of CC_LOGIN in English, where the push code below
     * finds the device token.
     */
    private static void save(String name, String value) {
        PrefUtil.savePreferenceForUser(name, value, "GLOBAL", "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
    }

    @Test
    void metricsPostTheLoginAndLogoutPayloads() throws Exception {
        AdfmfJavaUtilities.setELValue("#{deviceScope.device.model}", "Pixel 9");
        // A login upload returns a result containing SUCCESS, and the device model set just before
        // must appear in the posted payload.
        assertTrue(new MetricsThread(MetricsThread.LOGIN).call().contains("SUCCESS"));
        assertTrue(awaitLog(data, "mMetrics", "Pixel 9").contains("<device_model>Pixel 9</device_model>"));
        new MetricsThread(MetricsThread.LOGOUT).call();
        assertTrue(awaitLog(data, "mMetrics", "<action>logout</action>").contains("<action>logout</action>"));

        // A new model gives the uploader's request a distinct value, so awaitLog finds it and not
        // the earlier MetricsThread request.
        AdfmfJavaUtilities.setELValue("#{deviceScope.device.model}", "Tablet 3");
        new MetricsDataUploader()._uploadMetrics(MetricsDataUploader.LOGIN).call();
        assertTrue(awaitLog(data, "mMetrics", "Tablet 3").contains("<device_model>Tablet 3</device_model>"));
        assertTrue(new MetricsDataUploader()._uploadMetrics(MetricsDataUploader.LOGOUT).call().contains("SUCCESS"));
    }

    @Test
    void threadsManagerRunsItsTasksWithinTheTimeout() throws Exception {
        List<String> done = new CopyOnWriteArrayList<String>();
        List<Callable<String>> one = new ArrayList<Callable<String>>();
        one.add(() -> { done.add("one"); return "one"; });
        ThreadsManager single = new ThreadsManager(one, 5L);
        single.start();
        single.join();

        List<Callable<String>> several = new ArrayList<Callable<String>>();
        several.add(() -> { done.add("two"); return "two"; });
        // This task sleeps ten seconds; with a timeout of 1 the manager stops waiting for it, so
        // join returns within five seconds and late is not recorded when checked.
        several.add(() -> { Thread.sleep(10000); done.add("late"); return "late"; });
        long begin = System.currentTimeMillis();
        ThreadsManager manager = new ThreadsManager(several, 1L);
        manager.start();
        manager.join();

        assertEquals(List.of("one", "two"), done);
        assertTrue(System.currentTimeMillis() - begin < 5000);
    }

    @Test
    void pushEventsReachTheAppAndItsListener() {
        EventSource source = EventSourceFactory.getEventSource("NativePushNotification");
        source.deliverOpen("token-7");
        // Opening stores the new token as APP_PREFERENCE_TOKEN_ID_NEW; messages go on to the app's
        // listener and errors to push_errorMessage in application scope.
        assertEquals("token-7", global("APP_PREFERENCE_TOKEN_ID_NEW"));
        source.deliverMessage(new Event("approve PO 42"));
        assertEquals("approve PO 42", forwarded.get(forwarded.size() - 1).getPayload());
        source.deliverError(new AdfException("no network", AdfException.ERROR));
        assertTrue(AppsUtil.getELString("#{applicationScope.push_errorMessage}").contains("no network"));
    }

    @Test
    void pushSettingsFromTheServerFollowTheDevice() {
        HashMap<String, String> settings = new HashMap<String, String>();
        settings.put("PUSH_STATUS", "ENABLED");
        // With only PUSH_STATUS set there is no sender id, so the result is empty and the stored
        // push status stays empty.
        assertEquals("", PushParamsUtil.validatePushSettings(settings, "CHECK_UPDATES"));
        assertEquals("", global("SERVER_PREFERENCE_PUSH_STATUS"));

        settings.put("ANDROID_SENDER_ID", "777");
        // Adding sender id 777 on Android stores ENABLED, passes 777 to the app and asks for a
        // restart; the same settings sent again return empty.
        assertEquals("RESTART_REQUIRED", PushParamsUtil.validatePushSettings(settings, "CHECK_UPDATES"));
        assertEquals("777", app.getSourceAuthorizationId());
        assertEquals("ENABLED", global("SERVER_PREFERENCE_PUSH_STATUS"));
        assertEquals("", PushParamsUtil.validatePushSettings(settings, "CHECK_UPDATES"));

        AdfmfJavaUtilities.setELValue("#{deviceScope.device.os}", "iOS");
        settings.put("ANDROID_SENDER_ID", "888");
        // On iOS a changed Android sender id needs no restart, and the app's sender id ends up
        // null.
        assertEquals("", PushParamsUtil.validatePushSettings(settings, "CHECK_UPDATES"));
        assertNull(app.getSourceAuthorizationId());

        // The device counts as wanting push notifications only once a new token is stored.
        assertFalse(PushParamsUtil.devicePreferenceForPushNotifications());
        save("APP_PREFERENCE_TOKEN_ID_NEW", "token-1");
        assertTrue(PushParamsUtil.devicePreferenceForPushNotifications());
    }

    @Test
    void pushRegistrationFollowsTheUserAndTheDevice() throws Exception {
        save("APP_PREFERENCE_TOKEN_ID_NEW", "token-1");
        Locale saved = Locale.getDefault();
        // Registers under a Turkish default locale, which the finally block restores; the stored
        // user is still expected as JDOE.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            new PushRegisterThread().call();
        } finally {
            Locale.setDefault(saved);
        }
        // The first registration sends REGISTER for ANDROID and records the upper-case user, the
        // token and the REGISTERED status.
        String registered = awaitLog(data, "MPUSHREGISTER", "token-1");
        assertTrue(registered.contains("<param name=\"action\">REGISTER</param>"));
        assertTrue(registered.contains("<param name=\"platform\">ANDROID</param>"));
        assertEquals("JDOE", global("APP_PREFERENCE_PUSH_REGISTERED_USER"));
        assertEquals("token-1", global("APP_PREFERENCE_TOKEN_ID_REGISTERED"));
        assertEquals("REGISTERED", global("APP_PREFERENCE_PUSH_STATUS"));

        // A different current user makes the next run send DEREGISTER and record ASMITH as the
        // registered user.
        AppsUtil.setCurrentUserName("asmith");
        new PushRegisterThread().call();
        assertTrue(awaitLog(data, "MPUSHREGISTER", "DEREGISTER").contains("<param name=\"action\">DEREGISTER</param>"));
        assertEquals("ASMITH", global("APP_PREFERENCE_PUSH_REGISTERED_USER"));

        // The literal string NULL as new token clears the registered token and the push status to
        // empty.
        save("APP_PREFERENCE_TOKEN_ID_NEW", "NULL");
        new PushRegisterThread().call();
        assertEquals("", global("APP_PREFERENCE_TOKEN_ID_REGISTERED"));
        assertEquals("", global("APP_PREFERENCE_PUSH_STATUS"));
    }
}
