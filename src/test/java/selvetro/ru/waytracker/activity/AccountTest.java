/*
 * Drives the account screens through their views: registration and login in AuthActivity, then the
 * profile tab of MainActivity. Each outcome is checked twice, first in the toast or activity
 * result the user sees, then in what PrefConfig holds or what the server returns through api.
 * Tests that talk to the server take their login from newLogin, and the registration test needs
 * that login to be unregistered, since its first pass must succeed. The profile-display and logout
 * tests write prefs directly through MainActivity.prefConfig after logIn, without touching the
 * server.
 */
package selvetro.ru.waytracker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import selvetro.ru.waytracker.AppTest;
import selvetro.ru.waytracker.PrefConfig;
import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.dto.TrackDTO;
import selvetro.ru.waytracker.fragment.MapFragment;
import selvetro.ru.waytracker.model.Track;
import selvetro.ru.waytracker.model.TrackPoint;
import selvetro.ru.waytracker.response.Profile;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    @Test
    public void registerTakesANewLoginOnly() throws Exception {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        String login = newLogin();
        // The same form is filled twice with one login. The first pass must show the success toast
        // and the second the error toast, so a login that already exists is refused.
        for (String toast : new String[] {"Регистрация прошла успешно...", "Ошибка регистрации..."}) {
            auth.findViewById(R.id.login_register_link).performClick();
            idle();
            type(auth, R.id.register_user_name, "Иван");
            type(auth, R.id.register_user_login, login);
            type(auth, R.id.register_user_password, "secret");
            auth.findViewById(R.id.register_button).performClick();
            await(() -> toasted(toast));
        }
        // The account made by the first pass must log in with its password.
        assertEquals("ok", api.login(login, "secret").execute().body().getResponse());
        // A null query means register puts none of its fields, including the password, into the
        // URL.
        assertNull(api.register("Иван", login, "secret").request().url().query());
    }

    @Test
    public void loginStoresTheProfile() throws Exception {
        String login = newLogin();
        api.register("Иван", login, "secret").execute();
        api.updateProfile(login, "Иван", "ivan@mail.ru", "+7 900").execute();
        // One track saved under this login, so the login below must store the track count "1".
        api.saveTrack(new TrackDTO(new Track(), login, new ArrayList<TrackPoint>())).execute();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        PrefConfig prefs = AuthActivity.prefConfig;

        type(auth, R.id.login_user_login, login);
        // A wrong password must leave the stored state as it was: status false and the login still
        // "User".
        type(auth, R.id.login_user_password, "wrong");
        auth.findViewById(R.id.login_button).performClick();
        await(() -> toasted("Неверный логин или пароль..."));
        assertFalse(prefs.readLoginStatus());
        assertEquals("User", prefs.readLogin());

        type(auth, R.id.login_user_password, "secret");
        auth.findViewById(R.id.login_button).performClick();
        // A good login finishes AuthActivity with RESULT_OK, so the test waits for isFinishing
        // before reading the result code and prefs.
        await(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertTrue(prefs.readLoginStatus());
        assertEquals(login, prefs.readLogin());
        // The name, email and phone come from the profile filled in on the server above, not from
        // the login form.
        assertEquals("Иван", prefs.readName());
        assertEquals("ivan@mail.ru", prefs.readEmail());
        assertEquals("+7 900", prefs.readPhone());
        assertEquals("1", prefs.readTrackCount());
        // As with register, login keeps the password out of the URL query.
        assertNull(api.login(login, "secret").request().url().query());
    }

    @Test
    public void profileShowsTheStoredValues() {
        startMain();
        logIn("ivan");
        MainActivity.prefConfig.writeName("Иван");
        MainActivity.prefConfig.writeTrackCount("3");
        navigate(R.id.navigation_profile);
        assertEquals("Иван", ((TextView) main.findViewById(R.id.profile_name)).getText().toString());
        // Email, phone and city were never written, so each field shows its placeholder text. The
        // count "3" is shown with its label as "Треков: 3".
        assertEquals("Почта не указана", ((TextView) main.findViewById(R.id.profile_email)).getText().toString());
        assertEquals("Телефон не указан", ((TextView) main.findViewById(R.id.profile_phone)).getText().toString());
        assertEquals("Город не указан", ((TextView) main.findViewById(R.id.profile_city)).getText().toString());
        assertEquals("Треков: 3", ((TextView) main.findViewById(R.id.profile_tracks)).getText().toString());
    }

    @Test
    public void editProfileReachesPrefsAndServer() throws Exception {
        String login = newLogin();
        api.register("Иван", login, "secret").execute();
        startMain();
        logIn(login);
        navigate(R.id.navigation_profile);
        // The first pass stores "Пётр". The second pass uses an empty name and must be refused
        // with the error toast, so the server must still hold "Пётр" afterwards.
        for (String name : new String[] {"Пётр", ""}) {
            main.findViewById(R.id.profile_edit_button).performClick();
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((TextView) dialog.findViewById(R.id.edit_profile_username)).setText(name);
            ((TextView) dialog.findViewById(R.id.edit_profile_email)).setText("petr@mail.ru");
            ((TextView) dialog.findViewById(R.id.edit_profile_phone)).setText("+7 901");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> toasted(name.isEmpty() ? "Ошибка в введённых данных..." : "Данные профиля успешно обновлены..."));
        }
        assertEquals("petr@mail.ru", MainActivity.prefConfig.readEmail());
        assertEquals("+7 901", MainActivity.prefConfig.readPhone());
        // auth returns the whole stored profile. Its name shows that the refused second edit
        // reached neither check nor store on the server.
        Profile profile = api.auth(login, "secret").execute().body();
        assertEquals("Пётр", profile.getUser_name());
        assertEquals("petr@mail.ru", profile.getUser_email());
        assertEquals("+7 901", profile.getUser_phone());
    }

    @Test
    public void logoutClearsTheNameAndShowsTheMap() {
        startMain();
        logIn("ivan");
        MainActivity.prefConfig.writeName("Иван");
        navigate(R.id.navigation_profile);
        // Logging out must clear the status and name and bring back the map tab.
        main.findViewById(R.id.profile_logout_button).performClick();
        idle();
        assertFalse(MainActivity.prefConfig.readLoginStatus());
        assertEquals("", MainActivity.prefConfig.readName());
        assertTrue(shown() instanceof MapFragment);
    }
}
