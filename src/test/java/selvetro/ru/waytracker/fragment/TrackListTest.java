/*
 * Exercises the three track lists of TrackFragment and the TrackActivity opened from them. Before
 * each test one track with publicity 1 is saved through api under a new login, then the app logs
 * in and opens the tracks tab. open selects a tab, waits for the track's row and clicks it, then
 * builds TrackActivity from the intent MainActivity started for a result. click presses a button
 * in TrackActivity and hands its result back through receiveResult, so MainActivity acts as if
 * TrackActivity had returned. Tab 0 must list publicity-1 tracks but not another user's
 * publicity-3 track, tab 1 only the user's own tracks and tab 2 favourites.
 */
package selvetro.ru.waytracker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import selvetro.ru.waytracker.AppTest;
import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.activity.TrackActivity;
import selvetro.ru.waytracker.dto.TrackDTO;
import selvetro.ru.waytracker.model.Track;
import selvetro.ru.waytracker.model.TrackPoint;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackListTest extends AppTest {
    /**
     * These three points go with every saved track; the show test compares the drawn line with
     * them point by point.
     */
    private static final List<TrackPoint> POINTS = Arrays.asList(
            new TrackPoint(53.24, 34.36, 200), new TrackPoint(53.25, 34.37, 210), new TrackPoint(53.26, 34.35, 190));

    private String login;
    private String name;
    private Track saved;
    private Intent request;

    @Before
    public void showMyTracks() throws IOException {
        login = newLogin();
        name = "Трек " + login;
        saved = save(login, name, 1L);
        startMain();
        logIn(login);
        navigate(R.id.navigation_tracks);
    }

    private Track save(String owner, String trackName, Long publicity) throws IOException {
        // When opened, type 1 must show as "Пеший", 125000 as "02 мин., 05 сек." and the distance
        // of 500 as "500 м.".
        Track track = new Track(trackName, 1L, null, 2L, "Вдоль реки", 125000L, "01.12.2026", publicity);
        track.setRoute_distance(500L);
        api.saveTrack(new TrackDTO(track, owner, POINTS)).execute();
        // Reads the track back from the server, because its route_id is assigned there.
        return onServer(api.getMyTracks(owner), trackName);
    }

    private TrackActivity open(int tab) throws InterruptedException {
        tab(tab);
        await(() -> shownRow(name) != null);
        shownRow(name).performClick();
        // Robolectric only records the started intent; it is kept so click can deliver the result
        // against it.
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(TrackActivity.class, request).setup().get();
    }

    private void click(TrackActivity track, int button) {
        track.findViewById(button).performClick();
        // Without this call MainActivity never sees TrackActivity's result.
        shadowOf(main).receiveResult(request, shadowOf(track).getResultCode(), shadowOf(track).getResultIntent());
    }

    private static int visibility(TrackActivity track, int id) {
        return track.findViewById(id).getVisibility();
    }

    @Test
    public void listsShowWhatTheServerHolds() throws Exception {
        String other = newLogin();
        // Another user's public track, made a favourite of this login, and a second one with
        // publicity 3 that tab 0 must not list.
        Track shared = save(other, "Общий " + login, 1L);
        save(other, "Скрытый " + login, 3L);
        api.addTrack(shared.getRoute_id(), login).execute();

        tab(1);
        await(() -> shownRow(name) != null);
        assertNull(shownRow("Общий " + login));
        tab(2);
        await(() -> shownRow("Общий " + login) != null);
        assertNull(shownRow(name));
        tab(0);
        await(() -> shownRow(name) != null && shownRow("Общий " + login) != null);
        assertNull(shownRow("Скрытый " + login));
    }

    @Test
    public void trackOpensInTheModeOfItsList() throws Exception {
        // Made a favourite so the track also appears in tab 2 for open(2).
        api.addTrack(saved.getRoute_id(), login).execute();
        // From tab 0 the track opens for viewing with an add button. From tab 1 the name becomes
        // editable and save appears. From tab 2 only delete stays, with the publicity choice
        // hidden.
        TrackActivity track = open(0);
        assertEquals(name, ((TextView) track.findViewById(R.id.text_track_info_name)).getText().toString());
        assertEquals("02 мин., 05 сек.", ((TextView) track.findViewById(R.id.text_track_timestamp)).getText().toString());
        assertEquals("500 м.", ((TextView) track.findViewById(R.id.text_track_distance)).getText().toString());
        assertEquals("Пеший", ((TextView) track.findViewById(R.id.text_track_type)).getText().toString());
        assertTrue(((RadioButton) track.findViewById(R.id.radio_for_all)).isChecked());
        assertEquals(View.GONE, visibility(track, R.id.track_edit_name));
        assertEquals(View.GONE, visibility(track, R.id.button_save));
        assertEquals(View.VISIBLE, visibility(track, R.id.button_add));

        track = open(1);
        assertEquals(View.GONE, visibility(track, R.id.text_track_info_name));
        assertEquals(View.GONE, visibility(track, R.id.button_add));
        assertEquals(View.VISIBLE, visibility(track, R.id.button_save));

        track = open(2);
        assertEquals(View.GONE, visibility(track, R.id.button_save));
        assertEquals(View.GONE, visibility(track, R.id.publicity_layer));
        assertEquals(View.VISIBLE, visibility(track, R.id.button_delete));
    }

    @Test
    public void editSavesNameDescriptionAndPublicity() throws Exception {
        TrackActivity track = open(1);
        type(track, R.id.track_edit_name, "Новый " + login);
        type(track, R.id.track_edit_description, "Через лес");
        // radio_for_me must arrive on the server as publicity_id 3.
        track.findViewById(R.id.radio_for_me).performClick();
        click(track, R.id.button_save);
        await(() -> onServer(api.getMyTracks(login), "Новый " + login) != null);
        Track edited = onServer(api.getMyTracks(login), "Новый " + login);
        assertEquals("Через лес", edited.getRoute_description());
        assertEquals(Long.valueOf(3), edited.getPublicity_id());
        // Switches away and back, so the own-tracks list is shown anew before the test looks for
        // the new name.
        tab(0);
        tab(1);
        await(() -> shownRow("Новый " + login) != null);
    }

    @Test
    public void addPutsTheTrackIntoFavourites() throws Exception {
        click(open(0), R.id.button_add);
        await(() -> onServer(api.getFavTracks(login), name) != null);
        tab(2);
        await(() -> shownRow(name) != null);
    }

    @Test
    public void removeTakesTheTrackOutOfFavouritesOnly() throws Exception {
        api.addTrack(saved.getRoute_id(), login).execute();
        // Delete pressed on the favourites tab must remove the favourite only; the track itself
        // stays listed by getAllTracks.
        click(open(2), R.id.button_delete);
        await(() -> onServer(api.getFavTracks(login), name) == null);
        assertTrue(onServer(api.getAllTracks(login), name) != null);
    }

    @Test
    public void deleteRemovesOwnTrack() throws Exception {
        // Delete pressed on the own-tracks tab removes the track itself from the server.
        click(open(1), R.id.button_delete);
        await(() -> onServer(api.getAllTracks(login), name) == null);
        assertNull(onServer(api.getMyTracks(login), name));
    }

    @Test
    public void showDrawsTheTrackOnTheMapEvenIfAnsweredInTheBackground() throws Exception {
        click(open(0), R.id.button_show);
        // MainActivity is paused, saved and stopped before the answer arrives, so the map must
        // still switch in while in the background. After resume it must show the track name and
        // one polyline with the saved points. In this build getMapAsync calls back at once.
        controller.pause().saveInstanceState(new Bundle()).stop();
        await(() -> shown() instanceof MapFragment);
        controller.start().resume();
        assertEquals(name, ((TextView) main.findViewById(R.id.map_track_name)).getText().toString());
        ((MapView) main.findViewById(R.id.map_view)).getMapAsync(map -> {
            PolylineOptions line = map.getPolylines().get(0);
            assertEquals(POINTS.size(), line.getPoints().size());
            for (int i = 0; i < POINTS.size(); i++) {
                assertEquals(POINTS.get(i).getLatitude(), line.getPoints().get(i).getLatitude(), 0);
                assertEquals(POINTS.get(i).getLongitude(), line.getPoints().get(i).getLongitude(), 0);
            }
        });
    }

    @Test
    public void backChangesNothing() throws Exception {
        TrackActivity track = open(1);
        type(track, R.id.track_edit_name, "Другое имя");
        track.onBackPressed();
        shadowOf(main).receiveResult(request, shadowOf(track).getResultCode(), shadowOf(track).getResultIntent());
        idle();
        assertTrue(shown() instanceof TrackFragment);
        assertTrue(onServer(api.getMyTracks(login), name) != null);
        assertNull(onServer(api.getFavTracks(login), name));
    }
}
