/*
 * Gson fills these fields by name from the server's JSON, so the field names must match its keys;
 * the class exposes only getters.
 */
package app.galbevo.luckywukong.entities;

/**
 * A bank the member can withdraw to.
 */
public class CommonBankEntity {
    private int value;
    private String title;
    private String mobile_image;

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getMobile_image() {
        return mobile_image;
    }
}
