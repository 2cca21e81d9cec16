/*
 * Puts three tabs over one frame and shows the matching list fragment in it through the child
 * fragment manager. The three list fragments are created once with this fragment and reused, so
 * switching tabs swaps the same instances and their adapters in and out instead of building new
 * ones.
 */
package selvetro.ru.waytracker.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.fragment.dummy.DummyContent;

/**
 * The tracks tab: all, my and favourite tracks, one list at a time under three tabs.
 */
public class TrackFragment extends Fragment {

    private AllTracksFragment allTracksFragment = new AllTracksFragment();
    private MyTracksFragment myTracksFragment = new MyTracksFragment();
    /**
     * This field is public, so code outside can reach the favourites list and its adapter even
     * when another tab is shown.
     */
    public FavoriteTracksFragment favTracksFragment = new FavoriteTracksFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track, container, false);
        TabLayout tabs = view.findViewById(R.id.track_tabs);
        tabs.addTab(tabs.newTab().setText("Все"));
        tabs.addTab(tabs.newTab().setText("Мои"));
        tabs.addTab(tabs.newTab().setText("Избранное"));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first list is shown every time the view is created, to match the first tab.
        showList(0);
        return view;
    }

    private void showList(int position) {
        // The array index is the tab position in the order the tabs were added: 0 "Все", 1 "Мои",
        // 2 "Избранное". Adding a tab means adding a fragment here at the same index.
        Fragment[] lists = {allTracksFragment, myTracksFragment, favTracksFragment};
        // replace removes whichever list was shown. The commit is not immediate; it runs later on
        // the main looper.
        getChildFragmentManager().beginTransaction().replace(R.id.track_list_frame, lists[position]).commit();
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(DummyContent.DummyItem item);
    }
}
