/*
 * Exercises the GameActivity grid against a Backend started once for the class. It covers casino
 * paging, the provider and category filters with their badge, and favourites, including a restart
 * that reloads them from preferences. It also covers a game's details screen with its play and
 * favourite buttons. Each test reaches the grid through casinoGames, which starts from
 * LobbyJobsTest.lobby, so process-wide state such as DataController carries over between tests.
 * The helpers count adapter items, tap cards by title and tick entries in the latest dialog. Waits
 * use Device.runUntil with a timeout, so a missing answer fails instead of hanging.
 */
package com.renbevia.slotes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.thirdview.FilterBadge;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import host.Device;
import standin.Backend;

/** The game lists (casino and favourites), their filters and paging, favourites and a game's details. */
@RunWith(RobolectricTestRunner.class)
public class GamesJobsTest {

    /**
     * Shared by all tests of the class: started before the first one and stopped after the last
     * one.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = new Backend().start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The lobby's "More" of all games: GameActivity with its first page. */
    private static GameActivity casinoGames() {
        // lobby() finishes any earlier lobby and launches again, so each test starts from a fresh
        // lobby while the singletons keep their state.
        MainActivity lobby = LobbyJobsTest.lobby();
        lobby.findViewById(R.id.more).performClick();
        GameActivity games = Device.follow(lobby, GameActivity.class, 10000);
        // Waiting for the full first page of 20 ensures count and tapCard see a loaded grid.
        Device.runUntil("the first page", 10000, () -> count(games) == 20);
        return games;
    }

    /**
     * Package-private so DrawerJobsTest can use it. It reads the adapter's item count, not the
     * laid-out children, so rows scrolled off screen are included.
     */
    static int count(Activity games) {
        return ((RecyclerView) games.findViewById(R.id.game_items_list_view)).getAdapter().getItemCount();
    }

    /**
     * Counts live Volley NetworkDispatcher threads; starting another RequestQueue would add more
     * of them.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * Returns the list of visible texts as its toString, so a badge showing 2 gives "[2]".
     */
    private static String texts(Activity activity, int id) {
        return Device.visibleTexts(activity.findViewById(id)).toString();
    }

    /** Taps a view of the game card that shows the name. */
    private static void tapCard(Activity games, String name, int id) {
        // The short run lets the grid lay out its latest items before its children are searched.
        Device.run(100);
        RecyclerView grid = (RecyclerView) games.findViewById(R.id.game_items_list_view);
        // Only attached children are searched, so a card scrolled out of view is reported as not
        // shown.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if (name.equals(((TextView) card.findViewById(R.id.title)).getText().toString())) {
                card.findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError(name + " is not shown");
    }

    /** Ticks the items in the latest (filter) dialog and presses OK. */
    static void choose(String... items) {
        // The first run lets the dialog appear; the run after OK lets the request for the new
        // filter go out.
        Device.run(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String item : items) {
            Screens.click(dialog.getWindow().getDecorView(), item);
        }
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        Device.run(200);
    }

    @Test
    public void casinoListPagesAndFilters() {
        GameActivity games = casinoGames();
        // Taken after the first page has loaded, so the threads the app has already started form
        // the baseline.
        long dispatchers = dispatchers();
        ((RecyclerView) games.findViewById(R.id.game_items_list_view)).smoothScrollBy(0, 2000);
        Device.runUntil("the next page", 10000, () -> count(games) == 22);
        // Half a second more checks that no further page follows the last one.
        Device.run(500);
        assertEquals(22, count(games));

        FilterBadge providers = (FilterBadge) games.findViewById(R.id.providersBtn);
        providers.performClick();
        choose("Blue Lantern Studio");
        // The provider has 7 games; adding Table Games narrows them to 1, and clearing the
        // provider leaves 5 table games.
        Device.runUntil("the provider's games", 10000, () -> count(games) == 7);
        // The badge's own text, spacing included, shows the number of selected providers.
        assertTrue(Device.visibleTexts(providers).contains("Filtered    1"));

        games.findViewById(R.id.categoriesBtn).performClick();
        choose("Table Games");
        Device.runUntil("the provider's table games", 10000, () -> count(games) == 1);
        assertTrue(texts(games, R.id.game_items_list_view).contains("Blackjack Classic"));

        // Child 1 of the badge clears the provider filter; the category filter stays, so all 5
        // table games are listed.
        providers.getChildAt(1).performClick();
        Device.runUntil("all table games", 10000, () -> count(games) == 5);
        assertTrue(Device.visibleTexts(providers).contains("All providers"));
        // The requests share the app's one queue: no new dispatcher threads.
        assertEquals(dispatchers, dispatchers());
    }

