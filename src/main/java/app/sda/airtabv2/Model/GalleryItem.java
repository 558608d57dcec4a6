package app.sda.airtabv2.Model;

/**
 * One picture of the sample gallery, given by its drawable resource.
 */
public class GalleryItem {

    public final int photo;

    public GalleryItem(int photo) {
        this.photo = photo;
    }
}
