/*
 * Shows the account's deposit limits and lets the user edit them. On creation it starts the loader
 * and asks NetworkController for the current limits, and setDepositLimitsValue copies
 * DataController's stored limits into a read-only layout and an edit layout. changeView
 * cross-fades between the two layouts, while the options menu and the cancel button keep item
 * visibility in step with the current mode. Saving requires the day, week and month fields to be
 * filled, then sends them as a DepositLimits to NetworkController with the loader running;
 * disableLoader ends the loader from any thread.
 */
package com.renbevia.slotes.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

public class DepositLimitsActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    private TextView singleDeposit;
    private TextView dayDeposit;
    private EditText dayDepositEdit;
    private TextView weekDeposit;
    private EditText weekDepositEdit;
    private TextView monthDeposit;
    private EditText monthDepositEdit;
    private Button cancelButton;
    private Button setLimitsButton;

    private Loader loader;

    /**
     * Set in onCreateOptionsMenu. cancelEdit and the edit branch of onOptionsItemSelected index
     * into this menu, so they need it to have been created first.
     */
    private Menu optionsMenu;

    private ViewController viewController;

    /**
     * Two alternative layouts, one with the editable fields and one with the saved values;
     * changeView keeps one visible and the other GONE.
     */
    private LinearLayout editView;
    private LinearLayout savedView;

    private ToolbarManager mToolbarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit_limits);
        editView = (LinearLayout) findViewById(R.id.editable_data);
        savedView = (LinearLayout) findViewById(R.id.saved_data);
        viewController = ViewController.getViewController();
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        loader = (Loader) findViewById(R.id.loading_view);
        dayDepositEdit = (EditText) findViewById(R.id.edit_day_value);
        weekDepositEdit = (EditText) findViewById(R.id.edit_week_value);
        monthDepositEdit = (EditText) findViewById(R.id.edit_mount_value);
        singleDeposit = (TextView) findViewById(R.id.amount_value);
        dayDeposit = (TextView) findViewById(R.id.day_amount_value);
        weekDeposit = (TextView) findViewById(R.id.week_amount_value);
        monthDeposit = (TextView) findViewById(R.id.mount_value);
        setLimitsButton = (Button) findViewById(R.id.set_limits);

        setLimitsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDepositLimits();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the menu items first, then flips the layout back from edit mode.
                cancelEdit();
                changeView();
            }
        });

        // setFilters replaces any filters declared in the layout, so only the currency filter
        // applies to these fields.
        dayDepositEdit.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});
        weekDepositEdit.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});
        monthDepositEdit.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});

        viewController.setDepositLimitsActivity(this);

        // The loader stays up from here until disableLoader ends it.
        loader.start();
        NetworkController.getNetworkController().getDepositLimits();

        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);

    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {
    }

    private void initToolbar() {
        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, Menu.NONE, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);

        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, null) {
            @Override
            public void onNavigationClick() {
                DepositLimitsActivity.this.finish();
            }

            public boolean isBackState() {
                return true;

            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return false;
            }
        });

        ActionBar actionBar = getSupportActionBar();
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        mToolbarManager.registerOnToolbarGroupChangedListener(this);

    }

    /**
     * Returns the menu to view mode, with the first item shown and the second hidden. optionsMenu
     * must already be set.
     */
    public void cancelEdit() {
        optionsMenu.getItem(0).setVisible(true);
        optionsMenu.getItem(1).setVisible(false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_personal_data, menu);

        optionsMenu = menu;
        // Item visibility depends on the device type. When isMobile is false, the first item keeps
        // its inflated state and the second and third are hidden; when it is true, only the third
        // is visible.
        if (!DataController.isMobile()) {
            optionsMenu.getItem(1).setVisible(false);
            optionsMenu.getItem(2).setVisible(false);
        } else {
            optionsMenu.getItem(0).setVisible(false);
            optionsMenu.getItem(1).setVisible(false);
            optionsMenu.getItem(2).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Entering edit mode swaps the layouts, hides the tapped item and shows the second menu
        // item; cancelEdit reverses these item changes.
        if (id == R.id.data_edit) {
            changeView();
            item.setVisible(false);
            optionsMenu.getItem(1).setVisible(true);

        } else if (id == R.id.data_save) {
            // the loader is started only once the input is valid
            saveDepositLimits();


        } else if (id == R.id.data_info) {

            DialogUtils.showInfoDialog(getSupportFragmentManager(), DataController.getResources().getString(R.string.info_text_deposit_limits_view), DataController.getResources().getString(R.string.deposit_limits_info));

        }
        // Returns true for every selection, marking the event as handled.
        return true;
    }

    /**
     * All three edit fields must be non-empty; otherwise an error dialog appears and nothing is
     * sent. Example: day "50", week "200" and an empty month show the fill-all-fields error, while
     * with month "800" a DepositLimits carrying the three strings is sent and the loader starts.
     * The single-deposit limit is not set here.
     */
    private void saveDepositLimits() {
        if (!dayDepositEdit.getText().toString().isEmpty() &&
                !weekDepositEdit.getText().toString().isEmpty() &&
                !monthDepositEdit.getText().toString().isEmpty()) {

            DepositLimits depositLimits = new DepositLimits();
            depositLimits.setMaxDayDeposit(dayDepositEdit.getText().toString().equals("") ? "0" : dayDepositEdit.getText().toString());
            depositLimits.setMaxWeekDeposit(weekDepositEdit.getText().toString().equals("") ? "0" : weekDepositEdit.getText().toString());
            depositLimits.setMaxMonthDeposit(monthDepositEdit.getText().toString().equals("") ? "0" : monthDepositEdit.getText().toString());
            loader.start();
            NetworkController.getNetworkController().setDepositLimits(depositLimits);


        } else {
            DialogUtils.showErrorDialog(getSupportFragmentManager(), getString(R.string.fill_all_fields_message_view), false);
        }
    }

    /**
     * Animate the views
     */
    public void changeView() {
        View showView, hideView;

        // Whichever layout is GONE gets shown and the other hidden, so each call flips the mode.
        // Example: if editView is GONE, it fades in while savedView fades out over 1000 ms.
        if (editView.getVisibility() == View.GONE) {
            showView = editView;
            hideView = savedView;
        } else {
            showView = savedView;
            hideView = editView;
        }
        // Starting at alpha 0 and making the view visible before animating lets it fade in rather
        // than appear at once.
        showView.setAlpha(0f);
        showView.setVisibility(View.VISIBLE);

        // Clearing the listener matters because a ViewPropertyAnimator keeps its listener. If this
        // view was hidden by the previous call, the old listener would set it GONE at the end of
        // this fade-in.
        showView.animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(null);


        // A final copy is needed for the anonymous listener to refer to the view.
        final View finalHideView = hideView;
        hideView.animate()
                .alpha(0f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view is removed from the layout only after the fade finishes, so the
                        // cross-fade stays visible.
                        finalHideView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * disable loader
     */
    public void disableLoader() {
        // runOnUiThread lets callers on any thread end the loader.
        runOnUiThread(new Runnable() {
            public void run() {
                loader.end();
            }
        });
    }

    /**
     * Copies the limits from DataController into the saved labels on the UI thread, and also into
     * the edit fields, except for the single deposit. A null limits object or a missing label view
     * leaves the screen unchanged, and null values become empty text.
     */
    public void setDepositLimitsValue() {
        runOnUiThread(new Runnable() {
            public void run() {
                DepositLimits depositLimits = DataController.getInstance().getDepositLimits();
                if (singleDeposit != null && dayDeposit != null && weekDeposit != null && monthDeposit != null) {
                    if (depositLimits != null) {
                        singleDeposit.setText(depositLimits.getMaxSingleDeposit() != null ? depositLimits.getMaxSingleDeposit() : "");
                        dayDeposit.setText(depositLimits.getMaxDayDeposit() != null ? depositLimits.getMaxDayDeposit() : "");
                        weekDeposit.setText(depositLimits.getMaxWeekDeposit() != null ? depositLimits.getMaxWeekDeposit() : "");
                        monthDeposit.setText(depositLimits.getMaxMonthDeposit() != null ? depositLimits.getMaxMonthDeposit() : "");

                        dayDepositEdit.setText(depositLimits.getMaxDayDeposit() != null ? depositLimits.getMaxDayDeposit() : "");
                        weekDepositEdit.setText(depositLimits.getMaxWeekDeposit() != null ? depositLimits.getMaxWeekDeposit() : "");
                        monthDepositEdit.setText(depositLimits.getMaxMonthDeposit() != null ? depositLimits.getMaxMonthDeposit() : "");
                    }
                }
            }
        });
    }
}
