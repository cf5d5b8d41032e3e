/*
 * Checks small helpers one by one: the log upload request XML, ParserUtil.containsChild, the
 * current user name, time formatting, validation, URL shortening, the REST payload and the
 * language code. Only tests that read the expression store or message bundles start the host.
 */
package oracle.apps.fnd.mobile.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Path;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.beans.RequestBean;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.ParserUtil;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.kxml2.io.KXmlParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class UtilitiesTest {
    @TempDir
    Path root;

    @Test
    void logUploadRequestCarriesTheLogAndItsDescription() throws Exception {
        RequestBean request = new RequestBean();
        request.setDescription("crash on start");
        request.setContent("bG9n");
        // Parsed rather than compared as text, so only tags and values matter.
        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(request.getRequestXML())));

        // Action, log level and module are not set by the test, so the bean fills them itself.
        assertEquals("upload", text(xml, "action"));
        assertEquals("6", text(xml, "log_level"));
        assertEquals("MOBILE", text(xml, "module"));
        assertEquals("crash on start", text(xml, "description"));
        assertEquals("bG9n", text(xml, "file"));
        assertEquals("application.log", ((Element) xml.getElementsByTagName("file").item(0)).getAttribute("filename"));
    }

    private static String text(Document xml, String tag) {
        // Reads the first element with the tag; a missing tag ends in a NullPointerException.
        return xml.getElementsByTagName(tag).item(0).getTextContent();
    }

    @Test
    void containsChildMovesPastTheEndTagsOfOtherElements() throws Exception {
        KXmlParser parser = new KXmlParser();
        parser.setInput(new StringReader("<p><a/><c/></p>"));
        // After goToTag stops on <a/>, next moves to its end tag, since the parser reports an
        // empty element as a start and an end tag; containsChild must step past it to find c
        // inside p, and the timeout fails a search that never advances.
        ParserUtil.goToTag(parser, "a");
        parser.next();
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertTrue(ParserUtil.containsChild(parser, "p", "c")));
    }

    @Test
    void theCurrentUserIsReadAgainUntilSomeoneSignsIn() throws Exception {
        TestHost.start(root);
        assertEquals("", AppsUtil.getCurrentUserName());
        AdfmfJavaUtilities.setELValue("#{securityContext.userName}", "jdoe");
        // Empty before sign-in, then read again and returned in upper case once a name is set.
        assertEquals("JDOE", AppsUtil.getCurrentUserName());
    }

    @Test
    void formatsTimesFromTheBundle() throws Exception {
        TestHost.start(root);
        // Seconds become words from the bundle: 5400 is 1 hour 30 minutes, 7200 gives 2 hours with
        // no minutes part, and 0 still prints 0 Minutes.
        assertEquals("0 Minutes", AppsUtil.formatTime("0"));
        assertEquals("1 Hour 30 Minutes", AppsUtil.formatTime("5400"));
        assertEquals("2 Hours", AppsUtil.formatTime("7200"));
        assertEquals("15 Minutes", AppsUtil.formatTime("900"));
    }

    @Test
    void validatesAndShapesValues() {
        // 30 passes and 29 fails, so the floor is 30; non-numeric text fails too.
        assertTrue(AppsUtil.validPositiveNo("30"));
        assertFalse(AppsUtil.validPositiveNo("29"));
        assertFalse(AppsUtil.validPositiveNo("abc"));
        // Cut before the first path slash; a URL with no path comes back as it is.
        assertEquals("https://host.example:4443", AppsUtil.truncateUrl("https://host.example:4443/OA_HTML/x"));
        assertEquals("http://host", AppsUtil.truncateUrl("http://host"));

        // LinkedHashMap keeps insertion order, which the expected text depends on; a null value is
        // written as null and every element ends with a newline.
        Map<String, String> payload = new LinkedHashMap<String, String>();
        payload.put("action", "login");
        payload.put("device_os", null);
        assertEquals("<xml><action>login</action>\n<device_os>null</device_os>\n</xml>",
                     AppsUtil.constructRESTPayload(payload));
    }

    @Test
    void languageCodeFollowsTheDeviceLocale() {
        // The default locale is JVM-wide, so it is restored in finally for the tests that follow.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("es", "MX"));
            // Spanish of Mexico is expected as es-us, Portugal keeps a lower-case region and
            // France keeps FR in upper case.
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
