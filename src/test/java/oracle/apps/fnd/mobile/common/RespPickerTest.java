/*
 * Checks the responsibility picker after sign-in: each test starts a fresh app with the picker and
 * responsibility initialization switched on, configures it against the shared server and signs a
 * user in. Tests set the server's answer by rewriting responsibilities.json in the data folder
 * shared by the class, fetch it through the Responsibility data control or the background thread,
 * and read the outcome from expression scopes, preferences and the host's current feature.
 */
package oracle.apps.fnd.mobile.common;

import static oracle.apps.fnd.mobile.common.TestHost.configure;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.Host;
import oracle.apps.fnd.mobile.common.beans.ResponsibilityAppScopeBean;
import oracle.apps.fnd.mobile.common.resppicker.RespInitBean;
import oracle.apps.fnd.mobile.common.resppicker.RespPicker;
import oracle.apps.fnd.mobile.common.resppicker.RespThread;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.apps.fnd.mobile.common.utils.RespUtils;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RespPickerTest extends ServedAppTest {
    /**
     * Feature id the host is expected to be on when the picker must be shown.
     */
    private static final String PICKER = "oracle.apps.fnd.mobile.login.ResponsibilityPicker";

    /**
     * A configured app that uses the picker and initializes the chosen responsibility, with jdoe
     * signed in.
     */
    @BeforeEach
    void signedIn() throws Exception {
        // Written before TestHost.start so the listener launched there reads both settings as Y.
        TestHost.overrideProperties(root.resolve("classes"), "oracle.ebs.login.useresppicker", "Y",
                                    "oracle.ebs.login.initializeresp", "Y");
        TestHost.start(root);
        configure(url);
        Host.login("jdoe");
    }

    @AfterEach
    void restore() {
        // Puts back the class loader so later tests read the packaged ebs.properties.
        TestHost.restoreProperties();
    }

    /**
     * Arguments are id, name pairs and must be even in count; ("0", "Hidden", "50559",
     * "Approvals") gives two entries, each with application id 1 and security group key 0.
     */
    private void serveResponsibilities(String... idsAndNames) throws Exception {
        List<String> entries = new ArrayList<String>();
        for (int i = 0; i < idsAndNames.length; i += 2)
            entries.add("{\"responsibility_id\":\"" + idsAndNames[i] + "\",\"responsibility_application_id\":\"1\"," +
                        "\"security_group_key\":\"0\",\"display_name\":\"" + idsAndNames[i + 1] + "\"}");
        // Replaces the whole file, so a fetch sees only the last served list.
        Files.writeString(data.resolve("responsibilities.json"), "{\"data\":[" + String.join(",", entries) + "]}");
    }

    private static void fetchResponsibilities() throws Exception {
        // Runs getResponsibility with no arguments on the registered Responsibility instance,
        // which the host finds by method name and the empty type list.
        AdfmfJavaUtilities.invokeDataControlMethod("Responsibility", null, "getResponsibility", List.of(), List.of(),
                                                   List.of());
    }

    @Test
    void signingInAgainGoesToThePicker() throws Exception {
        assertEquals(PICKER, AdfmfJavaUtilities.getFeatureId());
        AdfmfJavaUtilities.logout();
        AdfmfContainerUtilities.gotoFeature("Settings");
        Host.login("jdoe");

        assertEquals(PICKER, AdfmfJavaUtilities.getFeatureId());
        // An empty display name means no responsibility is carried over from the earlier session.
        assertEquals("", AppsUtil.getELString("#{applicationScope.ResponsibilityAppScopeBean.respDisplayName}"));
    }

    @Test
    void thePickerIsSkippedOnceAResponsibilityIsChosen() throws Exception {
        assertEquals("Y", new RespInitBean().goToRespPicker());

        RespUtils.initializeContext("jdoe", "20420", "1", null, "0", "System Administrator");
        // Clearing the cached bean lets the checks below show goToRespPicker rebuilding it from
        // the stored context.
        ResponsibilityAppScopeBean.setCurrentResponsibilityBean(null);
        assertEquals("N", new RespInitBean().goToRespPicker());
        assertEquals("oracle.apps.fnd.mobile.login.Springboard", AdfmfJavaUtilities.getFeatureId());
        assertEquals("20420", ResponsibilityAppScopeBean.getCurrentResponsibilityBean().getResponsibilityId());

        // Coming from Settings brings the picker back despite a chosen responsibility and asks for
        // the page to be reset.
        AppsUtil.setELString("#{applicationScope.pageFrom}", "Settings");
        assertEquals("Y", new RespInitBean().goToRespPicker());
        assertEquals("Y", AppsUtil.getELString("#{applicationScope.respPageReset}"));
        assertEquals("false", AppsUtil.getELString("#{pageFlowScope.renderDone}"));
    }

    @Test
    void responsibilitiesComeFromTheServer() throws Exception {
        // Three entries are served but two are expected in the list, so the id 0 entry is left
        // out, Approvals comes second and a warning is flagged.
        serveResponsibilities("0", "Hidden", "20420", "System Administrator", "50559", "Approvals");
        fetchResponsibilities();
        assertEquals(2, RespPicker.getRespList().size());
        assertEquals("Approvals", RespPicker.getRespList().get(1).getDisplayName());
        assertEquals("true", AppsUtil.getELString("#{pageFlowScope.showWarning}"));

        // With one listed responsibility left, it is expected to be chosen without asking: saved
        // as the user's RESP_ID, made current, picker skipped.
        serveResponsibilities("0", "Hidden", "50559", "Approvals");
        fetchResponsibilities();
        assertEquals("50559", PreferenceStore.getPreference("jdoe", "CC_LOGIN", "RESP_ID"));
        assertEquals("Approvals", ResponsibilityAppScopeBean.getCurrentResponsibilityBean().getDisplayName());
        assertEquals("N", new RespInitBean().goToRespPicker());

        // Only the id 0 entry: nothing to choose, so an error, a sign-out and no picker are
        // expected.
        serveResponsibilities("0", "Hidden");
        fetchResponsibilities();
        assertEquals("true", AppsUtil.getELString("#{pageFlowScope.showError}"));
        assertEquals("true", AppsUtil.getELString("#{pageFlowScope.signout}"));
        assertEquals("false", AppsUtil.getELString("#{pageFlowScope.showPicker}"));

        // Cleared first so the next check proves that a reply without a data array sets the error
        // again.
        AppsUtil.setELString("#{pageFlowScope.showError}", "false");
        Files.writeString(data.resolve("responsibilities.json"), "{}");
        fetchResponsibilities();
        assertEquals("true", AppsUtil.getELString("#{pageFlowScope.showError}"));
    }

    @Test
    void theNextUserHasTheirOneResponsibilitySavedUnderTheirOwnName() throws Exception {
        // The first user gets two choices and so has nothing saved; the second user's single
        // choice must be saved under that user's name only.
        serveResponsibilities("20420", "System Administrator", "50559", "Approvals");
        fetchResponsibilities();
        AdfmfJavaUtilities.logout();
        Host.login("asmith");
        serveResponsibilities("50559", "Approvals");
        fetchResponsibilities();

        assertEquals("50559", PreferenceStore.getPreference("asmith", "CC_LOGIN", "RESP_ID"));
        assertEquals("", PreferenceStore.getPreference("jdoe", "CC_LOGIN", "RESP_ID"));
        assertEquals("N", new RespInitBean().goToRespPicker());
    }

    @Test
    void theBackgroundThreadFetchesWhenAsked() throws Exception {
        serveResponsibilities("20420", "System Administrator", "50559", "Approvals");
        AppsUtil.setELString("#{pageFlowScope.showAnimation}", "true");
        // The flag asks the thread to fetch; the loop waits until it reads false again or 100
        // waits of 100 ms pass. As a daemon, a thread still running cannot keep the JVM alive.
        RespThread.go = true;
        Thread thread = new Thread(new RespThread());
        thread.setDaemon(true);
        thread.start();
        for (int i = 0; i < 100 && RespThread.go; i++)
            Thread.sleep(100);

        assertEquals("false", AppsUtil.getELString("#{pageFlowScope.showAnimation}"));
        assertEquals(2, RespPicker.getRespList().size());
    }
}
