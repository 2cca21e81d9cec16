/*
 * Shows the stored login's favourite tracks and asks the server again at every onResume.
 * getFavTracks is public, so code outside can refresh the list without the fragment being resumed.
 * Unlike the other lists, the answer goes through an inner callback that also keeps the list in
 * favoriteTracksList before passing it to the shared adapter.
 */
package selvetro.ru.waytracker.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selvetro.ru.waytracker.NetworkService;
import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.activity.MainActivity;
import selvetro.ru.waytracker.model.Track;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the login's favourite tracks, loaded each time the list is shown. The adapter exists from
 * creation, as MainActivity updates it even when the list was never shown.
 */
public class FavoriteTracksFragment extends Fragment {

    /**
     * Holds the last non-null list the server sent, or an empty list before any answer. It is a
     * public reference, so outside readers see the list the adapter shows.
     */
    public List<Track> favoriteTracksList = new ArrayList<Track>();
    /**
     * Mode 2 makes a tapped row open TrackActivity in the favourites mode.
     */
    public TrackRecyclerViewAdapter adapter = new TrackRecyclerViewAdapter(this, 2);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_track_list, container, false);
        view.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getFavTracks();
    }

    public void getFavTracks() {
        NetworkService.getInstance()
                .getJSONApi()
                .getFavTracks(MainActivity.prefConfig.readLogin())
                .enqueue(new Callback<List<Track>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<Track>> call, @NonNull Response<List<Track>> response) {
                        // A null body, which Retrofit gives for an error status, keeps the
                        // previous list and rows unchanged.
                        if (response.body() != null) {
                            favoriteTracksList = response.body();
                            adapter.updateList(favoriteTracksList);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Track>> call, Throwable t) {
                        // A network failure is only logged, and the list keeps its previous rows.
                        Log.d(MainActivity.TAG, "onResponse: Error occurred while getting request!");
                    }
                });
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Track item);
    }
}
