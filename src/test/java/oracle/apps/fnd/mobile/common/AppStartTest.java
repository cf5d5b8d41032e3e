/*
 * Starts the application twice in one temporary folder through TestHost. The first start must
 * create the database file and seed GLOBAL preferences, and the second must keep a value written
 * in between. A second test presets the server URL through overridden properties and checks that
 * it reaches the preference scope with changes blocked.
 */
package oracle.apps.fnd.mobile.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppStartTest {
    @TempDir
    Path root;

    /**
     * Reads a GLOBAL CC_LOGIN value in English, the language the seeded values are checked in.
     */
    private static String global(String name) {
        return PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", name, DAOConstants.ENGLISH_LANGUAGE_CODE);
    }

    @Test
    void startCreatesAndSeedsTheDatabaseAndReopensItOnTheNextStart() throws Exception {
        TestHost.start(root);

        assertTrue(new File(root.toFile(), "app/ebs-mobile-app.db").exists());
        assertEquals("oracle.apps.fnd.mobile.login.Springboard", global("oracle.ebs.login.app.defaultfeature"));
        assertEquals("1.0", global("APP_VERSION"));
        assertEquals("N", global("APP_CONFIGURED"));
        assertEquals("Mobile Common", AppsUtil.getELString("#{applicationScope.brandingappname}"));
        // "NULL" here is the stored marker string, not a missing value.
        assertEquals("NULL", global("APP_PREFERENCE_TOKEN_ID_NEW"));

        PreferenceStore.setPreference("GLOBAL", "CC_LOGIN", "EULA_ACCEPTED", "Y", DAOConstants.ENGLISH_LANGUAGE_CODE);
        // Restarting on the same root must reopen the database rather than recreate it, or
        // EULA_ACCEPTED would be lost.
        TestHost.start(root);
        assertEquals("Y", global("EULA_ACCEPTED"));
        assertEquals("", AppsUtil.getELString("#{applicationScope.isUpgradeFlow}"));
    }

    @Test
    void presetServerUrlLandsInThePreferenceScopeLocked() throws Exception {
        TestHost.overrideProperties(root.resolve("classes"), "oracle.ebs.login.server.url",
                                    "http://preset.example:8000/OA_HTML/", "oracle.ebs.login.server.url.allow_change",
                                    "N");
        TestHost.start(root.resolve("app-root"));
        // Properties are restored right after start; the assertions only read state that start
        // already stored.
        TestHost.restoreProperties();

        assertEquals("Y", AppsUtil.getELString("#{applicationScope.disableChangeURL}"));
        // The stored URL drops the /OA_HTML/ path and keeps scheme, host and port.
        assertEquals("http://preset.example:8000",
                     PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "PRE_CONFIGURED_SERVER_URL"));
        assertEquals("http://preset.example:8000", AppsUtil.getPrefScopeServerURL());
        assertTrue(AppsUtil.isServerURLPreset());
    }
}
