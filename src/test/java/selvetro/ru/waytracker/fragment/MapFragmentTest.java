/*
 * Records a track on the map tab from two simulated GPS fixes under the shadowed clock, then
 * completes it in SaveNewTrackActivity. Robolectric only records an activity started for a result,
 * so record builds SaveNewTrackActivity from that intent, and hand passes its result code and
 * intent back to MainActivity through receiveResult. Each test begins logged in under a new login,
 * with location permissions granted and the name "Иван" in prefs. Outcomes are checked on the
 * server through api, in the track list or in a toast.
 */
package selvetro.ru.waytracker.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import selvetro.ru.waytracker.AppTest;
import selvetro.ru.waytracker.NetworkService;
import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.activity.MainActivity;
import selvetro.ru.waytracker.activity.SaveNewTrackActivity;
import selvetro.ru.waytracker.model.Track;
import selvetro.ru.waytracker.model.TrackPoint;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapFragmentTest extends AppTest {
    private String login;
    private Intent request;

    @Before
    public void logInOnTheMap() {
        Application app = RuntimeEnvironment.getApplication();
        // The location permissions are granted before startMain, ahead of anything the map tab
        // does when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        login = newLogin();
        startMain();
        logIn(login);
        // recordedTrackIsSaved expects this name as the user_name of the stored track.
        MainActivity.prefConfig.writeName("Иван");
    }

    /** Records two fixes 300 m apart on the ground and 400 m apart in height, over 125 s. */
    private SaveNewTrackActivity record() {
        main.findViewById(R.id.map_record_button).performClick();
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // First fix at latitude 53.0, height 0, stamped with the current shadowed time.
        shadowOf(locations).simulateLocation(fix(53.0, 0));
        // Together with the later 65 s this makes 125 s, which the save screen must show as "02
        // мин., 05 сек.".
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        // 0.3 / 111.19493 degrees of latitude is 300 m along the meridian, at 111.19493 km per
        // degree. With the 400 m rise this gives a 3-4-5 triangle, so the route distance asserted
        // later is 500 m.
        shadowOf(locations).simulateLocation(fix(53.0 + 0.3 / 111.19493, 400));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
        // Runs the main-looper work queued while the clock was advanced, before the second click
        // stops recording.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.map_record_button).performClick();
        // request is kept because hand must deliver the result against this same intent.
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SaveNewTrackActivity.class, request).setup().get();
    }

    private static Location fix(double latitude, double altitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(34.0);
        location.setAltitude(altitude);
        // The fix takes its time from the shadowed clock, so the second fix is stamped 60 s after
        // the first.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private void hand(SaveNewTrackActivity save) {
        shadowOf(main).receiveResult(request, shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());
    }

    @Test
    public void recordedTrackIsSaved() throws Exception {
        SaveNewTrackActivity save = record();
        assertEquals("02 мин., 05 сек.", ((TextView) save.findViewById(R.id.new_text_track_timestamp)).getText().toString());
        assertEquals(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date()),
                ((TextView) save.findViewById(R.id.new_text_track_data)).getText().toString());
        type(save, R.id.new_track_edit_name, "Запись " + login);
        ((Spinner) save.findViewById(R.id.spinner_track_type)).setSelection(3);
        ((Spinner) save.findViewById(R.id.spinner_track_city)).setSelection(1);
        save.findViewById(R.id.new_radio_for_friend).performClick();
        idle();
        save.findViewById(R.id.button_save_new_track).performClick();
        hand(save);
        await(() -> onServer(api.getMyTracks(login), "Запись " + login) != null);

        Track track = onServer(api.getMyTracks(login), "Запись " + login);
        assertEquals("Иван", track.getUser_name());
        assertEquals(Long.valueOf(4), track.getType_id());
        assertEquals(Long.valueOf(2), track.getCity_id());
        assertEquals(Long.valueOf(2), track.getPublicity_id());
        assertEquals(Long.valueOf(500), track.getRoute_distance());
        List<TrackPoint> points = api.getTrackPoints(track.getRoute_id()).execute().body();
        assertEquals(2, points.size());
        // The second point keeps the 400 m height of the second fix.
        assertEquals(400, points.get(1).getAltitude(), 0);

        navigate(R.id.navigation_tracks);
        tab(1);
        await(() -> shownRow("Запись " + login) != null);
    }

    @Test
    public void failedSaveIsReported() throws Exception {
        SaveNewTrackActivity save = record();
        String server = System.getProperty("waytracker.server");
        // Clears the NetworkService mInstance field through reflection and points
        // waytracker.server at localhost port 1, so the save is expected to fail and show the
        // error toast. The finally block restores the property and clears the field again, so
        // later tests don't keep a client built for that address.
        Field instance = NetworkService.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        System.setProperty("waytracker.server", "http://localhost:1/");
        try {
            save.findViewById(R.id.button_save_new_track).performClick();
            hand(save);
            await(() -> toasted("Ошибка сохранения трека..."));
        } finally {
            System.setProperty("waytracker.server", server);
            instance.set(null, null);
        }
    }

    @Test
    public void backFromSavingStoresNothing() throws Exception {
        SaveNewTrackActivity save = record();
        // Leaving the save screen with back must store nothing for this login and return to the
        // map.
        save.onBackPressed();
        hand(save);
        idle();
        assertTrue(shown() instanceof MapFragment);
        assertTrue(api.getMyTracks(login).execute().body().isEmpty());
    }
}
