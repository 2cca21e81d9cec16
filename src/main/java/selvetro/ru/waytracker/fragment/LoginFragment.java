/*
 * Signs a user in with two server calls. First login checks the credentials, and only an "ok"
 * answer stores the login status and the login. Then loadProfile calls auth with the same
 * credentials, copies the profile into AuthActivity.prefConfig and hands the login to the host
 * activity. The host must implement OnFragmentInteractionListener, because onAttach casts it; the
 * register link also goes through that listener.
 */
package selvetro.ru.waytracker.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import selvetro.ru.waytracker.NetworkService;
import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.activity.AuthActivity;
import selvetro.ru.waytracker.response.Auth;
import selvetro.ru.waytracker.response.Profile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the login and password with the server, stores the login and the profile through
 * AuthActivity.prefConfig and reports the login to AuthActivity.
 */
public class LoginFragment extends Fragment {

    private static final String TAG = "LoginFragment";
    private EditText loginEdit, passwordEdit;
    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        loginEdit = view.findViewById(R.id.login_user_login);
        passwordEdit = view.findViewById(R.id.login_user_password);

        view.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time; String.valueOf turns the Editable into a plain
                // String, so an empty field is sent as an empty string.
                login(String.valueOf(loginEdit.getText()), String.valueOf(passwordEdit.getText()));
            }
        });
        view.findViewById(R.id.login_register_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.perfomRegister();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host activity that does not implement OnFragmentInteractionListener fails here with
        // a ClassCastException.
        mListener = (OnFragmentInteractionListener) context;
    }

    private void login(final String login, final String password) {
        NetworkService.getInstance()
                .getJSONApi()
                .login(login, password)
                .enqueue(new Callback<Auth>() {
                    @Override
                    public void onResponse(@NonNull Call<Auth> call, @NonNull Response<Auth> response) {
                        // Only a body whose response is exactly "ok" counts as success. A null
                        // body, "failed" or any other text shows the wrong-credentials toast and
                        // stores nothing.
                        if (response.body() != null && "ok".equals(response.body().getResponse())) {
                            AuthActivity.prefConfig.writeLoginStatus(true);
                            AuthActivity.prefConfig.writeLogin(login);
                            // The profile is requested only after the login status and the login
                            // are written. So by the time performLogin runs, both are in the
                            // prefs.
                            loadProfile(login, password);
                        } else {
                            AuthActivity.prefConfig.displayToast("Неверный логин или пароль...");
                        }
                    }

                    @Override
                    public void onFailure(Call<Auth> call, Throwable t) {
                        // A network failure is only logged: no toast is shown and the listener is
                        // not called.
                        Log.d(TAG, "onResponse: Error occurred while getting request!");
                    }
                });
    }

    private void loadProfile(final String login, String password) {
        NetworkService.getInstance()
                .getJSONApi()
                .auth(login, password)
                .enqueue(new Callback<Profile>() {
                    @Override
                    public void onResponse(@NonNull Call<Profile> call, @NonNull Response<Profile> response) {
                        Profile profile = response.body();
                        if (profile != null) {
                            AuthActivity.prefConfig.writeName(profile.getUser_name());
                            AuthActivity.prefConfig.writeEmail(profile.getUser_email());
                            AuthActivity.prefConfig.writePhone(profile.getUser_phone());
                            // The Long count is stored as text, so 12 tracks are written as "12".
                            AuthActivity.prefConfig.writeTrackCount(String.valueOf(profile.getUser_tracks()));
                        }
                        // The host is told of the login whenever an answer arrives, even one
                        // without a profile body. Only a network failure skips this call.
                        mListener.performLogin(login);
                    }

                    @Override
                    public void onFailure(Call<Profile> call, Throwable t) {
                        Log.d(TAG, "onResponse: Error occurred while getting request!");
                    }
                });
    }

    /**
     * The host activity implements these callbacks: perfomRegister switches to registration, and
     * performLogin receives the signed-in login.
     */
    public interface OnFragmentInteractionListener {
        void perfomRegister();

        void performLogin(String userLogin);

        void onFragmentInteraction(Uri uri);
    }
}
