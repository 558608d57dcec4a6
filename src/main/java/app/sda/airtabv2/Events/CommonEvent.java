/*
 * A generic event that pairs any payload object with an optional string tag. The tag is null when
 * the one-argument constructor is used.
 */
package app.sda.airtabv2.Events;

/**
 * General events bus
 *
 */
public class CommonEvent {

    Object object;

    private String tag;

    public Object getObject() {
        return object;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public CommonEvent(Object obj) {
        this.object = obj;
    }

    public CommonEvent(Object obj, String tag) {
        this.object = obj;
        this.setTag(tag);
    }
}
