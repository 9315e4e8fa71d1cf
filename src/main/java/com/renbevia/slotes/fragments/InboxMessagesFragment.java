/*
 * Lists the inbox messages held by DataController, with a no-data label when there are none. The
 * fragment registers with ViewController, and initInfo re-reads the list and redraws it.
 * changeState marks one message as checked and redraws. The adapter is created once and afterwards
 * only fed the current list.
 */
package com.renbevia.slotes.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.Message;
import com.renbevia.slotes.R;
import com.renbevia.slotes.adapters.MessagesListAdapter;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;

import java.util.List;

public class InboxMessagesFragment extends Fragment {
    private MessagesListAdapter messagesListAdapter;
    private TextView noDataLayout;
    private  ListView messagesListView;
    private List<Message> inboxMessagesList;
    private DataController dataController = DataController.getInstance();
    private ViewController viewController;
    /**
     * Value changeState writes into a message's checked state.
     */
    private String checked = "1";

    public static Fragment newInstance() {
        return new InboxMessagesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        noDataLayout = (TextView) view.findViewById(R.id.no_data);
        noDataLayout.setText(getResources().getString(R.string.no_inbox_messages));
        messagesListView = (ListView) view.findViewById(R.id.messages_list);
        View header = inflater.inflate(R.layout.fragment_list_header_footer_view, null, false);
        // On non-mobile devices spacer views are added as header and footer; passing false makes
        // them non-selectable rows.
        if (!DataController.isMobile()) {
            messagesListView.addFooterView(header, null, false);
            messagesListView.addHeaderView(inflater.inflate(R.layout.fragment_list_header_footer_view, null, false), null, false);
        }
        viewController = ViewController.getViewController();
        initInfo();
        viewController.setInboxMessagesFragment(this);

        return view;
    }

    /**
     * A null or empty list only shows the no-data label. An adapter that is already bound is left
     * as it was.
     */
    public void initInfo() {
        inboxMessagesList = dataController.getInboxMessages();
        if (inboxMessagesList!=null && inboxMessagesList.size() > 0) {
            drawMessagesItemsList();
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter is built on the first draw and only given the new list after that. Binding it
     * and hiding the label are posted with runOnUiThread, which runs them at once when already on
     * the UI thread.
     */
    private void drawMessagesItemsList() {
        if (messagesListAdapter == null) {
            messagesListAdapter = new MessagesListAdapter(inboxMessagesList, getActivity(), true);
        } else {
            messagesListAdapter.setMessagesList(inboxMessagesList);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messagesListView.setAdapter(messagesListAdapter);
                messagesListAdapter.notifyDataSetChanged();
                noDataLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the message at position to the checked value "1" unless it is an info message, then
     * redraws the whole list. position must be a valid index into inboxMessagesList.
     */
    public void changeState(int position) {
        for (int i = 0; i < inboxMessagesList.size(); i++) {
            if (!inboxMessagesList.get(position).isInfo()) {
                inboxMessagesList.get(position).setChecked(checked);
            }
        }
        drawMessagesItemsList();
    }
}
