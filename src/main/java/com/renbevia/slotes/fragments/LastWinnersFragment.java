/*
 * Lists the last winners held by DataController, or shows a no-data label when there are none, and
 * ends the WinnersTabsActivity loader either way. initInfo runs from onCreateView, and the
 * fragment registers with ViewController, which can call it again to refresh. Every view change is
 * posted to the UI thread.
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

public class LastWinnersFragment extends Fragment {
    private WinnersListAdapter winnersListAdapter;
    private TextView noDataLayout;
    private  ListView winnersListView;
    private DataController dataController = DataController.getInstance();
    private ViewController viewController;
    private String checked = "1";

    public static Fragment newInstance() {
        return new LastWinnersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_winners, container, false);
        noDataLayout = (TextView) view.findViewById(R.id.no_data_winners);
        winnersListView = (ListView) view.findViewById(R.id.winners_list);
        View header = inflater.inflate(R.layout.fragment_list_header_footer_view, null, false);
        if (!DataController.isMobile()) {
            // On non-mobile devices spacer views are added as header and footer; passing false
            // makes them non-selectable rows.
            winnersListView.addFooterView(header, null, false);
            winnersListView.addHeaderView(inflater.inflate(R.layout.fragment_list_header_footer_view, null, false), null, false);
        }
        viewController = ViewController.getViewController();
        initInfo();
        viewController.setLastWinnersFragment(this);
        return view;
    }

    /**
     * A null or empty list only shows the no-data label. The loader is ended after both branches,
     * so it stops even when there is nothing to show.
     */
    public void initInfo() {
        if (dataController.getLastWinnersList() != null && dataController.getLastWinnersList().size() > 0) {
            drawPlayersList();
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((WinnersTabsActivity) getActivity()).getLoader().end();
            }
        });
    }

    /**
     * The adapter is created on the first draw with DataController's list and afterwards only
     * given the current list. Binding it and hiding the no-data label are posted to the UI thread.
     */
    private void drawPlayersList() {
        if (winnersListAdapter == null) {
            winnersListAdapter = new WinnersListAdapter(dataController.getLastWinnersList(), getActivity(), true);
        } else {
            winnersListAdapter.setWinnersList(dataController.getLastWinnersList());
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                winnersListView.setAdapter(winnersListAdapter);
                noDataLayout.setVisibility(View.GONE);
            }
        });

    }
}
