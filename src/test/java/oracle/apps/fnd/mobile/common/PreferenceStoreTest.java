/*
 * Checks PreferenceStore, PrefUtil and PropertiesUtil against one host started once for the whole
 * class. All tests therefore share the same preference store and the current user jdoe, and they
 * mostly use keys of their own. The tests cover user preferences, arrays, default and init
 * features, and server preferences with their pending values.
 */
package oracle.apps.fnd.mobile.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.apps.fnd.mobile.common.utils.PropertiesUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreferenceStoreTest {
    private static final String EN = DAOConstants.ENGLISH_LANGUAGE_CODE;

    @TempDir
    static Path root;

    @BeforeAll
    static void start() throws Exception {
        TestHost.start(root);
        AppsUtil.setCurrentUserName("jdoe");
    }

    @Test
    void singleValuesAreReplacedPerUserAndReadInAnyLanguage() {
        // A null user must not write to GLOBAL: afterwards GLOBAL reads empty, and jdoe has a
        // single row holding blue.
        PreferenceStore.setPreference(null, "APP", "color", "red", EN);
        PreferenceStore.setPreference("jdoe", "APP", "color", "blue", EN);

        // User names match regardless of case, and leaving out the language still finds the
        // English value.
        assertEquals("blue", PreferenceStore.getPreference("JDOE", "APP", "color", EN));
        assertEquals("blue", PreferenceStore.getPreference("jdoe", "APP", "color"));
        assertEquals("", PreferenceStore.getPreference("GLOBAL", "APP", "color", EN));
        assertEquals(1, PrefUtil.getAllPreferenceValues("jdoe", "color", "APP", EN).size());

        PreferenceStore.setPreference("jdoe", "APP", "size", "L");
        assertEquals("L", PreferenceStore.getPreference("jdoe", "APP", "size"));
        PreferenceStore.deleteUserPreference("jdoe", "APP", "size");
        // A deleted preference reads as the empty string.
        assertEquals("", PreferenceStore.getPreference("jdoe", "APP", "size"));
    }

    @Test
    void arraysKeepEveryValueAndAreReplacedWhole() {
        PreferenceStore.setPreferences("jdoe", "APP", "orgs", new String[] { "A", "B" }, EN);
        // The second call replaces the whole array, so A and B are gone; an unknown key gives an
        // empty array.
        PreferenceStore.setPreferences("jdoe", "APP", "orgs", new String[] { "C", "D", "E" }, EN);

        assertArrayEquals(new String[] { "C", "D", "E" }, PreferenceStore.getPreferences("jdoe", "APP", "orgs", EN));
        assertEquals(0, PreferenceStore.getPreferences("jdoe", "APP", "none", EN).length);
    }

    @Test
    void defaultFeatureOfTheUserWinsOverTheGlobalOne() {
        // The default stays the global springboard until the user sets a default feature; deleting
        // the user's default falls back to the global one.
        assertEquals("oracle.apps.fnd.mobile.login.Springboard", PropertiesUtil.getDefaultAppFeature());
        PreferenceStore.setDefaultFeature("jdoe", "oracle.apps.fnd.mobile.login.About");
        assertEquals("oracle.apps.fnd.mobile.login.About", PropertiesUtil.getDefaultAppFeature());
        assertEquals("oracle.apps.fnd.mobile.login.Springboard", PreferenceStore.getDefaultFeature("GLOBAL"));
        PreferenceStore.deleteUserPreference("jdoe", "CC_LOGIN", "oracle.ebs.login.app.defaultfeature");
        assertEquals("oracle.apps.fnd.mobile.login.Springboard", PropertiesUtil.getDefaultAppFeature());
    }

    @Test
    void theInitFeatureIsUsedOnceItIsConfigured() {
        assertFalse(PropertiesUtil.isInitFeatureUsed());
        // Storing a global init default feature makes isInitFeatureUsed true.
        PrefUtil.savePreferenceForUser("oracle.ebs.login.init.defaultfeature", "OrgPicker", "GLOBAL", "CC_LOGIN", EN);
        assertTrue(PropertiesUtil.isInitFeatureUsed());
    }

    @Test
    void savingUpdatesTheExistingRowInsteadOfAddingOne() {
        PrefUtil.savePreferenceForUser("LAST_UPDATED_DATE", "one", "GLOBAL", "CC_LOGIN", EN);
        // The current-user save lands on the same GLOBAL row, leaving one row that holds two.
        PrefUtil.savePreferenceForCurrentUser("LAST_UPDATED_DATE", "two", "CC_LOGIN", EN);

        assertEquals(1, PrefUtil.getAllPreferenceValues("GLOBAL", "LAST_UPDATED_DATE", "CC_LOGIN", EN).size());
        assertEquals("two", PrefUtil.getPreferenceValue("LAST_UPDATED_DATE", "GLOBAL", "CC_LOGIN", EN));
    }

    @Test
    void serverPreferencesKeepOneRowPerKeyAndTheirPendingValues() {
        // A fresh host holds HTTP_BASIC connection settings with IdleTimeOutValue 7200 and no
        // pending value, so nothing awaits refresh.
        assertEquals("HTTP_BASIC", PrefUtil.getServerPreferenceSubType("CONNECTION-SETTINGS"));
        assertEquals("7200", PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "IdleTimeOutValue", false));
        assertEquals("", PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "IdleTimeOutValue", true));
        assertTrue(PrefUtil.getPropertiesToRefresh().isEmpty());

        // The last argument is the pending value: 900 appears as the pending value and in
        // getPropertiesToRefresh, with O as restart flag.
        PrefUtil.insertServerPreference("CONNECTION-SETTINGS", "HTTP_BASIC", "IdleTimeOutValue", "7200", "O", "900");
        assertEquals("900", PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "IdleTimeOutValue", true));
        assertEquals("O", PrefUtil.getRestartFlagFromServerPreferences("CONNECTION-SETTINGS", "IdleTimeOutValue"));
        assertEquals(Map.of("IdleTimeOutValue", "900"), PrefUtil.getPropertiesToRefresh());
        assertEquals("HTTP_BASIC", PrefUtil.getAllAuthenticationParams().get("AuthServerType"));

        // resetNewPreferences drops the pending values; setServerPreferenceValue with false writes
        // the current value.
        PrefUtil.resetNewPreferences();
        assertTrue(PrefUtil.getPropertiesToRefresh().isEmpty());
        PrefUtil.setServerPreferenceValue("CONNECTION-SETTINGS", "HTTP_BASIC", "IdleTimeOutValue", "600", false);
        assertEquals("600", PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "IdleTimeOutValue", false));

        PrefUtil.insertServerPreference("CONNECTION-SETTINGS", "WEB_SSO", "LoginURL", "http://sso", "Y", "NULL");
        // Deleting the HTTP_BASIC subtype leaves WEB_SSO as the subtype and removes
        // IdleTimeOutValue.
        PrefUtil.deleteServerPrefSubType("HTTP_BASIC");
        assertEquals("WEB_SSO", PrefUtil.getServerPreferenceSubType("CONNECTION-SETTINGS"));
        assertEquals("", PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "IdleTimeOutValue", false));
    }
}
