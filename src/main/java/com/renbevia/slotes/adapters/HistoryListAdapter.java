/*
 * Binds a list of History transactions to rows and opens a detail popup on tap, labelling entries
 * from a transaction-type map. getView caches each entry's formatted date on the entry and fills
 * the row's date, label, balance and amount. It also sets a click listener that builds a
 * SimpleDialog in a DialogFragment from the entry on the tapped view's tag. The isShowing flag is
 * cleared when the popup opens and set again by its button or onDismiss, which allows one popup at
 * a time. getTransactionsType turns a numeric operation code into a label through the shared map.
 */
package com.renbevia.slotes.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.History;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.CashierTabsActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.entities.constants.NetworkConstants;
import com.renbevia.slotes.utils.DateUtils;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.util.HashMap;
import java.util.List;

public class HistoryListAdapter extends ArrayAdapter<History> {
    /**
     * Static, so every instance shares one map, and each constructor replaces it with the current
     * map from DataController.
     */
    private static HashMap transTypeMap;
    private int greenColor , redColor;

    Context context;
    List<History> historyList;
    LayoutInflater inflater;
    Resources resource;
    NetworkConstants constants;
    private ViewHolder vHolder;
    /**
     * True while no popup is open; taps are ignored while it is false, so repeated taps cannot
     * stack dialogs.
     */
    private boolean isShowing;
    /**
     * Read from the profile once per adapter.
     */
    private String currencyName;

    public HistoryListAdapter(List<History> rowItems , Context context) {
        super(context ,R.layout.history_item, rowItems);
        transTypeMap = DataController.getInstance().getTransTypeMap();
        redColor = ContextCompat.getColor(context,R.color.lose_color);
        greenColor = ContextCompat.getColor(context,R.color.money_and_live_score_color);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.historyList = rowItems;
        resource  = context.getResources();
        constants = new NetworkConstants(resource);
        isShowing = true;
        currencyName = DataController.getInstance().getProfileData().getUserProfileGlobal().getCurrencyName();
    }

    class ViewHolder {
        TextView transactionDate;
        TextView transactionId;
        TextView transactionAmount;
        TextView transactionBalance;
        TextView transactionCurrency;
        View bottomDivider;
        com.rey.material.widget.TextView itemView;
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public History getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final History currentHistory = historyList.get(position);
        // setDateTime must precede getFormattedDateFull, which formats the time DateUtils was just
        // given; the result is kept on the entry for the popup.
        DateUtils.setDateTime(Long.valueOf(currentHistory.getDateTime()));
        String formattedDate = DateUtils.getFormattedDateFull();
        currentHistory.setFormattedDate(formattedDate);

