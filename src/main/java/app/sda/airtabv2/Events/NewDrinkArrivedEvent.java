/*
 * Carries one flag, set from the constructor argument and read through isAvailable.
 */
package app.sda.airtabv2.Events;

public class NewDrinkArrivedEvent {

    private boolean available = false;

    public NewDrinkArrivedEvent(boolean arrival)
    {
        this.available = arrival;
    }

    public boolean isAvailable() {
        return available;
    }
}
