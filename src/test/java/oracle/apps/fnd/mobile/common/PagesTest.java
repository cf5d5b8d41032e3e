/*
 * Checks the beans behind the app's pages against a host started in a temporary directory:
 * springboard listing and navigation, About page branding, the diagnostics switch, the settings
 * page and message display. Tests that need a user call signedIn, and branding variants come from
 * overriding properties under root/classes before a start and restoring them after it.
 */
package oracle.apps.fnd.mobile.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.Level;

import Settings.SettingsBean;
import Settings.SettingsListener;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.SelectionEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.Host;
import oracle.adfmf.util.Utility;
import oracle.apps.fnd.mobile.common.beans.AboutPageBean;
import oracle.apps.fnd.mobile.common.beans.LoggingPageBean;
import oracle.apps.fnd.mobile.common.beans.ResponsibilityBean;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.message.MessageDetailsDC;
import oracle.apps.fnd.mobile.common.message.MessageHelper;
import oracle.apps.fnd.mobile.common.resppicker.RespPicker;
import oracle.apps.fnd.mobile.common.springboard.Feature;
import oracle.apps.fnd.mobile.common.springboard.SpringBoardBean;
import oracle.apps.fnd.mobile.common.springboard.SpringBoardDataControl;
import oracle.apps.fnd.mobile.common.state.AppStateTracker;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PagesTest {
    private static final String EN = DAOConstants.ENGLISH_LANGUAGE_CODE;

    @TempDir
    Path root;

    /**
     * Starts the host and signs in without a server by setting both the security context user name
     * and AppsUtil's current user.
     */
    private void signedIn() throws Exception {
        TestHost.start(root);
        AdfmfJavaUtilities.setELValue("#{securityContext.userName}", "jdoe");
        AppsUtil.setCurrentUserName("jdoe");
    }

    @Test
    void springboardListsTheFeaturesWithTranslatedNames() throws Exception {
        TestHost.start(root);
        // Features are indexed from zero in list order: index 1 is About with the image about.png,
        // and index 3 is Sign Out.
        Feature about = new SpringBoardDataControl().getFeatures()[1];
        assertEquals("About", about.getFeatureName());
        assertEquals("about.png", about.getFeatureImg());
        assertEquals("1", about.getFeatureIdx());
        assertEquals("Sign Out", new SpringBoardDataControl().getFeatures()[3].getFeatureName());

        // Storing Grid as the global springboard type switches About's image to a path under
        // /resources/images and the view to View.
        PreferenceStore.setPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.login.springboard.type", "Grid", EN);
        assertEquals("/resources/images/about_96_full.png", new SpringBoardDataControl().getFeatures()[1].getFeatureImg());
        assertEquals("View", new SpringBoardBean().getViewToRender(new ActionEvent()));
    }

    @Test
    void springboardOpensFeaturesAndRemembersTheSelectedOne() throws Exception {
        signedIn();
        SpringBoardBean springboard = new SpringBoardBean();
        // After index 2 is selected, a following selection of index 3 leaves the selected index at
        // 2.
        springboard.onFeatureSelect(new SelectionEvent("2"));
        springboard.onFeatureSelect(new SelectionEvent("3"));
        assertEquals("2", springboard.getFeatureIdx());
        springboard.setCurrentFeatureId("oracle.apps.fnd.mobile.login.About");
        // Action events select by the current feature id: About sets the index to 1, and the
        // sign-out feature leaves it unchanged.
        springboard.onFeatureSelect(new ActionEvent());
        springboard.setCurrentFeatureId("oracle.apps.fnd.mobile.login.Signout");
        springboard.onFeatureSelect(new ActionEvent());
        assertEquals("1", springboard.getFeatureIdx());

        springboard.setCurrentFeatureId("Settings");
        springboard.invokeFeature(new ActionEvent());
        assertEquals("Settings", AdfmfJavaUtilities.getFeatureId());
        // Returning to the springboard shows it and reports the remembered index 1 as the selected
        // feature; the user name is shown in upper case.
        springboard.goToSpringBoard(new ActionEvent());
        assertTrue(Host.isSpringboardShown());
        assertArrayEquals(new Object[] { "1" }, springboard.getSelectedFeature());
        assertEquals("JDOE", springboard.getUserName());
        // With the logout flag set, the springboard is still shown and the view becomes List.
        AppStateTracker.setLogooutInvoked(true);
        springboard.goToSpringBoard(new ActionEvent());
        assertTrue(Host.isSpringboardShown());
        assertEquals("List", springboard.getViewToRender(new ActionEvent()));
    }

    @Test
    void aboutPageShowsTheBrandingOfTheApp() throws Exception {
        TestHost.start(root.resolve("plain"));
        AboutPageBean about = new AboutPageBean();
        assertEquals("Copyright (c) 2026. All rights reserved.", about.getCopyrightText());
        assertNull(about.getCustomCopyrightText());
        assertEquals("N", about.getShowPrivacyPolicyLink());
        assertEquals("Mobile Common", about.getAppName());
        assertEquals("/resources/images/springboard_list.png", about.getSpringboardIcon());
        assertEquals("false", about.getIsGridSpringboard());
        File logo = root.resolve("plain/tmp/AppLogo.png").toFile();
        assertEquals("file://" + logo.getAbsolutePath(), about.getBrandingLogo());
        assertTrue(logo.exists());

        TestHost.overrideProperties(root.resolve("classes"), "oracle.ebs.login.branding.copyrightfilelocation",
                                    "custom-copyright.txt", "oracle.ebs.login.branding.privacypolicyurl",
                                    "https://privacy.example/policy");
        TestHost.start(root.resolve("branded"));
        TestHost.restoreProperties();
        about = new AboutPageBean();
        assertEquals("Custom copyright text of the customer.", about.getCustomCopyrightText());
        assertEquals("Y", about.getShowPrivacyPolicyLink());
        about.openURL(new ActionEvent());
        assertTrue(Host.getJavaScriptCalls().contains("openURLInAppBrowser[https://privacy.example/policy]"));
    }

    @Test
    void diagnosticsSwitchStoresTheFlagAndSetsTheLogLevel() throws Exception {
        signedIn();
        LoggingPageBean diagnostics = new LoggingPageBean();
        // Diagnostics start off with the logger at SEVERE; switching on stores ON as the user's
        // DIAGNOSTICS_FLAG and sets FINE, and switching off returns to SEVERE.
        assertFalse(diagnostics.isDiagnosticsOn());
        assertEquals(Level.SEVERE, Utility.ApplicationLogger.getLevel());

        diagnostics.enableLog(new ValueChangeEvent(true));
        assertEquals("ON", PreferenceStore.getPreference("jdoe", "CC_LOGIN", "DIAGNOSTICS_FLAG", EN));
        assertTrue(diagnostics.isDiagnosticsOn());
        assertEquals(Level.FINE, Utility.ApplicationLogger.getLevel());

        diagnostics.enableLog(new ValueChangeEvent(false));
        assertFalse(diagnostics.isDiagnosticsOn());
        assertEquals(Level.SEVERE, Utility.ApplicationLogger.getLevel());
    }

    @Test
    void settingsPageNavigatesAndShowsTheResponsibility() throws Exception {
        signedIn();
        SettingsBean settings = new SettingsBean();
        settings.gotoServerDetails(new ActionEvent());
        assertEquals("ServerDetails", AdfmfJavaUtilities.getFeatureId());
        settings.gotoDiagnostics(new ActionEvent());
        assertEquals("Diagnostics", AdfmfJavaUtilities.getFeatureId());
        // Opening the responsibility picker from settings also records Settings as pageFrom in
        // application scope.
        settings.gotoResponsibilityPicker(new ActionEvent());
        assertEquals("oracle.apps.fnd.mobile.login.ResponsibilityPicker", AdfmfJavaUtilities.getFeatureId());
        assertEquals("Settings", AppsUtil.getELString("#{applicationScope.pageFrom}"));

        PreferenceStore.setPreference("jdoe", "CC_LOGIN", "RESP_DISPLAY_NAME", "Payables", EN);
        assertEquals("Payables", settings.getRespDisplayName());
        // With no picker list, activation shows the stored RESP_DISPLAY_NAME; once RespPicker
        // holds a list, the selected name comes from its entry instead.
        new SettingsListener().activate();
        assertEquals("Payables", AppsUtil.getELString("#{pageFlowScope.selectedResp}"));
        ResponsibilityBean receivables = new ResponsibilityBean();
        receivables.setDisplayName("Receivables");
        RespPicker.setRespList(List.of(receivables));
        new SettingsListener().activate();
        assertEquals("Receivables", AppsUtil.getELString("#{pageFlowScope.selectedResp}"));
    }

    @Test
    void messagesReachTheMessageDataControl() throws Exception {
        TestHost.start(root);
        // MessageHelper writes to the data control the host returns under MessageDetailsDC; each
        // call replaces type and text, and a null text stays null.
        MessageDetailsDC messages = (MessageDetailsDC) Host.dataControl("MessageDetailsDC");
        new MessageHelper().displayMessage("error", "Server down");
        assertEquals("error", messages.getMsgType());
        assertEquals("Server down", messages.getMsgText());
        assertEquals("true", messages.getMsgRendered());

        new MessageHelper().displayMessage("warning", null);
        assertEquals("warning", messages.getMsgType());
        assertNull(messages.getMsgText());
        // reset clears the text and sets rendered to false.
        new MessageHelper().reset();
        assertNull(messages.getMsgText());
        assertEquals("false", messages.getMsgRendered());
    }
}
