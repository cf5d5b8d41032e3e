package oracle.apps.fnd.mobile.common;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests of an app in a fresh folder talking to the stub server, which serves an HTTP_BASIC
 * configuration whose agent is the server itself.
 */
abstract class ServedAppTest {
    @TempDir
    static Path data;
    static String url;

    @TempDir
    Path root;

    @BeforeAll
    static void serve() throws Exception {
        url = TestHost.serve(data);
        TestHost.publishConfig(data, "ENABLED", "HTTP_BASIC", "APPS_MOBILE_AGENT", url);
    }
}
