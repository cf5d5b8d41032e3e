package oracle.maf.api.dc.ws.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adfmf.framework.api.Host;
import oracle.adfmf.framework.exception.AdfException;

/**
 * Stand-in for the host's REST adapter: real HTTP with HttpURLConnection to the named
 * connection's endpoint plus the request URI. A status of 400 or more, and an I/O failure, throw
 * an AdfException; the status stays readable after the throw. An empty body is returned as "".
 */
public class RestServiceAdapter {
    private final Map<String, String> requestProperties = new LinkedHashMap<String, String>();
    private String connectionName;
    private String requestMethod = "GET";
    private String requestURI = "";
    private int retryLimit;
    private int responseStatus;

    public void clearRequestProperties() {
        requestProperties.clear();
    }

    public void addRequestProperty(String name, String value) {
        requestProperties.put(name, value);
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setRequestURI(String requestURI) {
        this.requestURI = requestURI;
    }

    /**
     * The limit is only stored: each send makes a single attempt, whereas the library's adapter
     * retries a failed request up to this many times.
     */
    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public String getConnectionEndPoint(String connectionName) {
        return Host.getConnectionProperty(connectionName, "urlconnection", "url");
    }

    public String send(String requestBody) throws Exception {
        try {
            URL url = new URL(getConnectionEndPoint(connectionName) + requestURI);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(requestMethod);
            for (Map.Entry<String, String> property : requestProperties.entrySet())
                connection.setRequestProperty(property.getKey(), property.getValue());
            if (!"GET".equals(requestMethod) && requestBody != null && !requestBody.isEmpty()) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(requestBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            responseStatus = connection.getResponseCode();
            if (responseStatus >= 400)
                throw new AdfException("HTTP Status Code " + responseStatus + " " +
                                       connection.getResponseMessage(), AdfException.ERROR);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                return body.size() == 0 ? "" : body.toString(StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AdfException(e.toString(), AdfException.ERROR);
        }
    }
}
