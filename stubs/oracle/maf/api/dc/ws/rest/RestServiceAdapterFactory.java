package oracle.maf.api.dc.ws.rest;

/**
 * Stand-in for the host's REST adapter factory.
 */
public class RestServiceAdapterFactory {
    public static RestServiceAdapterFactory newFactory() {
        return new RestServiceAdapterFactory();
    }

    public RestServiceAdapter createRestServiceAdapter() {
        return new RestServiceAdapter();
    }
}
