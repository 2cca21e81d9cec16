/*
 * Hosts the app's three main screens (map, track lists, profile) in one frame and drives track
 * operations against the server. Bottom navigation and the network callbacks all show screens
 * through setFragment, which ticks the matching navigation item and replaces the frame's content.
 * A result returned under REQUEST_CODE_TRACK carries a Track and a command string, and
 * onActivityResult hands each command to a Retrofit call. Depending on the command, the callback
 * shows the track list again, shows the map with the fetched points, or displays an error toast.
 * The static prefConfig, created in onCreate, holds login state and the user's name, and other
 * activities read it through this class.
 */
package selvetro.ru.waytracker.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import selvetro.ru.waytracker.NetworkService;
import selvetro.ru.waytracker.PrefConfig;
import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.dto.TrackDTO;
import selvetro.ru.waytracker.dto.TrackPointsDTO;
import selvetro.ru.waytracker.fragment.AllTracksFragment;
import selvetro.ru.waytracker.fragment.FavoriteTracksFragment;
import selvetro.ru.waytracker.fragment.MapFragment;
import selvetro.ru.waytracker.fragment.MyTracksFragment;
import selvetro.ru.waytracker.fragment.ProfileFragment;
import selvetro.ru.waytracker.fragment.TrackFragment;
import selvetro.ru.waytracker.fragment.dummy.DummyContent;
import selvetro.ru.waytracker.model.Track;
import selvetro.ru.waytracker.model.TrackPoint;
import selvetro.ru.waytracker.response.Auth;

