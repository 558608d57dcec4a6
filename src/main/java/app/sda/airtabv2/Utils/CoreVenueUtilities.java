/*
 * Orders venue lists and checks follow state. Two sorts reorder the caller's list in place and
 * return that same list. A comparator orders venues by the start of their closest event, and a
 * lookup tests the venues the signed-in user follows. Every ordering is ascending.
 */
package app.sda.airtabv2.Utils;

import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Model.Venue;

import com.google.common.collect.ComparisonChain;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class CoreVenueUtilities {

    /**
     * A venue with no closest event takes the epoch as its date, so it sorts ahead of any venue
     * that has an event. Equal dates fall back to the nearer distance. Any exception during a
     * comparison makes the two venues count as equal.
     */
    public static List<Venue> sortByEvents(List<Venue> venues) {
        Collections.sort(venues, new Comparator<Venue>() {
            @Override
            public int compare(Venue o1, Venue o2) {
                try {
                    Date d1 = new Date(0);
                    Date d2 = new Date(0);

                    if (o1.getClosestEvent() != null) {
                        d1 = o1.getClosestEvent().startDate;
                    }

                    if (o2.getClosestEvent() != null) {
                        d2 = o2.getClosestEvent().startDate;
                    }

                    float distance1 = o1.getDistance();
                    float distance2 = o2.getDistance();

                    return ComparisonChain.start()
                            .compare(d1, d2)
                            .compare(distance1, distance2)
                            .result();
                } catch (Exception e) {
                    return 0;
                }
            }


        });
        return venues;
    }

    /**
     * Sorts nearest first; ComparisonChain compares the two floats as Float.compare does.
     */
    public static List<Venue> sortByDistance(List<Venue> venues) {
        Collections.sort(venues, new Comparator<Venue>() {
            @Override
            public int compare(Venue o1, Venue o2) {
                float distance1 = o1.getDistance();
                float distance2 = o2.getDistance();
                return ComparisonChain.start()
                        .compare(distance1, distance2)
                        .result();
            }
        });
        return venues;
    }

    public static Comparator<Venue> dateComparator() {
        return new Comparator<Venue>() {
            @Override
            public int compare(Venue o1, Venue o2) {
                return o1.getClosestEvent().startDate.compareTo(o2.getClosestEvent().startDate);
            }
        };
    }

    /**
     * Looks for venueId under the followEntityId key of the followed-venue array held by
     * UserHelper.
     */
    public static boolean isFollowed(String venueId) {

        JSONArray venuesFollowed = UserHelper.getInstance().getVenueFollowed();

        return CoreUtils.contains(venuesFollowed, "followEntityId", venueId);
    }
}
