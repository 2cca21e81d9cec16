/*
 * Draws a passed track and records new ones. onMapReady draws the track from the "trackPoints"
 * argument as a line. The record button switches between startRecording and stopRecording. In
 * between, onLocationChanged appends each GPS fix and adds the distance from the previous fix.
 * stopRecording packs the elapsed time, today's date and the rounded distance into a Track and
 * starts SaveNewTrackActivity, whose result goes to the hosting activity under
 * MainActivity.REQUEST_CODE_TRACK.
 */
package selvetro.ru.waytracker.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.activity.MainActivity;
import selvetro.ru.waytracker.activity.SaveNewTrackActivity;
import selvetro.ru.waytracker.dto.TrackPointsDTO;
import selvetro.ru.waytracker.helper.MathHelp;
import selvetro.ru.waytracker.model.Track;
import selvetro.ru.waytracker.model.TrackPoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The map tab. Draws the track that MainActivity hands over in the "trackPoints" argument, and
 * records a new track from location updates, which SaveNewTrackActivity then names.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback, LocationListener {

    private TextView trackNameText;
    private Button recordButton;
    private LocationManager locationManager;
    /**
     * True only between a successful startRecording and the next stopRecording; it decides which
     * of the two a button tap calls.
     */
    private boolean isRecording;
    /**
     * This is taken from elapsedRealtime, so the recorded duration does not change if the wall
     * clock is changed during recording.
     */
    private long startTime;
    /**
     * The running sum of MathHelp.distance over consecutive fixes; stopRecording rounds it, so
     * 1234.6 is stored as 1235.
     */
    private double trackDistance;
    private ArrayList<TrackPoint> trackPoints = new ArrayList<TrackPoint>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        trackNameText = view.findViewById(R.id.map_track_name);
        recordButton = view.findViewById(R.id.map_record_button);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
        ((MapView) view.findViewById(R.id.map_view)).getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // Without arguments nothing is drawn, and the name text keeps what the layout gives it.
        if (getArguments() == null) {
            return;
        }
        TrackPointsDTO track = (TrackPointsDTO) getArguments().getSerializable("trackPoints");
        trackNameText.setText(track.getTrackName());
        // A track with no points still shows its name, but no line is drawn.
        if (track.getTrackPoints() == null || track.getTrackPoints().isEmpty()) {
            return;
        }
        // The points are joined in list order, so the line follows the order in which they were
        // recorded.
        PolylineOptions line = new PolylineOptions();
        for (TrackPoint point : track.getTrackPoints()) {
            line.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        mapboxMap.addPolyline(line);
    }

    private void startRecording() {
        // Without location permission, the method only asks for it and returns. Recording does not
        // start, so the button has to be tapped again once permission is granted.
        if (!PermissionsManager.areLocationPermissionsGranted(getActivity())) {
            ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, 42);
            return;
        }
        // A new list and a zero distance for every recording, so points from an earlier recording
        // are never mixed in.
        trackPoints = new ArrayList<TrackPoint>();
        trackDistance = 0;
        startTime = SystemClock.elapsedRealtime();
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // GPS fixes at most every 1000 ms, with a minimum distance of 0, so even a device standing
        // still keeps adding points.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        isRecording = true;
        recordButton.setText("Остановить запись");
    }

    private void stopRecording() {
        // Updates are removed first, so no fix can be appended while the track is being packed.
        locationManager.removeUpdates(this);
        isRecording = false;
        recordButton.setText("Начать запись");

        Track track = new Track();
        // The duration in milliseconds; for example, stopping 90 s after the start stores 90000.
        track.setRoute_time(SystemClock.elapsedRealtime() - startTime);
        // The date is formatted as two-digit day, two-digit month and four-digit year, separated
        // by dots.
        track.setRoute_create_date(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date()));
        track.setRoute_distance(Math.round(trackDistance));

        Intent intent = new Intent(getActivity(), SaveNewTrackActivity.class);
        intent.putExtra("track", track);
        intent.putExtra("points", new TrackPointsDTO(trackPoints, null));
        // This is started from the activity rather than the fragment, so the result reaches the
        // activity's onActivityResult with REQUEST_CODE_TRACK.
        getActivity().startActivityForResult(intent, MainActivity.REQUEST_CODE_TRACK);
    }

    @Override
    public void onLocationChanged(Location location) {
        TrackPoint point = new TrackPoint(location.getLatitude(), location.getLongitude(), location.getAltitude());
        // The first fix adds no distance. For fixes A, B and C, the total is d(A,B) + d(B,C).
        if (!trackPoints.isEmpty()) {
            TrackPoint last = trackPoints.get(trackPoints.size() - 1);
            // MathHelp.distance takes the arguments grouped by coordinate, not by point: both
            // latitudes, then both longitudes, then both altitudes.
            trackDistance += MathHelp.distance(last.getLatitude(), point.getLatitude(),
                    last.getLongitude(), point.getLongitude(), last.getAltitude(), point.getAltitude());
        }
        trackPoints.add(point);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
