package app.sda.airtabv2.Model;

import org.json.JSONObject;

/**
 * One row of a search / mention suggestion list: a user, venue or brand. The title may hold
 * <b> tags; entity is the server JSON of the item.
 */
public class Suggestion {

    private String id;
    private String title;
    private String description;
    private String image;
    private String entityType;
    private JSONObject entity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public JSONObject getEntity() {
        return entity;
    }

    public void setEntity(JSONObject entity) {
        this.entity = entity;
    }
}
