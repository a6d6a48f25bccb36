/*
 * Gson fills these fields by JSON key, which is why mobile_image keeps the server's naming.
 */
package app.galbevo.luckywukong.entities;

/**
 * A deposit method.
 */
public class TypeEntity {
    private String value;
    private String title;
    private String mobile_image;

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getMobile_image() {
        return mobile_image;
    }
}
