/*
 * Feeds ConfigXMLParser a fixed configuration document and checks what it extracts. That includes
 * the distribution version, the connection parameters under their stored names, an authentication
 * type and the push parameters as given. A second case checks how a lower-case status is reported.
 */
package oracle.apps.fnd.mobile.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import oracle.apps.fnd.mobile.common.config.ConfigXMLParser;

import org.junit.jupiter.api.Test;

class ConfigXMLParserTest {
    private static final String CONFIG =
        "<ebs-mobile-config><app-info><status>ENABLED</status>" +
        "<distributions><distribution version=\"2.1.0\">ANDROID</distribution></distributions></app-info>" +
        "<connection-settings>" +
        "<param name=\"APPS_MOBILE_IDLE_TIMEOUT\">1800</param>" +
        "<param name=\"APPS_MOBILE_SESSION_TIMEOUT\">3600</param>" +
        "<param name=\"APPS_MOBILE_AGENT\">http://127.0.0.1:8000</param>" +
        "</connection-settings>" +
        "<push-notifications><param name=\"PUSH_STATUS\">ENABLED</param>" +
        "<param name=\"ANDROID_SENDER_ID\">42</param></push-notifications></ebs-mobile-config>";

    @Test
    void parsesVersionConnectionAndPushSettings() {
        ConfigXMLParser parser = new ConfigXMLParser(CONFIG);
        assertTrue(parser.isAppConfigured());
        // An empty string means the ENABLED status was accepted.
        assertEquals("", parser.isValidAppStatus());
        parser.parseContent();

        // The timeout parameters are renamed, APPS_MOBILE_AGENT keeps its name, and AuthServerType
        // comes out as HTTP_BASIC even though the document names no type.
        assertEquals(Map.of("version", "2.1.0", "AuthServerType", "HTTP_BASIC", "IdleTimeOutValue", "1800",
                            "SessionTimeOutValue", "3600", "APPS_MOBILE_AGENT", "http://127.0.0.1:8000"),
                     parser.getMapConnSettings());
        assertEquals(Map.of("PUSH_STATUS", "ENABLED", "ANDROID_SENDER_ID", "42"), parser.getMapPushSettings());
    }

    @Test
    void aNotConfiguredStatusIsToldApartFromADisabledApp() {
        // The lower-case not_configured still yields NOT_CONFIGURED, distinct from the disabled
        // case.
        assertEquals("NOT_CONFIGURED", new ConfigXMLParser("<c><app-info><status>not_configured</status></app-info></c>")
                     .isValidAppStatus());
    }
}
