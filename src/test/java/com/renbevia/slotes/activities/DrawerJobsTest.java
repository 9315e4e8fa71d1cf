/*
 * Drives one guest session through the drawer. It opens favourites twice from the lobby, checks
 * that a favourites screen over the games grid leaves that grid filterable, and reads the first
 * row of both winners tabs. It then follows the our-apps and live-chat items to the VIEW intents
 * they start. A Backend runs for the test and both started URLs are checked against the app's base
 * URL. Each step waits with screens.until before acting, so each tap lands on the screen the
 * previous step opened.
 */
package com.renbevia.slotes.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.fragments.LastWinnersFragment;
import com.renbevia.slotes.fragments.TopWinnersFragment;
import com.renbevia.slotes.ourApps.activities.OurAppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Device;
import standin.Backend;

/**
 * Favourites (job 4), winners (job 9), our apps and live chat (job 10), one after the other
 * through the drawer, as a guest: one app start, since an app started once per process is what the
 * controllers expect.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    /**
     * Shared by every step of the single test; top() is the foreground screen that later steps
     * compare and cast.
     */
    private final Screens screens = new Screens();

    /**
     * Finds the attached fragment of the given tab class and joins the visible texts of its first
     * winners_list row with single spaces, for example "rolf Fruit Parade 95.20 EUR". If no such
     * fragment is attached it throws an AssertionError naming the tab, rather than failing later
     * with a NullPointerException.
     */
    private static String firstRow(WinnersTabsActivity winners, Class<? extends Fragment> tab) {
        for (Fragment f : winners.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                // Each tab inflates its own winners_list, so the lookup goes through f.getView();
                // the activity's findViewById would return only the first match.
                return String.join(" ", Device.visibleTexts(
                        ((ListView) f.getView().findViewById(R.id.winners_list)).getChildAt(0)));
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    @Test
    public void winnersOurAppsAndLiveChat() {
        // Stopped in finally even when an assertion fails, so later tests can start their own.
        Backend backend = new Backend().start();
        try {
            String base = RuntimeEnvironment.getApplication().getString(R.string.config_base_url);
            MainActivity lobby = screens.start();

            // The drawer's Favorites opens its screen each time it is tapped in the lobby.
            for (int i = 0; i < 2; i++) {
                screens.click(lobby.findViewById(R.id.item_favorites));
                screens.until("the favourites", () -> screens.top() instanceof GameActivity);
                screens.top().onBackPressed();
                // Comparing with == requires back to return to the same lobby instance, not a new
                // one.
                screens.until("the lobby", () -> screens.top() == lobby);
            }

            // A favourites screen over all games: closed, it leaves the games grid below it working.
            screens.click(lobby.findViewById(R.id.more));
            GameActivity games = (GameActivity) screens.top();
            // 20 is the first page of all games as served by the Backend; after the Slots filter
            // the grid holds 16.
            screens.until("the games", () -> GamesJobsTest.count(games) == 20);
            screens.click(games.findViewById(R.id.item_favorites));
            screens.until("the favourites", () -> screens.top() != games);
            screens.top().onBackPressed();
            screens.until("the games", () -> screens.top() == games);
            // Filtering after the favourites screen has closed shows the grid below it still
            // receives new lists.
            games.findViewById(R.id.categoriesBtn).performClick();
            GamesJobsTest.choose("Slots");
            screens.until("the slots", () -> GamesJobsTest.count(games) == 16);
            games.onBackPressed();
            screens.until("the lobby", () -> screens.top() == lobby);

            screens.click(lobby.findViewById(R.id.item_winners));
            WinnersTabsActivity winners = (WinnersTabsActivity) screens.top();
            // The list view can exist before its data arrives, so the wait also needs at least one
            // row.
            screens.until("the winners", () -> winners.findViewById(R.id.winners_list) != null
                    && ((ListView) winners.findViewById(R.id.winners_list)).getChildCount() > 0);
            // The extra run lets both tabs lay out their rows before firstRow reads child 0 of
            // each.
            Device.run(300);
            assertEquals("lucky_lena Golden Pharaoh 1250.00 EUR", firstRow(winners, TopWinnersFragment.class));
            assertEquals("rolf Fruit Parade 95.20 EUR", firstRow(winners, LastWinnersFragment.class));

            // The second app of the config list, not installed: its button leaves for its download address.
            screens.click(winners.findViewById(R.id.item_our_apps_logout));
            OurAppsActivity apps = (OurAppsActivity) screens.top();
            ListView list = (ListView) apps.findViewById(R.id.our_apps_list);
            // The second entry, index 1, is the app expected to be missing from the device.
            assertEquals(2, list.getCount());
            list.getChildAt(1).findViewById(R.id.install_or_open).performClick();
            // The click starts an ACTION_VIEW intent for the app's download address rather than
            // launching a package.
            Intent view = shadowOf(apps).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(base + "/apps/com.example.standin.sports", view.getDataString());

            // Read from the same shadow after the previous intent has been taken, so it can only
            // be the live-chat one.
            apps.findViewById(R.id.item_live_chat_logout).performClick();
            view = shadowOf(apps).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(base + "/livechat", view.getDataString());
        } finally {
            backend.stop();
        }
    }
}
