/*
 * Shows a list of winning players; each row holds a user name, a game name and an amount followed
 * by a currency id. As in the message adapter, the row count and the items come from the
 * winnersList field. setWinnersList replaces that field on the UI thread and then redraws. Each
 * row's child views are looked up once at inflation and kept in a ViewHolder stored as the row's
 * tag.
 */
package com.renbevia.slotes.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.entities.slots.WinnerPlayer;

import java.util.List;

public class WinnersListAdapter extends ArrayAdapter<WinnerPlayer> {
    private DataController dataController = DataController.getInstance();
    private LayoutInflater inflater;
    private List<WinnerPlayer> winnersList;
    private ViewHolder vHolder;
    private Activity context;
    private Resources resources;

    public WinnersListAdapter(List<WinnerPlayer> winnersList, Activity context, boolean isFromInbox) {
        // The superclass also gets the list, but getCount and getItem read the field instead.
        super(context, R.layout.fragment_winners, winnersList);
        this.context = context;
        this.winnersList = winnersList;
        resources = DataController.getResources();
        inflater = context.getLayoutInflater();
    }

    /**
     * Safe to call from a background thread: the list swap and notifyDataSetChanged are posted to
     * the UI thread together.
     */
    public void setWinnersList(final List<WinnerPlayer> winnersList) {
        // Without an activity there is no UI thread to post to, so the new list is dropped.
        if (context != null){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The swap runs on the UI thread, where getCount and getView also run, so a
                    // layout pass never sees the list change partway through.
                    WinnersListAdapter.this.winnersList = winnersList;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getCount() {
        // Reflects the most recent list passed in, once its posted swap has run.
        return winnersList.size();
    }

    @Override
    public WinnerPlayer getItem(int position) {
        return winnersList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WinnerPlayer currentItem = getItem(position);
        // A null convertView means nothing can be reused, so the row is inflated and its three
        // text views are cached in the holder tag for later rows.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.winners_list_item_view, null);
            vHolder.winnerPlayerUserName = (TextView) convertView.findViewById(R.id.winner_player_name);
            vHolder.winnerGameName = (TextView) convertView.findViewById(R.id.winner_game_name);
            vHolder.winnerAmount = (TextView) convertView.findViewById(R.id.winner_amount);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call, because a recycled row still shows the previous
        // winner.
        vHolder.winnerPlayerUserName.setText(currentItem.getPlayerUserName());
        vHolder.winnerGameName.setText(currentItem.getGameName());
        // The currency is the winner's own. For example, amount 150 with currency "EUR" shows
        // "150 EUR", for guests as well as signed-in users.
        vHolder.winnerAmount.setText(currentItem.getWinAmount() +" " + currentItem.getCurrencyId());
        return convertView;
    }

    class ViewHolder {
        public TextView winnerPlayerUserName, winnerGameName, winnerAmount;
    }
}
