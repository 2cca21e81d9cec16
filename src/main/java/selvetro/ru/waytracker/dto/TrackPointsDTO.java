package selvetro.ru.waytracker.dto;

import selvetro.ru.waytracker.model.TrackPoint;

import java.io.Serializable;
import java.util.List;

/**
 * The points of one track with its name, as they travel through Intents and Bundles.
 */
public class TrackPointsDTO implements Serializable {
    private List<TrackPoint> trackPoints;
    private String trackName;

    public TrackPointsDTO(List<TrackPoint> trackPoints, String trackName) {
        this.trackPoints = trackPoints;
        this.trackName = trackName;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }

    public String getTrackName() {
        return trackName;
    }
}
