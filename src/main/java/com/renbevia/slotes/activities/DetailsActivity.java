/*
 * Reads its game from the static gameItem field and closes at once when that field is null.
 * onCreate fills the image, provider and title and wires three buttons. onResume registers the
 * activity with the shared ViewController and asks for a balance update, and onDestroy clears that
 * registration, so the controller can reach setBalanceOnToolBar only while this screen exists.
 */
package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.slots.GameItem;
import com.squareup.picasso.Picasso;

/**
 * Details of one game, with the same actions as the play options dialog: play for real money,
 * play for free, and add to or remove from the favorites.
 */
public class DetailsActivity extends AppCompatActivity {

    /**
     * Set by ViewController.startDetailsActivity before the launch.
     */
    public static GameItem gameItem;

    private ViewController viewController;
    private TextView balance;
    private TextView currencySymbol;
    private TextView favoritesButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Fetched before the null check because finish() in onCreate skips onResume but still runs
        // onDestroy, which needs the controller.
        viewController = ViewController.getViewController();
        if (gameItem == null) {
            finish();
            return;
        }
        initToolbar();

        ImageView image = (ImageView) findViewById(R.id.details_image);
        // Picasso loads the icon in the background and sets it into the view when it is ready.
        Picasso.with(this).load(gameItem.getIcon1()).into(image);
        ((TextView) findViewById(R.id.details_provider)).setText(gameItem.getProvider());

        findViewById(R.id.details_play_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-in users get the real-money start with their auth token and the game base
                // URL, after the item is stored as the current selection; everyone else gets the
                // sign-in dialog.
                if (DataController.getInstance().isSignIn()) {
                    DataController.getInstance().setCurrentSelectedGameItem(gameItem);
                    viewController.startGameForRealMoney(
                            DataController.getInstance().getProfileData().getUserProfileGlobal().getAuthToken(),
                            DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getGameBaseUrl());
                } else {
                    viewController.showSignInDialog();
                }
            }
        });
        findViewById(R.id.details_play_for_free).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free play skips the sign-in check and passes the game's external id.
                viewController.startGameForFree(DetailsActivity.this, gameItem.getExternalGameId(),
                        DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getGameBaseUrl());
            }
        });
        favoritesButton = (TextView) findViewById(R.id.details_favorites);
        setFavoritesText();
        favoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the favorite first and updates the label last, so isFavorite already
                // reflects the change when the text is chosen.
                DataController.getInstance().addOrRemoveFavorite(gameItem);
                DataController.getInstance().putFavoritesArray();
                viewController.updateFavoriteCount();
                viewController.updateFavoriteRemove();
                setFavoritesText();
            }
        });
    }

    private void initToolbar() {
        balance = (TextView) findViewById(R.id.balance_value);
        currencySymbol = (TextView) findViewById(R.id.currency_symbol);
        ((TextView) findViewById(R.id.title)).setText(gameItem.getName());
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void setFavoritesText() {
        // The label names what the next tap does: remove when the id is already a favorite, add
        // otherwise.
        favoritesButton.setText(DataController.getInstance().isFavorite(gameItem.getId())
                ? R.string.remove_from_favorites : R.string.add_to_favorites);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setDetailsActivity(this);
        viewController.setContext(this);
        // Called after registration, so the controller already points at this activity when it
        // runs.
        viewController.updateBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the controller no longer holds this destroyed activity.
        viewController.setDetailsActivity(null);
    }

    public void setBalanceOnToolBar(final String balanceValue, final String currency) {
        // Any null view or value skips the update; the views are still null if onCreate ended
        // before initToolbar.
        if (balance != null && balanceValue != null && currencySymbol != null && currency != null) {
            // runOnUiThread lets this method be called from any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    balance.setText(balanceValue);
                    currencySymbol.setText(currency);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts as back; the superclass result is still returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
