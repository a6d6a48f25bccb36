package app.galbevo.luckywukong.entities;

/**
 * A bank account the member can deposit into. The title reads "bank : holder : account number".
 */
public class BankEntity {
    private int value;
    private String title;
    private String mobile_image;
    private String mobile_image_deposit;

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getMobile_image() {
        return mobile_image;
    }

    public String getMobile_image_deposit() {
        return mobile_image_deposit;
    }
}
