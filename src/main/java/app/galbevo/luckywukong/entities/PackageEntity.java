package app.galbevo.luckywukong.entities;

/**
 * A deposit package, shown and sent by its value.
 */
public class PackageEntity {
    private String value;
    private String image;

    public String getValue() {
        return value;
    }

    public String getImage() {
        return image;
    }
}
