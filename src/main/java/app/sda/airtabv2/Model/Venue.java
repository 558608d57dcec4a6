/*
 * Sugar ORM record for a venue, plus queries for its child rows, its events, its distance from the
 * last known location, and static searches over all stored venues. Neighborhoods, sponsors, hours,
 * special hours and photos are matched on this record's database id, while events are matched on
 * the venueId string. Distances from CoreLocation drive getNearest, getRangedVenue and
 * getVenuesWithEvent. thrashGone removes venues not synced within the last day, together with
 * their images and hours.
 */
package app.sda.airtabv2.Model;

import android.util.Log;

import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreLocation;
import app.sda.airtabv2.Utils.CoreVenueUtilities;
import app.sda.airtabv2.Utils.StaticVars;

import com.google.android.gms.maps.model.LatLng;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Venue extends SugarRecord {
    public String venueId;
    public String name;
    public String address;
    public String address2;
    public String name2;
    public String addressCoordinatesId;
    public String addressId;
    public String addressPostalCode;
    public String addressStateCode;
    public String type;
    public String eventGenre;
    public String descriptionText;
    public String websiteUrl;
    public boolean supportsAirTab;
    public Date syncedAt;
    public Date createdAt;
    public Date updatedAt;
    public String addressCountry;
    public String addressCity;
    public String addressLat;
    public String addressLong;
    public Date addressCreatedAt;
    public Date addressUpdatedAt;
    public String phone;
    public String rating;
    public String reviewCount;
    public String imageId;
    public String videoUrl;
    public String notes;
    public String json;


    public List<VenueNeighborhood> getNeighborhoods() {
        // Child tables store the venue's Sugar row id rather than venueId, so the venue must
        // already be saved for getId() to be set.
        return VenueNeighborhood.find(VenueNeighborhood.class, "venue_id =?", this.getId().toString());
    }

    public List<VenueSponsor> getSponsors() {
        return VenueSponsor.find(VenueSponsor.class, "venue_id=?", this.getId().toString());
    }

    public List<VenueHour> getVenueHours() {
        return VenueHour.find(VenueHour.class, "venue_id=?", this.getId().toString());
    }

    public  List<SpecialHour> getSpecialHours() {
        return SpecialHour.find(SpecialHour.class, "venue_id=?", this.getId().toString());
    }

    public List<EventModel> getUpcomingEvents() {
        // An event counts as upcoming while its stop_date is later than now, compared in epoch
        // milliseconds, so events that have started but not yet finished are included.
        Date date = new Date();
        String[] params = {venueId, date.toString()};
        return Select.from(EventModel.class).where(
                Condition.prop("venue_id").eq(venueId),
                Condition.prop("stop_date").gt(date.getTime())
        ).list();
    }

    public List<EventModel> getUpcomingEvents(int count) {
        // Unlike the no-argument version, this applies no date filter: it returns up to count
        // events for this venue, ordered by start_date descending, with count passed as the SQL
        // limit.
        return EventModel.find(EventModel.class, "venue_id=?", new String[]{venueId}, "", "start_date Desc", String.valueOf(count));
    }
    public boolean hasEvent(){
        // True when at least one event for this venue has not yet stopped.
        List<EventModel> events = getUpcomingEvents();
        return events.size() > 0;
    }
    /**
     * Returns the first event that ATDateUtils.isLive reports as live. Otherwise it falls back to
     * the first upcoming event in query order, and returns null when there are none.
     */
    public EventModel getClosestEvent(){
        List<EventModel> events = getUpcomingEvents();
        if (events.size()>0){
            for (int i = 0; i < events.size(); i++) {
                if (ATDateUtils.isLive(events.get(i).startDate, events.get(i).stopDate)){
                  return events.get(i);
                }
            }
            return events.get(0);
        }
        return null;
    }

    public List<Image> getRecentPhotos(int count) {
        // A positive count limits the query to that many rows; zero or a negative count returns
        // every image whose venue_id equals this venue's row id.
        return count > 0 ?
                Image.find(Image.class,
                        "venue_id=?",
                        new String[]{this.getId().toString()},
                        "",
                        "",
                        String.valueOf(count))
                :
                Image.find(Image.class, "venue_id=?", this.getId().toString());
    }
    /**
     * Parses addressLat and addressLong as doubles, so a null or non-numeric coordinate throws;
     * the no-argument version checks for null first.
     */
    public float getDistance(com.google.android.gms.maps.model.LatLng location){
        return CoreLocation.distaceCore(location.latitude,location.longitude,
                Double.parseDouble(addressLat),Double.parseDouble(addressLong));
    }
    public float getDistance(){
        // Large value returned when either coordinate is null, which keeps such venues outside the
        // 40000 limit in getNearest().
        float distance = 9999999;

        if (addressLat != null && addressLong != null) {
            LatLng latLng = CoreLocation.getLastLocation();
            if (latLng != null) {
                distance = CoreLocation.distaceCore(latLng.latitude,latLng.longitude,
                        Double.parseDouble(addressLat),Double.parseDouble(addressLong));
            }else{
                // With coordinates but no last known location, the distance is 0, so the venue
                // passes any non-negative radius filter.
                distance = 0;
            }
        }
        return  distance;
    }

    public void clearAll() {
        getRecentPhotos(0);
    }


    private void deleteAll(List<?> area, Class<? extends SugarRecord> type) {

        for (int i = 0; i < area.size(); i++) {
        }
    }

    // Static Querys
    public static List<Venue> getNearest(){
        // Loads every venue and keeps those within 40000 meters of the last location, logging each
        // distance under the AirLog tag; getNearest(float) also treats getDistance as meters.
        List<Venue> venues = Venue.listAll(Venue.class);
        List<Venue> nearestVenues = new ArrayList<>();
        for (int i = 0; i < venues.size(); i++) {
            Venue v = venues.get(i);
            double venueDistance =  v.getDistance();
            Log.d("AirLog",venueDistance + " General");
            if(venueDistance <= 40000.0){
                Log.d("AirLog",venueDistance + " *");

                nearestVenues.add(v);
            }
        }

      return nearestVenues;
    }

    public static Venue getRangedVenue(){
        List<Venue> venues = Venue.listAll(Venue.class);
        List<Venue> nearestVenues = new ArrayList<>();
        for (int i = 0; i < venues.size(); i++) {
            Venue v = venues.get(i);
            double venueDistance =  v.getDistance();
            if(venueDistance <= StaticVars.rangingRadius){// getDistance is in Meters

               nearestVenues.add(v);
            }
        }
        // Sorted by distance, so the first element is the closest venue in range; the method
        // returns null when no venue qualifies.
        CoreVenueUtilities.sortByDistance(nearestVenues);
        Venue v;
        if (nearestVenues.size()>0) {
           v = nearestVenues.get(0);
            v = nearestVenues.get(0);
        } else {
            v = null;
       }
        return v;
    }


    public static List<Venue> getNearest(float distance){
        // Converts the radius from miles to meters; for example, a distance of 2.5 gives 2.5 ×
        // 1609.34 = 4023.35 meters.
        double sysDistanceMiles =   distance * 1609.34;

        List<Venue> venues = Venue.listAll(Venue.class);
        List<Venue> nearestVenues = new ArrayList<>();
        for (int i = 0; i < venues.size(); i++) {
            Venue v = venues.get(i);
            double venueDistance =  v.getDistance();
            if(venueDistance <= sysDistanceMiles){

                nearestVenues.add(v);
            }
        }
        return nearestVenues;
    }

    public static List<Venue> getVenuesWithEvent(float distance){
        List<Venue> venues =  Venue.getNearest(distance);
        List<Venue> venuesWithEvent = new ArrayList<>();
        // Collection stops after 7 venues with events, taken in the order getNearest returns them,
        // so at most 7 reach the event sort below.
        int counter =0;
        if (venues.size()>0) {
            for (int i = 0; i < venues.size(); i++) {
                if(venues.get(i).hasEvent()){
                    venuesWithEvent.add(venues.get(i));
                    counter++;
                }
                if (counter>=7){
                    break;
                }
            }
        }
        // now sort using our algorithm
        venuesWithEvent = CoreVenueUtilities.sortByEvents(venuesWithEvent);

        return venuesWithEvent;
    }

    public static Venue getVenueById(String venueId) {

        // Returns the first venue with this venueId, or null.
        List<Venue> venues = Venue.find(Venue.class, "venue_id=?", venueId);
        if (venues.size() > 0) {
            return venues.get(0);
        }  else {
            return null;
        }
    }

    /**
     * Deletes every venue whose syncedAt is null or more than one day old. For example, a check at
     * noon today removes a venue last synced before noon yesterday.
     */
    public static void thrashGone() {
        List<Venue> venues = Venue.listAll(Venue.class);
        for (int i = 0; i < venues.size(); i++) {
            Venue rec = venues.get(i);
            if (rec.syncedAt != null) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_YEAR, -1);
                Date beforeDate = cal.getTime();
                if (rec.syncedAt.before(beforeDate)) {
                    deleteIt(rec);
                }
            } else {
                deleteIt(rec);
            }
        }
    }

    /**
     * Images are removed where FOREIGN_ID equals the venueId string and hours where venue_id
     * equals the row id, and only then is the venue row deleted; neighborhoods, sponsors and
     * special hours are not touched here.
     */
    private static void deleteIt(Venue rec) {
        // Clean all sub records
        Image.deleteAll(Image.class, "FOREIGN_ID=?", rec.venueId);
        VenueHour.deleteAll(VenueHour.class, "venue_id=?", rec.getId().toString());
        // now pop itself
        rec.delete();


    }


    /**
     * Stores the raw JSON and persists the whole record at once with save().
     */
    public void saveJson(String json) {
        this.json = json;
        this.save();
    }

    public void resync() {

    }
}
