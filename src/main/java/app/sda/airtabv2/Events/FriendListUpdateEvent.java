/*
 * Signals a friend list update, and the class exposes no getters.
 */
package app.sda.airtabv2.Events;

import app.sda.airtabv2.Model.Friend;

public class FriendListUpdateEvent {

    private Friend friend;

    public FriendListUpdateEvent()
    {

    }

    public FriendListUpdateEvent(Friend friend)
    {

    }

}
