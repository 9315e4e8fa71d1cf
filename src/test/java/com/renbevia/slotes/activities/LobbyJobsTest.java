/*
 * Tests the lobby against a Backend started once per class. It covers a slider slide opening its
 * game's play options, a slide whose game is unknown, a lobby built while the Backend is down, and
 * search. The search checks cover matches, no match, short queries and missing country details.
 * lobby() is shared with the other test classes. It launches the launcher activity, passes the
 * welcome screen when needed and waits until the slider and a known game are shown. The tests rely
 * on singletons such as DataController and ViewController, which keep their state from one call to
 * the next.
 */
package com.renbevia.slotes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.CountryDetails;
import com.renbevia.slotes.thirdview.Loader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Device;
import standin.Backend;

/** The lobby: slider and games from the stand-in, a slide opening its game, a failed load, search. */
@RunWith(RobolectricTestRunner.class)
public class LobbyJobsTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = new Backend().start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** From the launcher to the lobby; once the app has its config, the welcome screen asks the way in. */
    static MainActivity lobby() {
        // Computed before launching: a config already held means an earlier start in this process,
        // after which the welcome screen waits for the guest button.
        boolean again = DataController.getInstance().getAppConfig() != null;
        // Finishes a lobby left over from an earlier call so it does not remain alongside the new
        // one.
        if (ViewController.getViewController().getMainActivity() != null) {
            ViewController.getViewController().getMainActivity().finish();
        }
        // The 60 s limit covers the config and first requests of a cold start.
        Activity current = Device.launch(com.valtavik.MainActivity.class, WelcomeViewActivity.class, 60000);
        if (again) {
            current.findViewById(R.id.play_as_guest_button).performClick();
        }
        MainActivity lobby = Device.follow(current, MainActivity.class, 60000);
        // Returns only once both a known game title and the visible slider are on screen.
        Device.runUntil("the lobby's slider and games", 20000, () -> Device.visibleTexts(lobby.getWindow().getDecorView()).contains("Fruit Parade")
                && lobby.findViewById(R.id.slider).getVisibility() == View.VISIBLE);
        return lobby;
    }

    @Test
    public void slideOpensItsGameForFree() {
        MainActivity lobby = lobby();
        ViewPager slider = (ViewPager) lobby.findViewById(R.id.slider);
        View slide = null;
        for (int i = 0; i < slider.getChildCount(); i++) {
            // The last matching slide wins; if none matches, slide stays null and the click below
            // fails the test.
            if ("Golden Pharaoh".equals(String.valueOf(slider.getChildAt(i).getContentDescription()))) {
                slide = slider.getChildAt(i);
            }
        }
        slide.performClick();
        Device.runUntil("the play options", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.play_for_free_btn).performClick();
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), game.getComponent().getClassName());
        String url = game.getStringExtra("url");
        // Golden Pharaoh's slide must play gameid 4002 in fun mode.
        assertTrue(url, url.contains("gameid=4002") && url.contains("openType=fun"));

        // A slide whose game is no longer listed offers nothing.
        ShadowDialog.reset();
        // Clickability serves as the signal: set false here, the wait ends when getGameById's
        // handling makes the slide clickable again.
        slide.setClickable(false);
        // 9999 is an id the Backend does not list.
        NetworkController.getNetworkController().getGameById(lobby, "9999", slide);
        Device.runUntil("the answer", 10000, slide::isClickable);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedLoadStopsTheLoader() {
        lobby();
        // With the Backend down the new lobby's loads fail; finally restarts it so the later tests
        // of the class still have it.
        backend.stop();
        try {
            // Built directly rather than through the launcher, so only the lobby's own loads run.
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            Loader loader = (Loader) again.findViewById(R.id.loading_view);
            // The loader must report it has stopped within 20 s of the failed load.
            Device.runUntil("the loader to stop", 20000, () -> !loader.isStarting());
        } finally {
            backend.start();
        }
    }

    @Test
    public void searchListsMatchesOrSaysNoGames() {
        MainActivity lobby = lobby();
        lobby.findViewById(R.id.action_search).performClick();
        // The run lets the search view and its list appear before they are looked up.
        Device.run(300);
        SearchView search = (SearchView) lobby.findViewById(R.id.search_frag);
        View none = lobby.findViewById(R.id.no_games_txt_search_fragment);
        RecyclerView results = (RecyclerView) lobby.findViewById(R.id.game_items_list_view_search_fragment);
        // The query is set without submitting, so matches must come from typing alone.
        search.setQuery("lucky sev", false);
        Device.runUntil("the matches", 10000, () -> Device.visibleTexts(results).contains("Lucky Sevens"));
        assertEquals(1, results.getAdapter().getItemCount());
        search.setQuery("zzz", false);
        // Both the visible empty text and an empty adapter are required, so stale results from the
        // last query fail the check.
        Device.runUntil("the no-match view", 10000, () -> none.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 0);
        // Under three characters the list is cleared and nothing is asked.
        search.setQuery("lu", false);
        // A fixed wait, since no answer should come; the empty text stays GONE for queries under
        // three characters.
        Device.run(500);
        assertEquals(View.GONE, none.getVisibility());
        assertEquals(0, results.getAdapter().getItemCount());
        // Before the country lookup has answered, search still lists the matches.
        CountryDetails country = DataController.getInstance().getCountryDetails();
        // The saved details are put back below so later tests in the process see them again.
        DataController.getInstance().setCountryDetails(null);
        search.setQuery("lucky sev", false);
        Device.runUntil("the matches", 10000, () -> Device.visibleTexts(results).contains("Lucky Sevens"));
        DataController.getInstance().setCountryDetails(country);
    }
}
