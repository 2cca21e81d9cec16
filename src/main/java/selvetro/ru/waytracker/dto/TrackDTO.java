package selvetro.ru.waytracker.dto;

import selvetro.ru.waytracker.model.Track;
import selvetro.ru.waytracker.model.TrackPoint;

import java.util.List;

/**
 * The body of saveTrack.php: the track, its author's login (none when saved logged out) and its
 * points in order.
 */
public class TrackDTO {
    private Track track;
    private String login;
    private List<TrackPoint> points;

    public TrackDTO(Track track, String login, List<TrackPoint> points) {
        this.track = track;
        this.login = login;
        this.points = points;
    }

    public TrackDTO(Track track, List<TrackPoint> points) {
        this(track, null, points);
    }
}
