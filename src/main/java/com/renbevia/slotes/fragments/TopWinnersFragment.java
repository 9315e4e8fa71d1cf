/*
 * Shows the top-winners list in a ListView. onCreateView inflates the layout, adds spacer header
 * and footer rows on non-mobile devices, then calls initInfo. initInfo reads the list from the
 * DataController singleton and either binds it through drawPlayersList or shows the no-data text,
 * then ends the WinnersTabsActivity loader in both cases. The fragment registers itself with the
 * ViewController only after that first load.
 */
package com.renbevia.slotes.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.WinnersTabsActivity;
import com.renbevia.slotes.adapters.WinnersListAdapter;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.slots.WinnerPlayer;

import java.util.List;

/**
 * <li> This Fragment show top winners list. </li>
 */
public class TopWinnersFragment extends Fragment {

    /**
     * Shared singleton; each initInfo call reads the current top-winners list from it.
     */
    private DataController dataController = DataController.getInstance();
    private List<WinnerPlayer> winnerPlayersList;
    private WinnersListAdapter winnersListAdapter;
    private TextView noDataLayout;
    private ListView winnersListView;
    private ViewController viewController;

    private String checked = "1";

    /**
     * This method is for creating new instance of TopWinnersFragment.
     *
     * @return Fragment
     */
    public static Fragment newInstance() {
        return new TopWinnersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_winners, container, false);
        noDataLayout = (TextView) view.findViewById(R.id.no_data_winners);
        winnersListView = (ListView) view.findViewById(R.id.winners_list);

        // The same layout is inflated twice because a single View can have only one parent, so it
        // cannot be both header and footer. Passing false as the last argument makes both rows
        // unselectable, and on mobile no spacers are added.
        View header = inflater.inflate(R.layout.fragment_list_header_footer_view, null, false);
        if (!DataController.isMobile()) {
            winnersListView.addFooterView(header, null, false);
            winnersListView.addHeaderView(inflater.inflate(R.layout.fragment_list_header_footer_view, null, false), null, false);
        }

        viewController = ViewController.getViewController();
        initInfo();

        // Registration comes after initInfo, so the first load has already run when the
        // ViewController gets this reference.
        viewController.setTopWinnersFragment(this);

        return view;
    }

    /**
     * <li> This Method gets top winners list through controller and shows it.</li>
     * <li> After that, ends the activity's loader.</li>
     */
    public void initInfo() {

        // Null and empty lists are handled the same way: both show the no-data text, and any
        // adapter already on the list stays in place.
        winnerPlayersList = dataController.getTopWinnersList();
        if (winnerPlayersList != null && winnerPlayersList.size() > 0) {
            drawPlayersList();
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        // Runs on both branches, so the loader ends whether or not data was found. The cast
        // assumes the host activity is a WinnersTabsActivity.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((WinnersTabsActivity) getActivity()).getLoader().end();
            }
        });
    }

    /**
     * Load winners data and show list.
     */
    private void drawPlayersList() {

        // The first call builds the adapter from the list just read. Later calls reuse that
        // adapter and give it a fresh list from the controller instead of creating a new one.
        if (winnersListAdapter == null) {
            winnersListAdapter = new WinnersListAdapter(winnerPlayersList, getActivity(), true);
        } else {
            winnersListAdapter.setWinnersList(dataController.getTopWinnersList());
        }

        // Setting the adapter and hiding the no-data text are posted to the UI thread;
        // runOnUiThread runs them at once if the caller is already on it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                winnersListView.setAdapter(winnersListAdapter);
                noDataLayout.setVisibility(View.GONE);
            }
        });
    }
}
