/*
 * Shows the user's main and casino balances and points, and lets the user move funds between the
 * two wallets. onCreateView binds the views, fills the spinner from the transfer_options array,
 * wires the buttons and then calls drawDataView. drawDataView rereads the profile from the
 * DataController singleton and refreshes every amount on the UI thread. The transfer button checks
 * the typed amount with isValidTransfer, maps the spinner position to a source and target wallet,
 * starts the CashierTabsActivity loader and hands the amount to NetworkController. The public
 * drawDataView and clearTransferData methods use views bound in onCreateView, so that method must
 * have run first.
 */
package com.renbevia.slotes.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.CashierTabsActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;

import java.math.BigDecimal;

/**
 * <li>This Fragment show Wallet view.</li>
 */
public class WalletFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Cached in onCreateView and used to format the max-available hint.
     */
    private Resources res;
    private ViewController viewController;
    /**
     * Casino wallet of the current profile and may be null. Each read of its balance here either
     * checks for null or runs only after drawDataView found it non-null.
     */
    private UserCasinoBalance userCasinoBalance;

    /**
     * Wallet names sent as the transfer source and target. Spinner position 0 maps to
     * Sport-to-Casino, and any other position maps to the reverse.
     */
    private static String TRANSFER_MAIN = "Sport";
    private static String TRANSFER_CASINO = "Casino";

    private EditText amountTextView;

    private LinearLayout haveMainLayout;
    private LinearLayout noHaveMainLayout;
    private LinearLayout infoLayout;
    private LinearLayout transferLayout;
    private TextView maxAvailable;
    private TextView totalValue;
    private TextView mainValue;
    private TextView casinoValue;
    private TextView totalPoints;
    private TextView mainPoints;
    private TextView casinoPoints;

    private TextView totalCurrency;
    private TextView mainCurrency;
    private TextView casinoCurrency;
    private TextView haveCasinoBalance;
    private TextView haveCasinoPointBalance;

    private UserProfileGlobal userProfile;

    private RadioButton mainToCasino;
    private RadioButton casinoToMain;
    /**
     * Hold the last chosen direction. They start as main-to-casino and are reassigned on each
     * valid transfer.
     */
    private String transferFrom;
    private String transferTo;
    private Spinner transferOptionSpinner;
    private ArrayAdapter transferSpinnerAdapter;

    /**
     * This method is for creating new instance of WalletFragment.
     *
     * @return Fragment
     */
    public static Fragment newInstance() {
        return new WalletFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        res = getContext().getResources();

        this.viewController = ViewController.getViewController();
        viewController.setWalletFragment(this);

        // Precondition: the profile data and its UserProfileGlobal must exist when the view is
        // created, because both are dereferenced here without a check.
        userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        userCasinoBalance = userProfile.getCasinoBalance();

        haveMainLayout = (LinearLayout) view.findViewById(R.id.have_main);
        maxAvailable = (TextView) view.findViewById(R.id.hint_transfer);
        infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
        transferLayout = (LinearLayout) view.findViewById(R.id.transfer_layout);
        totalValue = (TextView) view.findViewById(R.id.balance_total);
        mainValue = (TextView) view.findViewById(R.id.balance_main);
        casinoValue = (TextView) view.findViewById(R.id.balance_casino);
        totalPoints = (TextView) view.findViewById(R.id.points_total);
        mainPoints = (TextView) view.findViewById(R.id.points_main);
        casinoPoints = (TextView) view.findViewById(R.id.points_casino);
        totalCurrency = (TextView) view.findViewById(R.id.total_currency);
        mainCurrency = (TextView) view.findViewById(R.id.main_currency);
        casinoCurrency = (TextView) view.findViewById(R.id.casino_currency);

        Button transferFundsBtn = (Button) view.findViewById(R.id.btn_transfer_funds);
        Button transferBtn = (Button) view.findViewById(R.id.btn_transfer);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);

        amountTextView = (EditText) view.findViewById(R.id.et_transfer_amount);
        noHaveMainLayout = (LinearLayout) view.findViewById(R.id.no_have_main);
        haveCasinoBalance = (TextView) view.findViewById(R.id.balance_casino_wallet);
        haveCasinoPointBalance = (TextView) view.findViewById(R.id.points_balance);

        // Restricts what can be typed through the currency-format filter from UtilsDevice.
        amountTextView.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});

        transferFrom = TRANSFER_MAIN;
        transferTo = TRANSFER_CASINO;

        // The first hint shows the main balance with the currency id, but only when a casino
        // wallet exists. Otherwise the hint keeps its layout text until the spinner or
        // drawDataView sets it.
        if (userCasinoBalance != null) {
            maxAvailable.setText(String.format(res.getString(R.string.max_available),
                    UtilsDevice.balanceWithFormat(userProfile.getBalance()), userProfile.getCurrencyId()));
        }

        transferOptionSpinner = (Spinner) view.findViewById(R.id.transfer_option_spinner);

        transferSpinnerAdapter = new ArrayAdapter(getContext(), R.layout.row_spn,
                DataController.getResources().getStringArray(R.array.transfer_options));

        transferSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_dark);

        transferOptionSpinner.setAdapter(transferSpinnerAdapter);
        // Position 0 shows the main balance as the maximum. Other positions show the casino
        // balance, and they leave the hint unchanged when there is no casino wallet.
        transferOptionSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {
                if (position == 0) {
                    maxAvailable.setText(String.format(res.getString(R.string.max_available), UtilsDevice.balanceWithFormat(userProfile.getBalance()), userProfile.getCurrencyId()));
                } else if (userCasinoBalance != null) {
                    maxAvailable.setText(String.format(res.getString(R.string.max_available),
                            UtilsDevice.balanceWithFormat(userCasinoBalance.getBalance()), userProfile.getCurrencyId()));
                }
            }
        });

        // Transfer funds and cancel only swap between the info panel and the transfer form;
        // neither one clears the typed amount.
        transferFundsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoLayout.setVisibility(View.GONE);
                transferLayout.setVisibility(View.VISIBLE);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoLayout.setVisibility(View.VISIBLE);
                transferLayout.setVisibility(View.GONE);
            }
        });

        transferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid input shows an error dialog inside isValidTransfer and stops here.
                // Reaching parseFloat means the text was non-empty and at least 1, so it parses.
                if (isValidTransfer(amountTextView.getText().toString())) {
                    if (transferOptionSpinner.getSelectedItemPosition() == 0) {
                        transferFrom = TRANSFER_MAIN;
                        transferTo = TRANSFER_CASINO;
                    } else {
                        transferFrom = TRANSFER_CASINO;
                        transferTo = TRANSFER_MAIN;
                    }
                    ((CashierTabsActivity) getActivity()).startLoader();
                    NetworkController.getNetworkController().initBalanceTransfer(Float.parseFloat(amountTextView.getText().toString()), transferFrom, transferTo);
                }
            }
        });

        // With no AppConfig, neither panel's visibility is touched and both keep their layout
        // defaults. Otherwise the payment flag decides which of the two panels is shown.
        AppConfig config = DataController.getInstance().getAppConfig();

        if (config != null) {
            if (!config.getPayment().isHaveMainBalance()) {
                haveMainLayout.setVisibility(View.GONE);
                noHaveMainLayout.setVisibility(View.VISIBLE);
            } else {
                haveMainLayout.setVisibility(View.VISIBLE);
                noHaveMainLayout.setVisibility(View.GONE);
            }
        }

        drawDataView();

        return view;
    }

    /**
     * Empty text counts as 0, so it fails the minimum check. Amounts below 1 are rejected first,
     * and then the amount is compared with the balance of the wallet the spinner picks as source.
     * For example, with a main balance of 20 at position 0, typing 25 gives the shortage dialog,
     * 20 passes, and 0.5 gives the minimum-value dialog. At position 1 the casino balance counts
     * as 0 when there is no casino wallet, so any amount of 1 or more fails.
     */
    private boolean isValidTransfer(String amountVal) {

        boolean isValid = false;
        float amount = 0.0f;

        if (!amountVal.equals("")) {
            amount = Float.parseFloat(amountVal);
        }

        float mainBalance = userProfile.getBalance();
        float casinoBalance = 0.0f;

        if (userCasinoBalance != null) {
            casinoBalance = userCasinoBalance.getBalance();
        }

        System.out.println("vvv amount" + amount);
        System.out.println("vvv mainBalance" + mainBalance);

        if (amount < 1f) {
            DialogUtils.showErrorDialog(getFragmentManager(), getResources().getString(R.string.amount_min_value),
                    false);
        } else if (transferOptionSpinner.getSelectedItemPosition() == 0 && mainBalance < amount) {
            DialogUtils.showErrorDialog(getFragmentManager(),
                    getResources().getString(R.string.amount_shortage), false);
        } else if (transferOptionSpinner.getSelectedItemPosition() == 1 && casinoBalance < amount) {
            DialogUtils.showErrorDialog(getFragmentManager(),
                    getResources().getString(R.string.amount_shortage), false);
        } else {
            isValid = true;
        }

        return isValid;
    }

    public void drawDataView() {

        // Rereads the profile on each call so a refresh picks up balances changed since creation.
        // Nothing is drawn when the profile or its casino wallet is missing.
        userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();

        if (userProfile != null && userProfile.getCasinoBalance() != null) {
            userCasinoBalance = userProfile.getCasinoBalance();
            final String currencyValue = userProfile.getCurrencyName();

            // Each float goes through Float.toString before BigDecimal, so the sum uses the short
            // decimal text rather than each float's binary expansion. For example, 10.1 and 5.2
            // add to exactly 15.3.
            final BigDecimal mainBalance = new BigDecimal(Float.toString(userProfile.getBalance()));
            final BigDecimal casinoBalance = new BigDecimal(Float.toString(userCasinoBalance.getBalance()));
            final BigDecimal total = mainBalance.add(casinoBalance);
            ////////////////  POINTS ////
            final BigDecimal casinoPoint = new BigDecimal(Float.toString(userCasinoBalance.getPointsBalance()));
            final BigDecimal mainPoint = new BigDecimal(Float.toString(userProfile.getPointsBalance()));
            final BigDecimal totalPoint = casinoPoint.add(mainPoint);

            // Skips drawing when the fragment is detached or its activity is finishing, so a late
            // refresh does not touch a closing screen.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The total is turned back into a float for formatting. The other lines
                        // read the fields when the Runnable runs, not when it was posted.
                        totalValue.setText(UtilsDevice.balanceWithFormat(total.floatValue()).concat(" " + currencyValue));
                        mainValue.setText(UtilsDevice.balanceWithFormat(userProfile.getBalance()).concat(" " + currencyValue));
                        casinoValue.setText(UtilsDevice.balanceWithFormat(userCasinoBalance.getBalance()).concat(" " + currencyValue));
                        haveCasinoBalance.setText(UtilsDevice.balanceWithFormat(userProfile.getCasinoBalance().getBalance()).concat(" " + currencyValue));

                        // Repeats the spinner rule from onItemSelected so the hint follows the
                        // refreshed balances.
                        if(transferOptionSpinner.getSelectedItemPosition() == 0) {
                            maxAvailable.setText(String.format(res.getString(R.string.max_available),
                                    UtilsDevice.balanceWithFormat(userProfile.getBalance()), userProfile.getCurrencyId()));
                        } else if (userCasinoBalance != null) {
                            maxAvailable.setText(String.format(res.getString(R.string.max_available),
                                    UtilsDevice.balanceWithFormat(userCasinoBalance.getBalance()), userProfile.getCurrencyId()));
                        }

                        // Points are shown as raw BigDecimal or Float text, not through
                        // balanceWithFormat.
                        totalPoints.setText(totalPoint.toString());
                        mainPoints.setText(Float.toString(userProfile.getPointsBalance()));
                        casinoPoints.setText(Float.toString(userCasinoBalance.getPointsBalance()));
                        haveCasinoPointBalance.setText(Float.toString(userProfile.getPointsBalance()));
                    }
                });
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {
        setAllChildUnchecked();
    }

    /**
     * This method is for clearing All checked.
     */
    public void setAllChildUnchecked() {

        mainToCasino.setChecked(false);
        casinoToMain.setChecked(false);

    }

    /**
     * This method is for clearing All transfer data.
     */
    public void clearTransferData() {
        // Empties only the amount field; the selected direction and the visible panel stay as they
        // are.
        amountTextView.setText("");

    }
}
