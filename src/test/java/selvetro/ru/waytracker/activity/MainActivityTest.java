/*
 * Checks MainActivity's bottom navigation. At start the map fragment is shown and its menu item
 * checked, and the tracks item opens TrackFragment. The profile item opens ProfileFragment only
 * after logIn; before that it starts AuthActivity and leaves the current fragment in place.
 */
package selvetro.ru.waytracker.activity;

import android.support.design.widget.BottomNavigationView;

import org.junit.Test;

import selvetro.ru.waytracker.AppTest;
import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.fragment.MapFragment;
import selvetro.ru.waytracker.fragment.ProfileFragment;
import selvetro.ru.waytracker.fragment.TrackFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheMap() {
        startMain();
        idle();
        assertTrue(shown() instanceof MapFragment);
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        assertTrue(nav.getMenu().findItem(R.id.navigation_map).isChecked());
    }

    @Test
    public void bottomNavigationSwitchesTabs() {
        startMain();
        navigate(R.id.navigation_tracks);
        assertTrue(shown() instanceof TrackFragment);

        // Without a login the profile item starts AuthActivity instead of switching fragments, so
        // TrackFragment stays shown.
        navigate(R.id.navigation_profile);
        assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown() instanceof TrackFragment);

        logIn("someone");
        navigate(R.id.navigation_profile);
        assertTrue(shown() instanceof ProfileFragment);
    }
}
