/*
 * Loads and lists casino transactions for a date range. historyCall starts the cashier activity's
 * loader and asks NetworkController for history within a from/to range given in epoch seconds.
 * drawCasinoHistoryList then reads the result from DataController, binds it to a new adapter and
 * stops the loader. The range is kept in from and to, which the activity can set through the
 * accessors.
 */
package com.renbevia.slotes.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.History;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.CashierTabsActivity;
import com.renbevia.slotes.adapters.CasinoHistoryListAdapter;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CasinoHistoryFragment extends Fragment {
    private ListView historyListView;
    private CasinoHistoryListAdapter historyListAdapter;
    private List<History> historyList = null;
    private ViewController viewController;
    private TextView noData;

    /**
     * Range bounds. from is sent as is, while only the date of to is used, because the request
     * always runs to the end of that day.
     */
    private Calendar from, to;

    private Context context;

    public static CasinoHistoryFragment newInstance() {
        return new CasinoHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_casino_history, container, false);
        historyListView = (ListView) view.findViewById(R.id.casino_history_listView);
        View footer = inflater.inflate(R.layout.fragment_list_header_footer_view, null, false);
        // On non-mobile devices a spacer view is added above and below the list.
        if (!DataController.isMobile()) {
            historyListView.addFooterView(footer);
            historyListView.addHeaderView(inflater.inflate(R.layout.fragment_list_header_footer_view, null, false));
        }
        noData = (TextView) view.findViewById(R.id.no_data);
        viewController = ViewController.getViewController();
        ViewController.getViewController().setCasinoHistoryFragment(this);
        historyCall();
        return view;
    }

    public void historyCall() {
        ((CashierTabsActivity) getActivity()).startLoader();
        String dateS = getHistoryCallString();
        NetworkController.getNetworkController().getCasinoTransactionHistoryCall(dateS);
    }

    private String getHistoryCallString() {
        // If either bound is null, both are reset to the default. For example, a call on the 10th
        // at 15:00 gives from = the 4th at 00:00:00 and to = now, seven calendar days including
        // today.
        if (from == null || to == null) {
            from = Calendar.getInstance();
            from.add(Calendar.DATE, -6);
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);

            to = Calendar.getInstance();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(to.getTime());
        // Hour 24 rolls the lenient Calendar over to the next day's midnight, so the range ends
        // after the whole "to" day; to on the 10th at 15:00 gives the 11th at 00:00:00.
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // first 10 digits of the millisecond value give epoch seconds
        String toDateStr = Long.toString(cal.getTimeInMillis()).substring(0, 10);
        String fromDateStr = Long.toString(from.getTimeInMillis()).substring(0, 10);
        // Returns bare JSON members with no enclosing braces, such as
        // "from_date":<seconds>,"to_date":<seconds>.
        return "\"from_date\":" + fromDateStr + ",\"to_date\":" + toDateStr;
    }

    /**
     * Builds a new adapter on each call. The no-data label is shown only for an empty list, and a
     * null list leaves the views as they were. The loader is disabled whenever the fragment is
     * attached, even when the list is null, so it does not stay on screen after a load with no
     * result.
     */
    public void drawCasinoHistoryList() {
        historyList = DataController.getInstance().getCasinoHistoryList();
        if (historyList != null && getActivity() != null) {
            historyListAdapter = new CasinoHistoryListAdapter(historyList, context);
            historyListView.setAdapter(historyListAdapter);
            historyListAdapter.notifyDataSetChanged();
            if (historyList.size() == 0)
                noData.setVisibility(View.VISIBLE);
            else
                noData.setVisibility(View.GONE);
        }
        if (getActivity() != null) {
            ((CashierTabsActivity) getActivity()).disableLoader();
        }
    }

    public Calendar getTo() {
        return to;
    }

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
