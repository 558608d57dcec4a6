package app.sda.airtabv2.Model.user;

import com.orm.SugarRecord;

/**
 * Sugar ORM record with the three sizes of a person's picture (urls).
 */
public class Picture extends SugarRecord {

    private String large;
    private String medium;
    private String thumbnail;

    public Picture() {
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
