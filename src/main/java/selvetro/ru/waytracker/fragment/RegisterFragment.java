/*
 * Sends the name, login and password to the server's register call. On an "ok" answer it shows a
 * success toast and asks the host to switch back to the login screen. Any other answer shows an
 * error toast and keeps the form. Nothing is written to the prefs, so the user still has to sign
 * in through LoginFragment. The host must implement OnFragmentInteractionListener, as onAttach
 * casts it.
 */
package selvetro.ru.waytracker.fragment;

import android.content.Context;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a new user, then goes back to the login screen.
 */
public class RegisterFragment extends Fragment {

    private static final String TAG = "RegisterFragment";
    private EditText nameEdit, loginEdit, passwordEdit;
    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        nameEdit = view.findViewById(R.id.register_user_name);
        loginEdit = view.findViewById(R.id.register_user_login);
        passwordEdit = view.findViewById(R.id.register_user_password);

        view.findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        view.findViewById(R.id.register_login_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login link asks the host to switch to the login screen without sending
                // anything.
                mListener.perfomLogin();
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

    /**
     * The fields are read when the button is tapped and sent in the order name, login, password.
     * Empty fields are sent as empty strings.
     */
    private void register() {
        NetworkService.getInstance()
                .getJSONApi()
                .register(String.valueOf(nameEdit.getText()),
                        String.valueOf(loginEdit.getText()),
                        String.valueOf(passwordEdit.getText()))
                .enqueue(new Callback<Auth>() {
                    @Override
                    public void onResponse(@NonNull Call<Auth> call, @NonNull Response<Auth> response) {
                        // Only a body whose response is exactly "ok" counts. A null body or
                        // "failed" gives the error toast.
                        if (response.body() != null && "ok".equals(response.body().getResponse())) {
                            AuthActivity.prefConfig.displayToast("Регистрация прошла успешно...");
                            // The success toast is shown before switching, so it stays on screen
                            // after the login form appears.
                            mListener.perfomLogin();
                        } else {
                            AuthActivity.prefConfig.displayToast("Ошибка регистрации...");
                        }
                    }

                    @Override
                    public void onFailure(Call<Auth> call, Throwable t) {
                        // A network failure is only logged: there is no toast and the form stays
                        // as it is.
                        Log.d(TAG, "onResponse: Error occurred while getting request!");
                    }
                });
    }

    public interface OnFragmentInteractionListener {
        void perfomLogin();
    }
}
