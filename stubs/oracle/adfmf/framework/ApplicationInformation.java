package oracle.adfmf.framework;

/**
 * Stand-in for the host's application information: id and version.
 */
public class ApplicationInformation {
    private final String id;
    private final String version;

    public ApplicationInformation(String id, String version) {
        this.id = id;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }
}
