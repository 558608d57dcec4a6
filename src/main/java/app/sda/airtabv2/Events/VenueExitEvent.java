/*
 * Holds a venue id given at construction, and the class exposes no accessor.
 */
package app.sda.airtabv2.Events;

public class VenueExitEvent {

    private String venueId;

    public VenueExitEvent()
    {

    }

    public VenueExitEvent(String venueId)
    {
        this.venueId = venueId;
    }
}
