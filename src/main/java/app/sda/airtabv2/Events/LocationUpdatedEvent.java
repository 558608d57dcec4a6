/*
 * Carries a latitude and longitude pair, and the no-argument constructor leaves both at 0.
 */
package app.sda.airtabv2.Events;

public class LocationUpdatedEvent {

    public double latitude = 0;

    public double longitude = 0;

    public LocationUpdatedEvent()
    {

    }

    public LocationUpdatedEvent(double latitude,double longitude)
    {
        this.longitude = longitude;

        this.latitude = latitude;
    }
}
