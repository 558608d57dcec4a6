/*
 * Carries a single read flag that is fixed at construction and exposed through isRead.
 */
package app.sda.airtabv2.Events;

/**
 * Event bus subscribers
 *
 */
public class NewUnreadMessageEvent {

    private boolean read = false;

    public boolean isRead() {
        return read;
    }

    public NewUnreadMessageEvent(boolean read)
    {
        this.read = read;
    }
}