    @Test
    public void favouritesFollowAndSurviveARestart() {
        GameActivity games = casinoGames();
        // Each tap toggles the game's favourite; two different games bring the badge to 2.
        tapCard(games, "Fruit Parade", R.id.favorites_game);
        tapCard(games, "Golden Pharaoh", R.id.favorites_game);
        assertEquals("[2]", texts(games, R.id.text_favorites_count));

        games.findViewById(R.id.item_favorites).performClick();
        // Robolectric records started intents instead of launching them, so the favourites screen
        // is built from that intent; setup runs it through create, start and resume.
        ActivityController<GameActivity> shown = Robolectric.buildActivity(GameActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        GameActivity favourites = shown.get();
        Device.run(300);
        assertTrue(texts(favourites, R.id.title).contains("Favorites"));
        assertEquals(2, count(favourites));
        tapCard(favourites, "Fruit Parade", R.id.favorites_game);
        Device.run(300);
        // Unfavouriting on the favourites screen removes the card at once, taking the count from 2
        // to 1.
        assertEquals(1, count(favourites));
        assertEquals("[1]", texts(favourites, R.id.text_favorites_count));
        // Back on the games, the favourites screen is destroyed after the games resumed: the games still get their lists.
        new Instrumentation().callActivityOnResume(games);
        shown.pause().stop().destroy();
        games.findViewById(R.id.categoriesBtn).performClick();
        choose("Table Games");
        Device.runUntil("the table games", 10000, () -> count(games) == 5);

        // A new process starts with no favourites in memory; the start reads them from the preferences.
        for (GameItem game : new ArrayList<>(DataController.getInstance().getFavoriteList())) {
            DataController.getInstance().removeFavorite(game);
        }
        MainActivity lobby = LobbyJobsTest.lobby();
        // Golden Pharaoh, the one favourite left, was read back from preferences, so the badge
        // shows 1.
        assertEquals("[1]", texts(lobby, R.id.text_favorites_count));
        lobby.findViewById(R.id.favorite_games).performClick();
        GameActivity restored = Device.follow(lobby, GameActivity.class, 10000);
        Device.run(300);
        assertTrue(texts(restored, R.id.game_items_list_view).contains("Golden Pharaoh"));
        tapCard(restored, "Golden Pharaoh", R.id.favorites_game);
        Device.run(300);
        // Removing the last favourite shows the empty text in place of the grid.
        assertTrue(texts(restored, R.id.noGamesTxt).contains("You have no favorite games yet."));
    }

    @Test
    public void detailsOfferPlayAndFavourites() throws Exception {
        GameActivity games = casinoGames();
        // Tapping the thumbnail, not the star, opens the play options dialog.
        tapCard(games, "Lucky Sevens", R.id.thumbnail);
        Device.runUntil("the play options", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.see_details_btn).performClick();
        DetailsActivity details = Device.follow(games, DetailsActivity.class, 10000);
        assertTrue(texts(details, R.id.toolbar).contains("Lucky Sevens"));
        assertTrue(texts(details, R.id.details_provider).contains("BLS"));

        details.findViewById(R.id.details_favorites).performClick();
        assertTrue(texts(details, R.id.details_favorites).contains("Remove from favorites"));
        // The favourite is stored under the game id 1003, while its play URL below carries gameid
        // 4003.
        assertTrue(DataController.getInstance().isFavorite("1003"));
        details.findViewById(R.id.details_favorites).performClick();
        assertTrue(texts(details, R.id.details_favorites).contains("Add to favorites"));

        details.findViewById(R.id.details_play_for_free).performClick();
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), game.getComponent().getClassName());
        // Play for free starts WebViewActivity in fun mode without asking for a sign-in.
        assertTrue(game.getStringExtra("url").contains("gameid=4003&openType=fun"));

        // Clears the earlier play-options dialog, so only a new dialog can satisfy the wait below.
        ShadowDialog.reset();
        details.findViewById(R.id.details_play_now).performClick();
        // Play now as a guest asks for a sign-in; the wait requires a dialog holding a sign_in
        // view.
        Device.runUntil("the sign-in dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.sign_in) != null);
    }
}
