/*
 * Turns a list of tracks into rows and also serves as the Retrofit callback for that list, so a
 * fragment can pass it straight to enqueue. A non-null answer replaces the list and redraws every
 * row. Each row shows the name and a line of details; a tap opens TrackActivity with the track and
 * the list's mode, as a request from the hosting activity.
 */
package selvetro.ru.waytracker.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.TrackCities;
import selvetro.ru.waytracker.TrackPublicity;
import selvetro.ru.waytracker.TrackRatings;
import selvetro.ru.waytracker.TrackTypes;
import selvetro.ru.waytracker.activity.MainActivity;
import selvetro.ru.waytracker.activity.TrackActivity;
import selvetro.ru.waytracker.model.Track;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the tracks of one list and takes the server's answer for it. A tapped track opens in
 * TrackActivity in the list's mode: 0 - all tracks, 1 - my tracks, 2 - favourites.
 */
public class TrackRecyclerViewAdapter extends RecyclerView.Adapter<TrackRecyclerViewAdapter.ViewHolder>
        implements Callback<List<Track>> {

    private final Fragment fragment;
    /**
     * The list's mode, passed unchanged to TrackActivity as "usersRoute".
     */
    private final int usersRoute;
    /**
     * This starts empty, so getItemCount is 0 until the first list arrives.
     */
    private List<Track> tracks = new ArrayList<Track>();

    public TrackRecyclerViewAdapter(Fragment fragment, int usersRoute) {
        this.fragment = fragment;
        this.usersRoute = usersRoute;
    }

    public void updateList(List<Track> tracks) {
        // The given list is kept by reference, not copied, and every row is redrawn.
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    @Override
    public void onResponse(@NonNull Call<List<Track>> call, @NonNull Response<List<Track>> response) {
        // A null body, which Retrofit gives for an error status, leaves the shown rows as they
        // are.
        if (response.body() != null) {
            updateList(response.body());
        }
    }

    @Override
    public void onFailure(Call<List<Track>> call, Throwable t) {
        // A network failure is only logged, and the rows stay unchanged.
        Log.d(MainActivity.TAG, "onResponse: Error occurred while getting request!");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Track track = tracks.get(position);
        holder.nameView.setText(track.getRoute_name());
        // Two lines: the author and creation date, then the texts that the Track* helpers return
        // for the type, city, rating and publicity ids, and the distance followed by " м.". For
        // example, a distance of 1235 ends the line with "1235 м.".
        holder.infoView.setText(track.getUser_name() + ", " + track.getRoute_create_date() + "\n"
                + TrackTypes.takeType(track.getType_id()) + ", "
                + TrackCities.takeCity(track.getCity_id()) + ", "
                + TrackRatings.takeRating(track.getRating_id()) + ", "
                + TrackPublicity.takePublicity(track.getPublicity_id()) + ", "
                + track.getRoute_distance() + " м.");
        // The listener is set again on every bind, so a reused row always opens the track it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fragment.getActivity(), TrackActivity.class);
                intent.putExtra("Track", track);
                intent.putExtra("usersRoute", usersRoute);
                // Started from the activity, so the result goes to the activity's onActivityResult
                // under REQUEST_CODE_TRACK rather than to the fragment.
                fragment.getActivity().startActivityForResult(intent, MainActivity.REQUEST_CODE_TRACK);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    /**
     * Looks up both text views once per row view, so binding a row does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView infoView;

        ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.track_item_name);
            infoView = view.findViewById(R.id.track_item_info);
        }
    }
}
