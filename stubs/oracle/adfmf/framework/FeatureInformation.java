package oracle.adfmf.framework;

/**
 * Stand-in for the host's description of one application feature.
 */
public class FeatureInformation {
    private final String id;
    private final String name;
    private final String image;
    private final int index;

    public FeatureInformation(String id, String name, String image, int index) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getIndex() {
        return index;
    }
}
