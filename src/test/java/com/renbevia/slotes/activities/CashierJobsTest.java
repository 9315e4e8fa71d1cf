package com.renbevia.slotes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.CustomCalendar;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import host.Device;
import standin.Backend;

/**
 * The cashier's wallet and histories, from the launcher, signed in as the stand-in's demo player
 * (500.00 EUR main, 100.00 EUR casino). One app start: the histories list the wallet's transfer.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierJobsTest {

    @Test
    public void walletTransferShowsInBothBalancesAndHistories() {
        Backend backend = new Backend().start();
        try {
            CashierTabsActivity cashier = openCashier();
            View wallet = ViewController.getViewController().getWalletFragment().getView();
            assertEquals("500.00 EUR", text(wallet, R.id.balance_main));
            assertEquals("100.00 EUR", text(wallet, R.id.balance_casino));
            assertTrue(rows(cashier, 2).containsAll(List.of("Bet", "Win")));  // labels of the operation ids

            wallet.findViewById(R.id.btn_transfer_funds).performClick();
            assertTrue(transfer(wallet, "").contains(cashier.getString(R.string.amount_min_value)));
            assertTrue(transfer(wallet, "1000").contains(cashier.getString(R.string.amount_shortage)));
            assertTrue(transfer(wallet, "25").contains(cashier.getString(R.string.msg_transfer_completed_wallet_child_view)));
            Device.runUntil("new balances", 10000, () -> text(wallet, R.id.balance_main).equals("475.00 EUR")
                    && text(wallet, R.id.balance_casino).equals("125.00 EUR"));

            // Both histories are asked for again; the main one's default range takes in the whole of today.
            Device.runUntil("the transfer in the main history", 10000, () -> rows(cashier, 1).contains("-25.00 EUR"));
            List<String> main = rows(cashier, 1);
            assertTrue(main.toString(), main.containsAll(List.of("Transfer to casino", "-25.00 EUR", "475.00 EUR")));
            assertTrue(popup(cashier, 1).containsAll(List.of("Transfer to casino", "-25.00", "475.00")));
            back();  // closed with back, a popup opens again
            assertTrue(popup(cashier, 1).contains("Transfer to casino"));
            List<String> casino = history(cashier, 2, 0, 0);
            assertTrue(casino.toString(), casino.containsAll(List.of("Transfer from main", "25.00 EUR", "125.00 EUR")));
            assertTrue(popup(cashier, 2).containsAll(List.of("Transfer from main", "25.00 EUR", "125.00 EUR")));
            back();
            assertTrue(popup(cashier, 2).contains("Transfer from main"));
            // Two days ago to yesterday: the earlier operations, not today's transfer.
            List<String> earlier = history(cashier, 2, 2, 1);
            assertTrue(earlier.toString(), earlier.contains("Bet") && !earlier.contains("125.00 EUR"));

            assertTrue(history(cashier, 1, 20, 15).isEmpty());
            assertEquals(View.VISIBLE, ViewController.getViewController().getMainHistoryFragment().getView()
                    .findViewById(R.id.no_data).getVisibility());

            // Turned while the calendar is open: the screen comes back, the calendar closed.
            cashier.findViewById(R.id.action_open_calendar_view).performClick();
            Device.run(500);
            cashier.recreate();
            Device.run(1000);
            CashierTabsActivity turned = ViewController.getViewController().getCashierTabsActivity();
            assertTrue(turned != cashier && turned.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        } finally {
            backend.stop();
        }
    }

    /** From the launcher: the lobby, sign in as demo, then the drawer's cashier. */
    static CashierTabsActivity openCashier() {
        MainActivity lobby = Device.launch(com.valtavik.MainActivity.class, MainActivity.class, 60000);
        lobby.findViewById(R.id.toolbar_sign_in).performClick();
        SignInActivity signIn = Device.follow(lobby, SignInActivity.class, 30000);
        ((EditText) signIn.findViewById(R.id.user_name)).setText("demo");
        ((EditText) signIn.findViewById(R.id.password)).setText("Demo1234");
        signIn.findViewById(R.id.sign_in_button).performClick();
        Device.runUntil("sign-in", 30000, signIn::isFinishing);
        lobby.findViewById(R.id.item_cashier).performClick();
        CashierTabsActivity cashier = Device.follow(lobby, CashierTabsActivity.class, 30000);
        Device.run(2000);
        return cashier;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Transfers from main to casino; the texts of the message it shows. */
    private static List<String> transfer(View wallet, String amount) {
        ((EditText) wallet.findViewById(R.id.et_transfer_amount)).setText(amount);
        ShadowDialog.reset();
        wallet.findViewById(R.id.btn_transfer).performClick();
        Device.runUntil("a message", 10000, () -> !Screens.dialogTexts().isEmpty());
        return Screens.dialogTexts();
    }

    /** Picks the days in the calendar of history tab 1 (main) or 2 (casino); the texts of the list. */
    private static List<String> history(CashierTabsActivity cashier, int tab, int fromDaysAgo, int toDaysAgo) {
        ((android.support.v4.view.ViewPager) cashier.findViewById(R.id.viewPager)).setCurrentItem(tab);
        cashier.findViewById(R.id.action_open_calendar_view).performClick();
        Device.run(500);
        CustomCalendar calendar = (CustomCalendar) cashier.getSupportFragmentManager().findFragmentByTag("dialog");
        MaterialCalendarView widget = (MaterialCalendarView) calendar.getView().findViewById(R.id.calendarView);
        for (int daysAgo : new int[]{fromDaysAgo, toDaysAgo}) {  // the taps on the two days
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, -daysAgo);
            calendar.onDateSelected(widget, CalendarDay.from(day), true);
        }
        calendar.getView().findViewById(R.id.done).performClick();
        Device.run(2000);
        return rows(cashier, tab);
    }

    private static ListView list(CashierTabsActivity cashier, int tab) {
        return (ListView) cashier.findViewById(tab == 1 ? R.id.history_listView : R.id.casino_history_listView);
    }

    private static List<String> rows(CashierTabsActivity cashier, int tab) {
        ListView list = list(cashier, tab);
        List<String> texts = new java.util.ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            texts.addAll(Device.visibleTexts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    /** Closes the dialog on screen with the back key. */
    private static void back() {
        ShadowDialog.getLatestDialog().onBackPressed();
        Device.run(500);
    }

    /** Opens the popup of the newest row of history tab 1 or 2; its texts. */
    private static List<String> popup(CashierTabsActivity cashier, int tab) {
        ListView list = list(cashier, tab);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.history_item_click_view).performClick();
        Device.run(500);
        return Screens.dialogTexts();
    }
}
