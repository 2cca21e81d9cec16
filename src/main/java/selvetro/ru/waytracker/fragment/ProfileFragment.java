/*
 * Fills the profile texts from MainActivity.prefConfig once, when the view is created. Changes to
 * the prefs show only when the view is built again. The edit button shows EditProfileDialog, and
 * logging out is left to the host activity through OnFragmentInteractionListener, which onAttach
 * requires the host to implement.
 */
package selvetro.ru.waytracker.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.activity.MainActivity;
import selvetro.ru.waytracker.dialog.EditProfileDialog;

/**
 * The profile tab: shows what MainActivity.prefConfig holds of the user, opens EditProfileDialog
 * and logs out.
 */
public class ProfileFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ((TextView) view.findViewById(R.id.profile_name)).setText(MainActivity.prefConfig.readName());
        ((TextView) view.findViewById(R.id.profile_email)).setText(MainActivity.prefConfig.readEmail());
        ((TextView) view.findViewById(R.id.profile_phone)).setText(MainActivity.prefConfig.readPhone());
        ((TextView) view.findViewById(R.id.profile_city)).setText(MainActivity.prefConfig.readCity());
        ((TextView) view.findViewById(R.id.profile_tracks)).setText("Треков: " + MainActivity.prefConfig.readTrackCount());

        view.findViewById(R.id.profile_edit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown through this fragment's own fragment manager, under the tag
                // "EditProfileDialog".
                new EditProfileDialog().show(getFragmentManager(), "EditProfileDialog");
            }
        });
        view.findViewById(R.id.profile_logout_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fragment clears nothing itself; the host's preferLogout does all of the
                // logout.
                mListener.preferLogout();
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        void preferLogout();
    }
}
