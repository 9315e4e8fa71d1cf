/*
 * Hosts a PaymentView set to withdraw mode. onCreateView inflates the layout, and initVar finds
 * the view, starts its payment flow with PaymentType.WITHDRAW and then registers the fragment with
 * the ViewController singleton.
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

public class WithdrawFragment extends Fragment {

    private PaymentView paymentView;
    private ViewController viewController;


    /**
     * Public no-argument constructor so the framework can recreate the fragment; newInstance
     * passes no arguments either.
     */
    public WithdrawFragment() {
    }

    public static WithdrawFragment newInstance() {
        return new WithdrawFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_widthraw, container, false);

        initVar(view);

        return view;
    }

    /**
     * Sets up the payment view for withdrawal and registers this fragment with the view controller.
     *
     * @param view The inflated root view of this fragment.
     */
    private void initVar(View view) {
        viewController = ViewController.getViewController();

        paymentView = (PaymentView) view.findViewById(R.id.paymentView);
        // The payment flow starts before the fragment is registered with the ViewController.
        paymentView.paymentCall(PaymentType.WITHDRAW);

        viewController.setWithdrawFragment(this);
    }
}
