/*
 * Carries a user data string, which defaults to an empty string when the no-argument constructor
 * is used.
 */
package app.sda.airtabv2.Events;

/**
 * Events callbacks
 *
 */
public class UserSyncedEvent {
    private String userData = "";

    public UserSyncedEvent(){}

    public UserSyncedEvent(String data)
    {
        userData = data;
    }

    public String getUserData()
    {
        return userData;
    }
}
