/*
 * Shows a cashier's transaction history for a date range, optionally filtered by one transaction
 * type picked in a spinner. onCreateView stores a type-code-to-label map in DataController, picks
 * the spinner's index array by server kind, and sends the first request through historyCall.
 * historyCall starts the host activity's loader and sends the date range plus any type suffix
 * through NetworkController. drawMainHistoryList later reads the list back from DataController,
 * rebuilds the adapter and stops the loader. The from and to bounds live in fields, so spinner
 * changes reuse the same range and the setters can replace it.
 */
package com.renbevia.slotes.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.History;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.CashierTabsActivity;
import com.renbevia.slotes.adapters.HistoryListAdapter;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.rey.material.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MainHistoryFragment extends Fragment {

    private ListView historyListView;
    private ViewController viewController;
    private HistoryListAdapter historyListAdapter;
    private List<History> historyList;
    private Spinner transactionsSpinner;
    private FragmentActivity context;
    private String[] transactionIndex;
    /**
     * JSON fragment added after the dates in each request; an empty string means no type filter.
     */
    private String type = "";
    private String[] spinnerData;
    private Calendar from;
    private Calendar to;
    private Resources resource;
    private TextView noHistoryData;

    public MainHistoryFragment() {

    }

    public static MainHistoryFragment newInstance() {
        return new MainHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_history, container, false);
        historyListView = (ListView) view.findViewById(R.id.history_listView);

        context = getActivity();
        // resource must be set before initTransactionTypeMap runs on the next line, because that
        // method reads every label from it.
        resource = context.getResources();
        viewController = ViewController.getViewController();
        DataController.getInstance().setTransTypeMap(initTransactionTypeMap());
        // Only the index array differs between server kinds and the labels shown are the same, so
        // spinner position n must line up with entry n of whichever index array is picked here.
        if (DataController.getInstance().getAppConfig().getMain().isServerSpring()) {
            transactionIndex = context.getResources().getStringArray(R.array.history_transactions_menu_index_spring);
            spinnerData = context.getResources().getStringArray(R.array.history_transactions_menu);
        } else {
            transactionIndex = context.getResources().getStringArray(R.array.history_transactions_menu_index_basalt);
            spinnerData = context.getResources().getStringArray(R.array.history_transactions_menu);
        }
        View headerView = inflater.inflate(R.layout.history_listview_header, historyListView, false);
        View footer = inflater.inflate(R.layout.fragment_list_header_footer_view, null, false);

        // Passing false makes the header row not selectable.
        historyListView.addHeaderView(headerView, null, false);
        historyListView.addFooterView(footer);

        transactionsSpinner = (Spinner) view.findViewById(R.id.transactions_spinner);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(getContext(), R.layout.row_spn, spinnerData);
        adapter.setDropDownViewResource(R.layout.row_spn_dropdown_dark);
        transactionsSpinner.setAdapter(adapter);
        transactionsSpinner.setOnItemClickListener(new Spinner.OnItemClickListener() {
            @Override
            public boolean onItemClick(Spinner parent, View view, int position, long id) {
                transactionsSpinner.setSelection(position);
                // Reset first so that picking position 0 clears an earlier filter. For any other
                // position the suffix carries that entry of transactionIndex; if the entry held 3,
                // the suffix would be ,"type":3.
                type = "";
                if (position != 0) {
                    type = ",\"type\":" + transactionIndex[position];
                }
                // Each selection sends the request again with the kept from/to range.
                historyCall();
                return false;
            }
        });

        noHistoryData = (TextView) view.findViewById(R.id.no_data);
        viewController.setMainHistoryFragment(this);
        historyCall();
        return view;
    }

    /**
     * Starts the host's loader and sends the date range with any type suffix. The host must be a
     * CashierTabsActivity or the cast throws. The loader is turned off again in
     * drawMainHistoryList once a non-null list is shown.
     */
    public void historyCall() {
        ((CashierTabsActivity) getActivity()).startLoader();
        // The body part reads "from_date":F,"to_date":T, followed by the optional ,"type":N.
        String dateS = getHistoryCallString() + type;
        NetworkController.getNetworkController().getTransactionHistoryCall(dateS);
    }

    /**
     * Builds the date part of the request body. If either bound is unset, the range runs from
     * midnight six days ago to the end of today, which is seven calendar days. Both bounds are
     * then kept, so later calls reuse the same range of days.
     */
    private String getHistoryCallString() {
        if (from == null || to == null) {
            from = Calendar.getInstance();
            from.add(Calendar.DATE, -6);
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);
            to = Calendar.getInstance();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A copy rolled on to 00:00 of the next day, so all of to's day is included.
        Calendar cal = (Calendar) to.clone();
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // Unix timestamps in seconds
        String toDateStr = Long.toString(cal.getTimeInMillis()).substring(0, 10);
        String fromDateStr = Long.toString(from.getTimeInMillis()).substring(0, 10);
        return "\"from_date\":" + fromDateStr + ",\"to_date\":" + toDateStr;
    }

    /**
     * Reads the list held by DataController and builds a new adapter on every call instead of
     * updating the old one. A null list leaves the view and the loader as they are; an empty list
     * shows the no-data text.
     */
    public void drawMainHistoryList() {
        historyList = DataController.getInstance().getMainHistoryList();
        if (historyList != null) {
            historyListAdapter = new HistoryListAdapter(historyList, context);
            System.out.println("historyList" + historyList);
            historyListView.setAdapter(historyListAdapter);
            historyListAdapter.notifyDataSetChanged();
        if(historyList.size() == 0){
            noHistoryData.setVisibility(View.VISIBLE);
        }else{
            noHistoryData.setVisibility(View.GONE);
        }
            // getActivity() is null once the fragment is detached, so calling disableLoader on it
            // throws; the catch only logs that exception.
            try {
                ((CashierTabsActivity) getActivity()).disableLoader();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the type-code-to-label map with autoboxed Integer keys: eight codes for a Spring
     * server and twenty otherwise. The labels come from resource, so this must run after
     * onCreateView sets that field.
     */
    public HashMap initTransactionTypeMap() {
        HashMap transTypeMap = new HashMap<>();
        if (DataController.getInstance().getAppConfig().getMain().isServerSpring()) {
            transTypeMap.put(0, resource.getString(R.string.trans_type_0));
            transTypeMap.put(1, resource.getString(R.string.trans_type_1));
            transTypeMap.put(3, resource.getString(R.string.trans_type_3));
            transTypeMap.put(9, resource.getString(R.string.trans_type_9));
            transTypeMap.put(10, resource.getString(R.string.trans_type_10));
            transTypeMap.put(12, resource.getString(R.string.trans_type_12));
            transTypeMap.put(14, resource.getString(R.string.trans_type_14));
            transTypeMap.put(15, resource.getString(R.string.trans_type_15));
        } else {
            transTypeMap.put(0, resource.getString(R.string.trans_type_0));
            transTypeMap.put(1, resource.getString(R.string.trans_type_1));
            transTypeMap.put(2, resource.getString(R.string.trans_type_2));
            transTypeMap.put(3, resource.getString(R.string.trans_type_3));
            transTypeMap.put(5, resource.getString(R.string.trans_type_5));
            transTypeMap.put(6, resource.getString(R.string.trans_type_6));
            transTypeMap.put(7, resource.getString(R.string.trans_type_7));
            transTypeMap.put(8, resource.getString(R.string.trans_type_8));
            transTypeMap.put(9, resource.getString(R.string.trans_type_9));
            transTypeMap.put(10, resource.getString(R.string.trans_type_10));
            transTypeMap.put(12, resource.getString(R.string.trans_type_12));
            transTypeMap.put(13, resource.getString(R.string.trans_type_13));
            transTypeMap.put(14, resource.getString(R.string.trans_type_14));
            transTypeMap.put(15, resource.getString(R.string.trans_type_15));
            transTypeMap.put(16, resource.getString(R.string.trans_type_16));
            transTypeMap.put(17, resource.getString(R.string.trans_type_17));
            transTypeMap.put(31, resource.getString(R.string.trans_type_31));
            transTypeMap.put(32, resource.getString(R.string.trans_type_32));
            transTypeMap.put(37, resource.getString(R.string.trans_type_37));
            transTypeMap.put(40, resource.getString(R.string.trans_type_40));
        }
        return transTypeMap;
    }

    public Calendar getTo() {
        return to;
    }

    /**
     * If setFrom or setTo leaves either bound null, the next request replaces both bounds with the
     * seven-day default.
     */
    public void setTo(Calendar to) {
        this.to = to;
    }

    public Calendar getFrom() {
        return from;
    }

    public void setFrom(Calendar from) {
        this.from = from;
    }
}
