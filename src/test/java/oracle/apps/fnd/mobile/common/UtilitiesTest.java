package oracle.apps.fnd.mobile.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import oracle.apps.fnd.mobile.common.beans.RequestBean;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilitiesTest {
    @TempDir
    Path root;

    @Test
    void logUploadRequestCarriesTheLogAndItsDescription() {
        RequestBean request = new RequestBean();
        request.setDescription("crash on start");
        request.setContent("bG9n");
        String xml = request.getRequestXML();

        assertTrue(xml.startsWith("<xml><action>upload</action><log_attachment><log_level>6</log_level>" +
                                  "<module>MOBILE</module><encoding>base64</encoding>" +
                                  "<description>crash on start</description>"));
        assertTrue(xml.contains("filename=\"application.log\">bG9n"));
    }

    @Test
    void formatsTimesFromTheBundle() throws Exception {
        TestHost.start(root);
        assertEquals("0 Minutes", AppsUtil.formatTime("0"));
        assertEquals("1 Hour 30 Minutes", AppsUtil.formatTime("5400"));
        assertEquals("2 Hours", AppsUtil.formatTime("7200"));
        assertEquals("15 Minutes", AppsUtil.formatTime("900"));
    }

    @Test
    void validatesAndShapesValues() {
        assertTrue(AppsUtil.validPositiveNo("30"));
        assertFalse(AppsUtil.validPositiveNo("29"));
        assertFalse(AppsUtil.validPositiveNo("abc"));
        assertEquals("https://host.example:4443", AppsUtil.truncateUrl("https://host.example:4443/OA_HTML/x"));
        assertEquals("http://host", AppsUtil.truncateUrl("http://host"));

        Map<String, String> payload = new LinkedHashMap<String, String>();
        payload.put("action", "login");
        payload.put("device_os", null);
        assertEquals("<xml><action>login</action>\n<device_os>null</device_os>\n</xml>",
                     AppsUtil.constructRESTPayload(payload));
    }

    @Test
    void languageCodeFollowsTheDeviceLocale() {
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("es", "MX"));
            assertEquals("es-us", AppsUtil.getLanguageCode());
            Locale.setDefault(new Locale("pt", "PT"));
            assertEquals("pt-pt", AppsUtil.getLanguageCode());
            Locale.setDefault(Locale.FRANCE);
            assertEquals("fr-FR", AppsUtil.getLanguageCode());
        } finally {
            Locale.setDefault(saved);
        }
    }
}
