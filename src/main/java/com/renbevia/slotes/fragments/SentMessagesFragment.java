/*
 * Lists the messages the user has sent, taken from DataController. onCreateView adds a header row
 * on non-mobile devices, calls initInfo and registers the fragment with ViewController. initInfo
 * shows the list when it has entries and the no-data text otherwise.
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

public class SentMessagesFragment extends Fragment {

    private DataController dataController;
    private ViewController viewController;
    private MessagesListAdapter messagesListAdapter;
    private List<Message> sentMessagesList;
    private ListView messagesListView;
    private TextView noDataLayout;

    public SentMessagesFragment() {
        // Fetched once in the constructor and reused by every initInfo call.
        dataController = DataController.getInstance();
    }

    public static Fragment newInstance() {
        return new SentMessagesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        noDataLayout = (TextView) view.findViewById(R.id.no_data);
        messagesListView = (ListView) view.findViewById(R.id.messages_list);
        View header = inflater.inflate(R.layout.fragment_list_header_footer_view, null, false);
        if (!DataController.isMobile()) {
            messagesListView.addHeaderView(header);
        }
        viewController = ViewController.getViewController();
        initInfo();
        viewController.setSentMessageFragment(this);
        return view;
    }

    public void initInfo() {
        sentMessagesList = dataController.getSentMessages();

        // A null list and an empty list both lead to the no-data text.
        if (sentMessagesList != null && sentMessagesList.size() > 0) {
            drawMessagesItemsList();
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void drawMessagesItemsList() {

        // The first call creates the adapter, and later calls hand the new list to that same
        // adapter. Setting the adapter on the list view and hiding the no-data text both run on
        // the UI thread.
        if (messagesListAdapter == null) {
            messagesListAdapter = new MessagesListAdapter(sentMessagesList, getActivity(), false);
        } else {
            messagesListAdapter.setMessagesList(sentMessagesList);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messagesListView.setAdapter(messagesListAdapter);
                noDataLayout.setVisibility(View.GONE);
            }
        });
    }
}
