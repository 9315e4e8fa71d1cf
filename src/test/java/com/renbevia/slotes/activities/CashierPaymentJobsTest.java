/*
 * A single test walks a deposit and then a withdrawal through PaymentView, starting the Backend
 * first and stopping it in a finally block. Form fields are reached by tag inside the R.id.fields
 * container through has, fill and country. submit clears the shadow dialogs, presses the submit
 * button, runs for 2000 ms and returns the dialog texts, so an empty list means the step brought
 * no message. The deposit part checks the method switch, amount validation, the payment page URL,
 * and how the return URL's status maps to a message while the balance stays put. The withdraw part
 * checks the balance limit and the second set of fields that appears after the first submit.
 */
package com.renbevia.slotes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.fragments.WithdrawFragment;
import com.renbevia.slotes.views.PaymentView;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import host.Device;
import standin.Backend;

/**
 * Deposit and withdraw through PaymentView and the stand-in's payment gateway, from the launcher,
 * signed in as the demo player. The gateway answers unpaid: no money moves.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierPaymentJobsTest {

    @Test
    public void depositOpensThePaymentPageAndWithdrawTakesTwoSteps() {
        Backend backend = new Backend().start();
        try {
            // Reuses the launch, sign-in and drawer steps of CashierJobsTest, so it starts from
            // the same 500.00 EUR main balance.
            CashierTabsActivity cashier = CashierJobsTest.openCashier();
            PaymentView deposit = ViewController.getViewController().getDepositFragment().getPaymentView();
            List<String> shown = Device.visibleTexts(deposit);
            assertTrue(shown.toString(), shown.containsAll(List.of("Card (stand-in)", "Voucher (stand-in)")) && has(deposit, "card_holder"));

            // After the view with id 3 is clicked, the voucher's fields replace the card's:
            // card_holder goes and amount stays.
            deposit.findViewById(3).performClick();
            shown = Device.visibleTexts(deposit);
            assertTrue(shown.toString(), shown.contains("Paper voucher") && !has(deposit, "card_holder") && has(deposit, "amount"));
            // Clicking id 1 brings back the card fields that the next lines fill.
            deposit.findViewById(1).performClick();
            fill(deposit, "card_holder", "Demo Player");
            country(deposit, "United Kingdom");
            // card_holder and country are set but amount is empty, so the amount message comes
            // first.
            assertTrue(submit(deposit).contains("Enter an amount above 0."));
            fill(deposit, "amount", "20");
            // An empty list means no message: the form passed, and the confirm button shows next.
            assertEquals(List.of(), submit(deposit));
            Device.runUntil("confirm", 10000, () -> deposit.findViewById(R.id.payment_confirm_button).getVisibility() == View.VISIBLE);
            deposit.findViewById(R.id.payment_confirm_button).performClick();
            GoToPaymentPageActivity page = Device.follow(cashier, GoToPaymentPageActivity.class, 10000);
            String url = shadowOf((WebView) page.findViewById(R.id.payment_web_view)).getLastLoadedUrl();
            // Worked through: amount "20" is sent as 20.00, "Demo Player" arrives as DemoPlayer
            // without its space, and the country's space is percent-encoded as %20.
            assertTrue(url, url.startsWith("http://127.0.0.1:") && url.contains("/payment/page?amount=20.00&currency=EUR&order=")
                    && url.contains("card_holder=DemoPlayer") && url.contains("country=United%20Kingdom"));
            // The page's link back to the casino, as the device's web view would follow it
            WebView web = (WebView) page.findViewById(R.id.payment_web_view);
            // Starting a page load on the return URL makes the page's web view client set the
            // activity's result, which the next line reads.
            shadowOf(web).getWebViewClient().onPageStarted(web, page.getString(R.string.return_url) + "?status=cancelled", null);
            // The page's result code and intent are handed to the cashier by hand, as the activity
            // that started the page.
            shadowOf(cashier).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            Device.run(1000);
            assertTrue(Screens.dialogTexts().contains(cashier.getString(R.string.transaction_cancel)));
            // Only the status itself tells how it ended, not the parameters after it
            shadowOf(web).getWebViewClient().onPageStarted(web, page.getString(R.string.return_url) + "?status=failed&token=7f3a", null);
            shadowOf(cashier).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            Device.run(1000);
            assertTrue(Screens.dialogTexts().contains(cashier.getString(R.string.transaction_failed)));
            // Neither a cancelled nor a failed page moves money, so the main balance stays 500.00
            // EUR.
            assertEquals("500.00 EUR", CashierJobsTest.text(ViewController.getViewController().getWalletFragment().getView(), R.id.balance_main));

            // The first WithdrawFragment among the fragments is used; get() throws
            // NoSuchElementException if there is none.
            PaymentView withdraw = (PaymentView) cashier.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof WithdrawFragment).findFirst().get().getView().findViewById(R.id.paymentView);
            assertTrue(Device.visibleTexts(withdraw).contains("Bank transfer (stand-in)"));
            fill(withdraw, "iban", "GB00STANDIN");
            fill(withdraw, "amount", "900");
            // 900 is above the 500.00 main balance, so the form is refused before the server.
            assertTrue(submit(withdraw).contains("The amount is above your main balance."));
            fill(withdraw, "amount", "30");
            // No message here: the first step passes, and the bank fields checked next appear.
            assertEquals(List.of(), submit(withdraw));
            assertTrue(has(withdraw, "account_holder") && has(withdraw, "bank_country"));
            fill(withdraw, "account_holder", "Demo Player");
            country(withdraw, "United Kingdom");
            List<String> answer = submit(withdraw);
            // The answer repeats the amount with two decimals and the chosen country.
            assertTrue(answer.toString(), answer.contains("Your withdrawal request of 30.00 EUR to a bank in United Kingdom"
                    + " is pending; the stand-in pays nothing out."));
        } finally {
            backend.stop();
        }
    }

    /**
     * findViewWithTag searches only the fields container, so a tag elsewhere in the view does not
     * count.
     */
    private static boolean has(PaymentView view, String key) {
        return view.findViewById(R.id.fields).findViewWithTag(key) != null;
    }

    /**
     * A missing tag gives a null view and a NullPointerException rather than a failed assertion.
     */
    private static void fill(PaymentView view, String key, String value) {
        ((EditText) view.findViewById(R.id.fields).findViewWithTag(key)).setText(value);
    }

    private static void country(PaymentView view, String name) {
        // The first view with payment_spinner inside the fields container is the one set.
        Spinner spinner = (Spinner) view.findViewById(R.id.fields).findViewById(R.id.payment_spinner);
        // The spinner's entries are taken to follow R.array.countries; a name not in the array
        // gives index -1.
        spinner.setSelection(Arrays.asList(view.getResources().getStringArray(R.array.countries)).indexOf(name));
    }

    /** Presses the payment button; the texts of the message the answer shows, if any. */
    private static List<String> submit(PaymentView view) {
        // Earlier dialogs are cleared, so the returned texts belong to this press only.
        ShadowDialog.reset();
        view.findViewById(R.id.payment_submit_button).performClick();
        // A fixed 2000 ms wait, so a message that comes later than that is not returned.
        Device.run(2000);
        return Screens.dialogTexts();
    }
}
