/*
 * One position of a track: latitude, longitude and altitude in meters. It is Serializable, so
 * lists of points can travel inside TrackPointsDTO through Intents. The values are set only by the
 * constructor, in that argument order.
 */
package selvetro.ru.waytracker.model;

import java.io.Serializable;

/**
 * One recorded fix of a track; the altitude is in meters.
 */
public class TrackPoint implements Serializable {
    private double latitude;
    private double longitude;
    private double altitude;

    public TrackPoint(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }
}
