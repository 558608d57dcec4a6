/*
 * Reports a beacon status, ENTERED (1) or LEFT (2), together with the beacon's major and minor
 * values. The status-only constructor leaves major and minor at 0.
 */
package app.sda.airtabv2.Events;

public class NearbyBeaconEvent {

    public static final int ENTERED = 1;

    public static final int LEFT = 2;

    /**
     * This stays 0, matching neither constant, only if a caller passes 0 as the status.
     */
    private int locationStatus = 0;

    private int major = 0;

    private int minor = 0;

    public NearbyBeaconEvent(int status, int major, int minor)
    {
        this.major = major;

        this.minor = minor;

        this.locationStatus = status;

    }

    public NearbyBeaconEvent(int status)
    {
        this.locationStatus = status;
    }

    public int getLocationStatus() {
        return locationStatus;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
