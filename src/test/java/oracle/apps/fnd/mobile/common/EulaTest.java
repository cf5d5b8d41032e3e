/*
 * Checks that the EULA text is read for the device's operating system and that ConfigurationBean
 * stores acceptance, or treats the EULA as accepted when the branding property switches it off.
 */
package oracle.apps.fnd.mobile.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.beans.ConfigurationBean;
import oracle.apps.fnd.mobile.common.beans.EULAHtmlReadingBean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EulaTest {
    @TempDir
    Path root;

    @Test
    void theEulaPageIsReadForTheDeviceAndAcceptedOnce() throws Exception {
        TestHost.start(root);
        EULAHtmlReadingBean android = new EULAHtmlReadingBean();
        assertTrue(android.getAndroidHtmlContent().contains("License Agreement"));
        // The device defaults to Android here, so only the Android text is loaded, and the iOS
        // getter returns null until the OS is set to iOS and a new bean is built.
        assertNull(android.getIosHtmlContent());
        AdfmfJavaUtilities.setELValue("#{deviceScope.device.os}", "iOS");
        assertTrue(new EULAHtmlReadingBean().getIosHtmlContent().contains("License Agreement"));

        ConfigurationBean configuration = new ConfigurationBean();
        assertEquals("N", configuration.getEulaAccepted());
        configuration.eulaAgree(new ActionEvent());
        assertEquals("Y", configuration.getEulaAccepted());
    }

    @Test
    void withTheEulaSwitchedOffItCountsAsAccepted() throws Exception {
        TestHost.overrideProperties(root.resolve("classes"), "oracle.ebs.login.branding.showeula", "N");
        TestHost.start(root);
        // Properties are restored before the check, so the EULA switch only has to be in place
        // while the host starts.
        TestHost.restoreProperties();
        assertEquals("Y", new ConfigurationBean().getEulaAccepted());
    }
}