        // Holder pattern: new rows inflate and cache their views in the tag, and recycled rows
        // reuse the cached holder.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.history_item, null);
            vHolder.transactionDate = (TextView) convertView.findViewById(R.id.tranasaction_date);
            vHolder.transactionId = (TextView) convertView.findViewById(R.id.game_id);
            vHolder.transactionAmount = (TextView) convertView.findViewById(R.id.amount);
            vHolder.transactionBalance = (TextView) convertView.findViewById(R.id.balance);
            vHolder.itemView = (com.rey.material.widget.TextView) convertView.findViewById(R.id.history_item_click_view);
            vHolder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
            vHolder.transactionCurrency = (TextView) convertView.findViewById(R.id.currency);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // The current entry is tagged onto the click view at every bind, so the popup reads the
        // entry the recycled row shows at tap time.
        vHolder.itemView.setTag(currentHistory);
        vHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isShowing) {
                    Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogDark) {
                        @Override
                        protected Dialog onBuild(Context context, int styleId) {
                            final Dialog dialog = super.onBuild(context, styleId);
                            dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.setContentView(R.layout.history_popup);
                            dialog.setCanceledOnTouchOutside(false);
                            History currentHistoryItem = (History) v.getTag();
                            TextView transactionId = (TextView) dialog.findViewById(R.id.id_value);
                            transactionId.setText(currentHistory.getBetId());
                            TextView transactionDate = (TextView) dialog.findViewById(R.id.date_value);
                            // On mobile the bet id is appended to the date, e.g. the date followed
                            // by " ( ID 4821 )". Otherwise the date stands alone and the id shows
                            // only in its own field.
                            transactionDate.setText(DataController.isMobile()
                                    ? currentHistoryItem.getFormattedDate().concat(" ( ID " + currentHistory.getBetId() + " )")
                                    : currentHistoryItem.getFormattedDate());

                            TextView transactionOperation = (TextView) dialog.findViewById(R.id.operation_value);
                            // Label order: operation name, else the numeric operation code through
                            // getTransactionsType, else "-". A code that is not an integer, e.g.
                            // "abc", throws NumberFormatException and also gives "-".
                            try {
                                if (currentHistoryItem.getOperationName() != null) {
                                    transactionOperation.setText(currentHistoryItem.getOperationName());
                                } else if (currentHistoryItem.getOperation() != null) {
                                    transactionOperation.setText(getTransactionsType(Integer.parseInt(currentHistoryItem.getOperation())));
                                } else {
                                    transactionOperation.setText("-");
                                }
                            } catch (NumberFormatException e1) {
                                transactionOperation.setText("-");
                            }

                            TextView transactionAmount = (TextView) dialog.findViewById(R.id.amount_value);
                            // The popup shows amount and balance without the currency suffix that
                            // mobile rows get.
                            transactionAmount.setText(currentHistoryItem.getAmount());
                            TextView transactionBalance = (TextView) dialog.findViewById(R.id.balance_value);
                            transactionBalance.setText(currentHistoryItem.getBalance());

                            final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                            btnTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    btnTextView.setOnClickListener(null);
                                    isShowing = true;
                                    dialog.dismiss();
                                }
                            });
                            return dialog;
                        }

                        // Back or an outside tap dismisses it too, not only its button.
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isShowing = true;
                        }
                    };
                    // Cleared before showing, so further taps do nothing until the button or
                    // onDismiss sets it back; the fragment is shown with CashierTabsActivity's
                    // manager.
                    isShowing = false;
                    DialogFragment fragment = DialogFragment.newInstance(builder);
                    fragment.show(CashierTabsActivity.getManager() , null);
                }

            }
        });

        float amount = currentHistory.getFloatAmount();
        vHolder.transactionDate.setText(DataController.isMobile()
                ? currentHistory.getFormattedDate().concat(" ( ID " + currentHistory.getBetId() + " )")
                : currentHistory.getFormattedDate());

        // Same order as in the popup, with the game name as an extra fallback before "-". A
        // numeric code missing from the map gives an empty label from getTransactionsType, not
        // "-".
        try {
            if (currentHistory.getOperationName() != null) {
                vHolder.transactionId.setText(currentHistory.getOperationName());
            } else if (currentHistory.getOperation() != null) {
                vHolder.transactionId.setText(getTransactionsType(Integer.parseInt(currentHistory.getOperation())));
            } else if (currentHistory.getGame() != null) {
                vHolder.transactionId.setText(currentHistory.getGame());
            } else {
                vHolder.transactionId.setText("-");
            }
        } catch (NumberFormatException e) {
            vHolder.transactionId.setText("-");
        }
        vHolder.transactionBalance.setText(DataController.isMobile() ? currentHistory.getBalance().concat(" " + currencyName) : currentHistory.getBalance());
        vHolder.transactionCurrency.setText(currencyName);
        // Only a strictly positive amount is green; 0.0 and negatives are red.
        vHolder.transactionAmount.setTextColor(amount > 0 ? greenColor : redColor);
        // On mobile the currency is appended, e.g. "25.00" becomes "25.00 EUR". Elsewhere the bare
        // value is shown beside the separate currency view.
        vHolder.transactionAmount.setText(DataController.isMobile() ? currentHistory.getAmount().concat(" " + currencyName) : currentHistory.getAmount());
        return convertView;
    }

    /**
     * The int is boxed to Integer for the lookup, so only Integer keys match. Code 99 gives an
     * empty string when the map lacks it or holds only the string "99".
     */
    public String getTransactionsType(int type) {
        return transTypeMap.get(type) != null ? transTypeMap.get(type).toString() : "";
    }

    /**
     * Swaps the list that getCount, getItem and getView read, without notifying; the list redraws
     * with it once notifyDataSetChanged is called.
     */
    public void setHistoryList(List<History> historyList) {
        this.historyList = historyList;
    }

}
