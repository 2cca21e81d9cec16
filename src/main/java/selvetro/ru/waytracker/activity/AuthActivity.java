/*
 * Hosts the login and registration screens in one frame, swapping them when a fragment calls back.
 * A finished login returns RESULT_OK with an isAuth extra to its caller and closes this activity.
 */
package selvetro.ru.waytracker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import selvetro.ru.waytracker.PrefConfig;
import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.fragment.LoginFragment;
import selvetro.ru.waytracker.fragment.RegisterFragment;

public class AuthActivity extends AppCompatActivity implements
        LoginFragment.OnFragmentInteractionListener,
        RegisterFragment.OnFragmentInteractionListener {

    LoginFragment loginFragment;
    RegisterFragment registerFragment;

    /**
     * Static, so it starts null and is reassigned each time onCreate runs.
     */
    public static PrefConfig prefConfig;

    private static final String TAG = "AuthActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        prefConfig = new PrefConfig(getApplicationContext());

        // Built once and reused across switches.
        registerFragment = new RegisterFragment();
        loginFragment = new LoginFragment();

        setFragment(loginFragment);
    }

    private void setFragment(Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace drops the frame's current fragment; with no back stack entry, back leaves the
        // activity rather than returning to the other form.
        fragmentTransaction.replace(R.id.auth_frame, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void perfomLogin() {
        setFragment(loginFragment);
    }

    @Override
    public void perfomRegister() {
        setFragment(registerFragment);
    }

    @Override
    public void performLogin(String userLogin) {
        // userLogin is not forwarded; the caller learns success only from the isAuth extra.
        Intent intent = new Intent();
        intent.putExtra("isAuth", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
