/*
 * Base for tests that run the app under Robolectric against StubServer. The server is started
 * before NetworkService first reads "waytracker.server", because the singleton builds its Retrofit
 * client from that property only once. Helpers let the main looper run so that callbacks posted by
 * Retrofit are delivered, poll for conditions, query the server synchronously and drive the tabs,
 * the lists and the bottom navigation.
 */
package selvetro.ru.waytracker;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import selvetro.ru.waytracker.activity.MainActivity;
import selvetro.ru.waytracker.model.Track;
import server.StubServer;

import retrofit2.Call;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, started once for the JVM on a free
 * port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected JSONPlaceHolderApi api;
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void startServer() throws IOException {
        // The property stays set for the whole JVM, so the server is started only for the first
        // test. Port 0 makes the system pick a free port.
        if (System.getProperty("waytracker.server") == null) {
            HttpServer server = StubServer.start(0);
            System.setProperty("waytracker.server", "http://localhost:" + server.getAddress().getPort() + "/");
        }
        // This must run after the property is set: if NetworkService were created first, it would
        // keep its default address.
        api = NetworkService.getInstance().getJSONApi();
    }

    protected static String newLogin() {
        // Each call gives a new login, for example "user123456789", so tests do not share the
        // server's state for one user.
        return "user" + System.nanoTime();
    }

    protected void startMain() {
        // setup runs the activity's create, start and resume steps, so MainActivity's views and
        // fragments exist before main is used.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Logs in through the prefs, as LoginFragment leaves them. */
    protected void logIn(String login) {
        // This writes through MainActivity.prefConfig, so that field must already be set when
        // logIn is called.
        MainActivity.prefConfig.writeLoginStatus(true);
        MainActivity.prefConfig.writeLogin(login);
    }

    protected static boolean toasted(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text does not
        // count.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void navigate(int itemId) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        idle();
    }

    protected Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /** Lets the main looper run, with a little time for the server's answers to arrive. */
    protected static void idle() {
        // This moves the main looper's clock 20 ms ahead and runs what is due, including Retrofit
        // callbacks, which NetworkService posts to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of a 10 ms sleep plus an idle, so the wait lasts about 3 s of real
        // time before the assertion fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The named track in the list that the server answers, or null. */
    protected static Track onServer(Call<List<Track>> list, String trackName) {
        try {
            // execute runs the request synchronously on the calling thread, unlike enqueue, so no
            // looper has to be idled.
            for (Track track : list.execute().body()) {
                if (trackName.equals(track.getRoute_name())) {
                    return track;
                }
            }
            return null;
        } catch (IOException e) {
            // IOException is wrapped so that callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    /** Shows the list under the given tab of the tracks tab. */
    protected void tab(int position) {
        ((TabLayout) main.findViewById(R.id.track_tabs)).getTabAt(position).select();
        // Selecting the tab triggers TrackFragment's listener, and the idle lets the fragment swap
        // that it commits run.
        idle();
    }

    /** The row of the shown track list that shows the named track, or null. */
    protected View shownRow(String name) {
        RecyclerView list = main.findViewById(R.id.track_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder is created and bound for each row, so rows are found even when the
            // RecyclerView has not laid them out. The returned view has the row's click listener
            // attached.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            if (name.equals(((TextView) holder.itemView.findViewById(R.id.track_item_name)).getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }
}
