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
 * Winners (job 9), our apps and live chat (job 10), one after the other through the drawer, as a
 * guest: one app start, since an app started once per process is what the controllers expect.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    private static String firstRow(WinnersTabsActivity winners, Class<? extends Fragment> tab) {
        for (Fragment f : winners.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return String.join(" ", Device.visibleTexts(
                        ((ListView) f.getView().findViewById(R.id.winners_list)).getChildAt(0)));
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    @Test
    public void winnersOurAppsAndLiveChat() {
        Backend backend = new Backend().start();
        try {
            String base = RuntimeEnvironment.getApplication().getString(R.string.config_base_url);
            MainActivity lobby = Device.launch(com.valtavik.MainActivity.class, MainActivity.class, 60000);

            lobby.findViewById(R.id.item_winners).performClick();
            WinnersTabsActivity winners = Device.follow(lobby, WinnersTabsActivity.class, 10000);
            Device.runUntil("the winners", 10000, () -> winners.findViewById(R.id.winners_list) != null
                    && ((ListView) winners.findViewById(R.id.winners_list)).getChildCount() > 0);
            Device.run(300);
            assertEquals("lucky_lena Golden Pharaoh 1250.00 EUR", firstRow(winners, TopWinnersFragment.class));
            assertEquals("rolf Fruit Parade 95.20 EUR", firstRow(winners, LastWinnersFragment.class));

            // The second app of the config list, not installed: its button leaves for its download address.
            winners.findViewById(R.id.item_our_apps_logout).performClick();
            OurAppsActivity apps = Device.follow(winners, OurAppsActivity.class, 10000);
            ListView list = (ListView) apps.findViewById(R.id.our_apps_list);
            assertEquals(2, list.getCount());
            list.getChildAt(1).findViewById(R.id.install_or_open).performClick();
            Intent view = shadowOf(apps).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(base + "/apps/com.example.standin.sports", view.getDataString());

            apps.findViewById(R.id.item_live_chat_logout).performClick();
            view = shadowOf(apps).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(base + "/livechat", view.getDataString());
        } finally {
            backend.stop();
        }
    }
}
