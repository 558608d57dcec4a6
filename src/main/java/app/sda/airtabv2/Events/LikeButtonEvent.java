/*
 * Carries a Favourite and whether it was liked. Both are fixed at construction and read through
 * getters, and the class has no setters.
 */
package app.sda.airtabv2.Events;

import app.sda.airtabv2.Model.user.Favourite;

/**
 * Event bus subscribers
 *
 */
public class LikeButtonEvent {

    private boolean liked = false;

    private Favourite favourite;

    private String userId;

    public Favourite getFavourite() {
        return favourite;
    }

    public boolean isLiked() {
        return liked;
    }

    public LikeButtonEvent(Favourite favourite, boolean liked)
    {
        this.liked = liked;
        this.favourite = favourite;
    }
}
