/*
 * Shows the stored login's own tracks. The adapter is both the RecyclerView's adapter and the
 * Retrofit callback, so the server's answer goes straight into the rows. The list shows no rows
 * until the first answer arrives, and each onResume asks the server again.
 */
package selvetro.ru.waytracker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selvetro.ru.waytracker.NetworkService;
import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.activity.MainActivity;
import selvetro.ru.waytracker.model.Track;

/**
 * Lists the login's own tracks, loaded each time the list is shown.
 */
public class MyTracksFragment extends Fragment {

    private TrackRecyclerViewAdapter adapter = new TrackRecyclerViewAdapter(this, 1);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_track_list, container, false);
        view.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login is read at every resume, so the request uses whatever login is stored at that
        // moment. Mode 1 makes a tapped row open TrackActivity in the my-tracks mode.
        NetworkService.getInstance().getJSONApi().getMyTracks(MainActivity.prefConfig.readLogin()).enqueue(adapter);
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Track item);
    }
}