import com.mapbox.android.core.permissions.PermissionsManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        MapFragment.OnFragmentInteractionListener,
        TrackFragment.OnListFragmentInteractionListener,
        ProfileFragment.OnFragmentInteractionListener,
        AllTracksFragment.OnListFragmentInteractionListener,
        MyTracksFragment.OnListFragmentInteractionListener,
        FavoriteTracksFragment.OnListFragmentInteractionListener{

    /**
     * Results returned under this code are expected to carry a "track" extra and a "command"
     * string, which onActivityResult dispatches on.
     */
    public static final int REQUEST_CODE_TRACK = 2;
    /**
     * Used when the login screen is opened from launchSecondActivity and from the profile tab
     * while logged out; onActivityResult accepts this code but takes no action for it.
     */
    public static final int REQUEST_CODE_AUTH = 1;
    public static final String TAG = "MAINACTIVITY";
    private PermissionsManager permissionsManager;

    /**
     * Static so other activities can read the login state and user name through MainActivity; it
     * stays null until this activity's onCreate has run.
     */
    public static PrefConfig prefConfig;

    private FrameLayout mMainFrame;
    private BottomNavigationView mMainNav;

    private Button authButton;
    private Context mContext;
    /**
     * These three instances are created once per onCreate and reused; setFragment compares against
     * these exact references to decide which navigation item to tick.
     */
    private TrackFragment trackFragment;
    private MapFragment mapFragment;
    private ProfileFragment profileFragment;

    double userLatitude;
    double userLongitude;

    String token;
    boolean isAuth;

    /**
     * Holds the last points fetched for display: a successful fetch replaces it with the response
     * body, and each failure callback resets it to an empty list.
     */
    public List<TrackPoint> trackPoints = new ArrayList<TrackPoint>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The fragments must exist before the setFragment calls below, because setFragment
        // compares its argument against these fields.
        mapFragment = new MapFragment();
        trackFragment = new TrackFragment();
        profileFragment = new ProfileFragment();

        // The request is made only when neither fine nor coarse location is granted; if either one
        // is already granted, nothing is asked. The answer arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, 42);
        }

        mMainNav = findViewById(R.id.navigation);

        // Each call replaces the frame's content and ticks its navigation item, so the map, added
        // last, is the screen left showing and the map item is the one left checked.
        setFragment(trackFragment);
        setFragment(profileFragment);
        setFragment(mapFragment);

        mContext = getApplicationContext();

        // prefConfig is created only after the initial setFragment calls, which is possible
        // because setFragment does not read it.
        prefConfig = new PrefConfig(mContext);

        mMainNav = findViewById(R.id.navigation);

        // Installs the anonymous bottom-navigation handler rather than this activity's own
        // onNavigationItemSelected, so the profile tab checks login status before it opens.
        mMainNav.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Activity передо мной.
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Мне нужно уменьшить потребление памяти.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Окончательное прощание с Activity.
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Здесь я могу сохранить текущее состояние Activity.
    }

    @Override
    public void onResume() {
        super.onResume();
        // Мои нотификации выезжают прям на экран.
    }

    @Override
    public void onPause() {
        super.onPause();
        // Я больше не примадонна, ко мне никто не обращается напрямую.
    }


    /**
     * Opens the login screen under REQUEST_CODE_AUTH; the View parameter is not used.
     */
    public void launchSecondActivity(View view) {
        Log.d(TAG, "Button clicked!");
        Intent authActivity = new Intent(this, AuthActivity.class);
        startActivityForResult(authActivity, REQUEST_CODE_AUTH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Track currentTrack;

        // A result that comes back with no Intent stops here, before either code is checked.
        if (data == null) {
            return;
        }

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CODE_AUTH:
                    // авторизация
                    break;
                case REQUEST_CODE_TRACK:
                    // The track and command come from the child activity; for example,
                    // SaveNewTrackActivity returns "save" together with a "points" TrackPointsDTO,
                    // or returns "nothing" on back press.
                    currentTrack = (Track) data.getSerializableExtra("track");

                    // команда
                    String command = data.getStringExtra("command");

                    // Command strings not listed here fall through without any action.
                    switch (command) {
                        case "show":
                            // Only queues the fetch; the map is shown later, from getTrackPoints'
                            // callback.
                            getTrackPoints(currentTrack.getRoute_id(), currentTrack.getRoute_name());
                            break;
                        case "save":
                            // The "points" extra is needed only for the "save" command; its list
                            // is sent together with the track.
                            TrackPointsDTO trackPointsDTO = (TrackPointsDTO) data.getSerializableExtra("points");
                            saveTrack(currentTrack,trackPointsDTO.getTrackPoints());
                            break;
                        case "update":
                            updateTrack(currentTrack);
                            break;
                        case "remove":
                            removeTrack(currentTrack);
                            // Reaches through trackFragment into its favourites fragment to reload
                            // the list and push it to the adapter; this runs in the same step that
                            // queues the request.
                            trackFragment.favTracksFragment.getFavTracks();

                            trackFragment.favTracksFragment.adapter.updateList(trackFragment.favTracksFragment.favoriteTracksList);
                            break;
                        case "delete":
                            deleteTrack(currentTrack);
                            break;
                        case "add":
                            addTrack(currentTrack);
                            trackFragment.favTracksFragment.getFavTracks();

                            trackFragment.favTracksFragment.adapter.updateList(trackFragment.favTracksFragment.favoriteTracksList);
                            break;
                        case "nothing":
                            break;
                    }

                    System.out.println(currentTrack.getRoute_name());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Отправка нового трека на сервер
     */
    private void saveTrack(Track newTrack, List<TrackPoint> trackPoints) {
        TrackDTO newTrackDTO;

        // Logged-in users have their stored login attached to the DTO; otherwise the track is sent
        // without one.
        if (prefConfig.readLoginStatus()) {
            newTrackDTO = new TrackDTO(newTrack, prefConfig.readLogin(), trackPoints);
        }
        else {
            newTrackDTO = new TrackDTO(newTrack, trackPoints);
        }

        Call<Auth> call = NetworkService.getInstance()
                .getJSONApi()
                .saveTrack(newTrackDTO);

        call.enqueue(new Callback<Auth>() {

            @Override
            public void onResponse(@NonNull Call<Auth> call, @NonNull Response<Auth> response) {
                Log.d(TAG, "onResponse: " + response.toString());
                System.out.println(response.body());
                // A missing body, or any response value other than "ok", is treated as a failure;
                // a success shows nothing.
                if (response.body() == null || !"ok".equals(response.body().getResponse())) {
                    prefConfig.displayToast("Ошибка сохранения трека...");
                }
            }

            @Override
            public void onFailure(Call<Auth> call, Throwable t) {
                Log.d(TAG, "onResponse: " + "Error occurred while getting request!");
                prefConfig.displayToast("Ошибка сохранения трека...");
                // Resets the shared points list, as every failure callback in this class does.
                MainActivity.this.trackPoints = new ArrayList<TrackPoint>();
            }
        });
    }

    /**
     * Обновление информации о маршруте
     * @param savedTrack
     */
    private void updateTrack(Track savedTrack) {
        // Sends the id, name, description and publicity id as separate fields. Any HTTP response,
        // including an error status, leads back to the track list, because the body is not
        // inspected.
        Call<Auth> call = NetworkService.getInstance()
                .getJSONApi()
                .updateTrack(savedTrack.getRoute_id(), savedTrack.getRoute_name(), savedTrack.getRoute_description(),
                        savedTrack.getPublicity_id());

        call.enqueue(new Callback<Auth>() {

            @Override
            public void onResponse(@NonNull Call<Auth> call, @NonNull Response<Auth> response) {
                Log.d(TAG, "onResponse: " + response.toString());
                System.out.println(response.body());

                setFragment(trackFragment);
            }

            @Override
            public void onFailure(Call<Auth> call, Throwable t) {
                Log.d(TAG, "onResponse: " + "Error occurred while getting request!");
                trackPoints = new ArrayList<TrackPoint>();
            }
        });
    }


    /**
     * Удаление избранного маршрута
     * @param savedTrack
     */
    private void removeTrack(Track savedTrack) {
        // Identifies the favourite by the track id together with the stored login; onResponse
        // returns to the track list whatever the server answered.
        Call<Auth> call = NetworkService.getInstance()
                .getJSONApi()
                .removeTrack(savedTrack.getRoute_id(), prefConfig.readLogin());

        call.enqueue(new Callback<Auth>() {

            @Override
            public void onResponse(@NonNull Call<Auth> call, @NonNull Response<Auth> response) {
                Log.d(TAG, "onResponse: " + response.toString());
                System.out.println(response.body());

                setFragment(trackFragment);
            }

            @Override
            public void onFailure(Call<Auth> call, Throwable t) {
                Log.d(TAG, "onResponse: " + "Error occurred while getting request!");
                trackPoints = new ArrayList<TrackPoint>();
            }
        });
    }

    /**
     * Удаление маршрута
     * @param savedTrack
     */
    private void deleteTrack(Track savedTrack) {
        // Sends the track id together with the stored login; as with the other calls here, any
        // HTTP response returns to the track list.
        Call<Auth> call = NetworkService.getInstance()
                .getJSONApi()
                .deleteTrack(savedTrack.getRoute_id(), prefConfig.readLogin());

        call.enqueue(new Callback<Auth>() {

            @Override
            public void onResponse(@NonNull Call<Auth> call, @NonNull Response<Auth> response) {
                Log.d(TAG, "onResponse: " + response.toString());
                System.out.println(response.body());

                setFragment(trackFragment);
            }

            @Override
            public void onFailure(Call<Auth> call, Throwable t) {
                Log.d(TAG, "onResponse: " + "Error occurred while getting request!");
                trackPoints = new ArrayList<TrackPoint>();
            }
        });
    }

    /**
     * Добавление трека в избранное
     * @param savedTrack
     */
    private void addTrack(Track savedTrack) {
        // Adds the track to the stored login's favourites; the reply body is only logged before
        // the track list is shown.
        Call<Auth> call = NetworkService.getInstance()
                .getJSONApi()
                .addTrack(savedTrack.getRoute_id(), prefConfig.readLogin());

        call.enqueue(new Callback<Auth>() {

            @Override
            public void onResponse(@NonNull Call<Auth> call, @NonNull Response<Auth> response) {
                Log.d(TAG, "onResponse: " + response.toString());
                System.out.println(response.body());

                setFragment(trackFragment);
            }

            @Override
            public void onFailure(Call<Auth> call, Throwable t) {
                Log.d(TAG, "onResponse: " + "Error occurred while getting request!");
                trackPoints = new ArrayList<TrackPoint>();
            }
        });
    }

    /**
     * Получение списка точек для трека по id трека с сервера.
     * @param id
     * @return
     */
    private List<TrackPoint> getTrackPoints (Long id, String trackName) {
        // The value returned is the trackPoints field as it stands when the request is queued. The
        // fetched points reach the map only through onResponse, which packs them with the track
        // name into the map fragment's arguments and then shows that fragment.
        Call<List<TrackPoint>> call = NetworkService.getInstance()
                .getJSONApi()
                .getTrackPoints(id);

        call.enqueue(new Callback<List<TrackPoint>>() {

            @Override
            public void onResponse(@NonNull Call<List<TrackPoint>> call, @NonNull Response<List<TrackPoint>> response) {
                Log.d(TAG, "onResponse: " + response.toString());
                // The body replaces the shared list as is, with no check for null.
                trackPoints = response.body();

                Bundle dataBundle = new Bundle();
                dataBundle.putSerializable("trackPoints", new TrackPointsDTO(trackPoints, trackName));

                // Arguments are set on the reused mapFragment before it is shown, so the map
                // fragment can read the new points and name when it is attached.
                mapFragment.setArguments(dataBundle);
                System.out.println(trackPoints);
                setFragment(mapFragment);
            }

            @Override
            public void onFailure(Call<List<TrackPoint>> call, Throwable t) {
                Log.d(TAG, "onResponse: " + "Error occurred while getting request!");
                trackPoints = new ArrayList<TrackPoint>();
            }
        });

        return trackPoints;
    }


    /**
     * Unlike the activity's own onNavigationItemSelected, this handler opens the login screen when
     * the user is not logged in. It still returns true for all three tabs, which lets the bar mark
     * the tapped item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_map:
                    // фрагмент с картой.
                    setFragment(mapFragment);
                    return true;
                case R.id.navigation_tracks:
                    // фрагмент с выбором трека.
                    setFragment(trackFragment);
                    return true;
                case R.id.navigation_profile:
                    // фрагмент с профилем user'а.
                    if (prefConfig.readLoginStatus()) {
                        setFragment(profileFragment);
                    } else {
                        Log.d(TAG, "Button clicked!");
                        Intent authActivity = new Intent(mContext, AuthActivity.class);
                        startActivityForResult(authActivity, REQUEST_CODE_AUTH);
                    }

                    return true;
            }
            return false;
        }
    };

    int request_Code = 200;

    /**
     * Ticks the navigation item whose fragment is this exact instance, then swaps it into
     * main_frame. Network answers may call it after the activity has saved its state, so the
     * commit allows state loss.
     */
    private void setFragment(Fragment fragment) {
        if (mMainNav.getMenu() != null) {
            // The match is by instance, since the support Fragment.equals compares references, so
            // a new instance of one of these classes ticks no item.
            if (fragment.equals(mapFragment)) {
                mMainNav.getMenu().findItem(R.id.navigation_map).setChecked(true);
            } else if (fragment.equals(trackFragment)) {
                mMainNav.getMenu().findItem(R.id.navigation_tracks).setChecked(true);
            } else if (fragment.equals(profileFragment)) {
                mMainNav.getMenu().findItem(R.id.navigation_profile).setChecked(true);
            }
        }
        // Replacing, rather than adding, leaves only one fragment in main_frame at a time.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.main_frame, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }


    @Override
    public void onListFragmentInteraction(Track item) {

    }

    @Override
    public void onListFragmentInteraction(DummyContent.DummyItem item) {

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.navigation_map:
                setFragment(mapFragment);
                break;
            case R.id.navigation_tracks:
                setFragment(trackFragment);
                break;
            case R.id.navigation_profile:
                setFragment(profileFragment);
                break;
        }
        return true;
    }

    @Override
    public void preferLogout() {
        //TODO: Добавить метод, удаляющий логин и опнулящий isLogin. Может, использовать editorPref.clear();
        prefConfig.writeName("");
        prefConfig.writeLoginStatus(false);
        setFragment(mapFragment);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // permissionsManager is never created in this activity
        if (permissionsManager != null) {
            permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
