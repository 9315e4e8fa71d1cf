/*
 * Shows the deposit page of the cashier. onCreateView inflates the layout, and initVar starts a
 * DEPOSIT call on its PaymentView and registers this fragment with the shared ViewController, so
 * the activity can reach that view through getPaymentView.
 */
package com.renbevia.slotes.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbevia.payment.entities.PaymentType;
import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.views.PaymentView;

/**
 * Cashier tab for deposits. The payment page result reaches its PaymentView through
 * CashierTabsActivity.onActivityResult, which finds this fragment in the view controller.
 */
public class DepositFragment extends Fragment {

    private PaymentView paymentView;
    private ViewController viewController;


    /**
     * Public and empty so the framework can recreate the fragment after a restart.
     */
    public DepositFragment() {
    }

    public static DepositFragment newInstance() {
        return new DepositFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_deposit, container, false);

        initVar(view);

        return view;
    }

    private void initVar(View view) {
        viewController = ViewController.getViewController();

        paymentView = (PaymentView) view.findViewById(R.id.paymentView);
        paymentView.paymentCall(PaymentType.DEPOSIT);

        // Runs on each view creation, so a recreated view registers again.
        viewController.setDepositFragment(this);
    }

    /**
     * Null until onCreateView has run.
     */
    public PaymentView getPaymentView() {
        return paymentView;
    }
}
