/*
 * Binds a list of History transactions to rows and opens a detail popup when a row is tapped.
 * getView formats each entry's timestamp through DateUtils and caches the result on the entry. It
 * then fills the row's date, label, amount and balance views and attaches a click listener. The
 * listener builds a SimpleDialog inside a DialogFragment from the entry stored on the tapped
 * view's tag. The isShowing flag, shared by the listener, the dialog's button and onDismiss, lets
 * only one popup open at a time, and labels come from the entry's operation name or from two
 * parallel string arrays.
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

import java.util.Arrays;
import java.util.List;

public class CasinoHistoryListAdapter extends ArrayAdapter<History> {
    /**
     * Both colours are resolved once in the constructor; getView uses red for amounts whose text
     * starts with '-' and green for all others.
     */
    private int greenColor , redColor;

    List<History> historyList;
    LayoutInflater inflater;
    Resources resource;
    NetworkConstants constants;
    private ViewHolder vHolder;
    /**
     * Parallel arrays from resources: the position of a History id within historyIndex selects the
     * label at the same position in historyLabels, so both arrays must keep the same length and
     * order.
     */
    private String[] historyLabels;
    private String[] historyIndex;
    /**
     * True while no detail popup is open. Taps are ignored while it is false, so a fast double tap
     * cannot stack two dialogs, and the close button and onDismiss both set it back.
     */
    private boolean isShowing;
    /**
     * Read once from the profile at construction, so a currency change shows only in a newly built
     * adapter.
     */
    private String currencyName;

    public CasinoHistoryListAdapter(List<History> rowItems , Context context) {
        super(context ,R.layout.history_item, rowItems);
        redColor = ContextCompat.getColor(context,R.color.lose_color);
        greenColor = ContextCompat.getColor(context,R.color.money_and_live_score_color);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.historyList = rowItems;
        resource  = context.getResources();
        constants = new NetworkConstants(resource);
        historyLabels = resource.getStringArray(R.array.historyId);
        historyIndex = resource.getStringArray(R.array.historyIndex);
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

    /**
     * getCount and getItem read historyList rather than the list held by ArrayAdapter, so they
     * follow setHistoryList.
     */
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
        // DateUtils keeps the time as shared state: setDateTime must run before
        // getFormattedDateFull, which formats the value just set. The result is stored on the
        // entry so the popup can show it later without formatting again.
        DateUtils.setDateTime(Long.valueOf(currentHistory.getDateTime()));
        String formattedDate = DateUtils.getFormattedDateFull();
        currentHistory.setFormattedDate(formattedDate);

        // Holder reuse: a fresh row inflates history_item and caches its views in the tag, and a
        // recycled row reads the cached holder back. vHolder is a field, but each call overwrites
        // it before use.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.history_item, null);
            vHolder.transactionDate = (TextView) convertView.findViewById(R.id.tranasaction_date);
            vHolder.transactionId = (TextView) convertView.findViewById(R.id.game_id);
            vHolder.transactionAmount = (TextView) convertView.findViewById(R.id.amount);
            vHolder.transactionBalance = (TextView) convertView.findViewById(R.id.balance);
            vHolder.itemView = (com.rey.material.widget.TextView) convertView.findViewById(R.id.history_item_click_view);
            vHolder.transactionCurrency = (TextView) convertView.findViewById(R.id.currency);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // The entry is put on the clickable view's tag at every bind, so the popup reads whichever
        // entry the recycled row shows when tapped, not the one from its first bind.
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
                            dialog.setContentView(R.layout.casino_history_popup);
                            History currentHistory = (History) v.getTag();

                            TextView transactionId = (TextView) dialog.findViewById(R.id.id_value);
                            if (currentHistory.getBetId() != null) {
                                transactionId.setText(currentHistory.getBetId());
                            } else {
                                transactionId.setText("");
                            }

                            TextView transactionDate = (TextView) dialog.findViewById(R.id.date_value);
                            transactionDate.setText(currentHistory.getFormattedDate());

                            String round = currentHistory.getRound();
                            TextView transactionRound = (TextView) dialog.findViewById(R.id.round_value);
                            transactionRound .setText(round);

                            TextView info = (TextView) dialog.findViewById(R.id.info_value);
                            // Same label lookup as the row below. When the operation name is null
                            // the label comes from historyLabels; an id missing from historyIndex
                            // gives index -1, the array access throws, and the catch sets the
                            // operation name, which is null in this branch.
                            int index = Arrays.asList(historyIndex).indexOf(currentHistory.getId());
                            if (currentHistory.getOperationName() != null) {
                                info.setText(currentHistory.getOperationName());
                            } else {
                                try {
                                    info.setText(historyLabels[index]);
                                } catch (Exception e) {
                                    info.setText(currentHistory.getOperationName());
                                    e.printStackTrace();
                                }
                            }

                            TextView transactionGame = (TextView) dialog.findViewById(R.id.game_value);
                            if (currentHistory.getGame() != null) {
                                transactionGame.setText(currentHistory.getGame());
                            } else {
                                transactionGame.setText("---");
                            }

                            TextView transactionAmount = (TextView) dialog.findViewById(R.id.amount_value);
                            // Unlike the row, the popup always appends the currency, e.g. amount
                            // "-5.00" with currency "EUR" shows "-5.00 EUR".
                            transactionAmount.setText(currentHistory.getAmount() + " " + currencyName);
                            TextView transactionBalance = (TextView) dialog.findViewById(R.id.balance_value);
                            transactionBalance.setText(currentHistory.getBalance() + " " + currencyName);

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
                    // Cleared before the fragment is shown, so taps during display are ignored;
                    // the fragment uses the manager held statically by CashierTabsActivity.
                    isShowing = false;
                    DialogFragment fragment = DialogFragment.newInstance(builder);
                    fragment.show(CashierTabsActivity.getManager() , null);
                }

            }
        });

        int index = Arrays.asList(historyIndex).indexOf(currentHistory.getId());
        // Mobile rows show DateUtils.getDate of the raw timestamp; other layouts show the full
        // date computed above.
        if (DataController.isMobile()) {
            vHolder.transactionDate.setText(DateUtils.getDate(currentHistory.getDateTime()));
        } else {
            vHolder.transactionDate.setText(currentHistory.getFormattedDate());
        }

        if (currentHistory.getOperationName() != null) {
            vHolder.transactionId.setText(currentHistory.getOperationName());
        } else {
            try {
                vHolder.transactionId.setText(historyLabels[index]);
            } catch (Exception e) {
                vHolder.transactionId.setText(currentHistory.getOperationName());
                e.printStackTrace();
            }
        }
        vHolder.transactionCurrency.setText(currencyName);
        // getAmount must be non-null and non-empty here, because its first character decides the
        // colour: "-12.50" is red, while "12.50" or "0.00" is green.
        if (currentHistory.getAmount().charAt(0) == '-') {
            vHolder.transactionAmount.setTextColor(redColor);
        } else {
            vHolder.transactionAmount.setTextColor(greenColor);
        }

        // On mobile the currency is appended to both values, e.g. "-12.50 EUR". Elsewhere the
        // values stay bare and the currency shows only in its own view, set just above.
        if (DataController.isMobile()) {
            vHolder.transactionBalance.setText(currentHistory.getBalance().concat(" " + currencyName));
            vHolder.transactionAmount.setText(currentHistory.getAmount().concat(" " + currencyName));
        } else {
            vHolder.transactionBalance.setText(currentHistory.getBalance());
            vHolder.transactionAmount.setText(currentHistory.getAmount());
        }

        return convertView;
    }

    /**
     * Only the reference is swapped, with no notifyDataSetChanged call, so the list redraws with
     * the new data only once a caller triggers it.
     */
    public void setHistoryList(List<History> historyList) {
        this.historyList = historyList;
    }

}
