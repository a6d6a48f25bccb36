package app.galbevo.luckywukong.entities;

/**
 * The deposit being filled in: the receipt picture in Base64, once one is attached.
 */
public class DepositEntity {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
