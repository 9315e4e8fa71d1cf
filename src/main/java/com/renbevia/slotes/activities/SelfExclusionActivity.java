/*
 * Lets the user pick a self-exclusion period and sends it through the shared NetworkController as
 * a small JSON key/value fragment. There are two input paths. Three radio rows are read by the
 * toolbar save item. A period spinner's button first shows a warning dialog built by
 * ViewController and sends only after the user confirms. Both paths start the loader before the
 * request, and disableLoader ends it on the UI thread. The activity registers itself with
 * ViewController in onCreate and gives it its context again on every resume.
 */
package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.Spinner;
import com.rey.material.widget.TextView;

/**
 * Acts as its own click listener for the three option rows and its own checked-change listener for
 * the three radio buttons, so both kinds of event go through the selection handling below.
 */
public class SelfExclusionActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private ToolbarManager mToolbarManager;
    private DrawerLayout mDrawerLayout;
    private TextView foreverRow;
    private RadioGroup radioGroup;
    private RadioButton sixMonthRB, oneYearRB, foreverRB;
    private TextView sixMonthRow, oneYearRow;
    private Menu optionsMenu;
    private Spinner selfExclusionPeriodSpinner;
    private Button setExclusionButton;
    private android.widget.TextView sixMonthText, oneYearText, foreverText;
    private String[] selfExclusionPeriodMenu;
    private ArrayAdapter<String> exclusionPeriodSpinnerAdapter;
    private Loader loader;
    /**
     * Kept in a field because the confirm listener passed to showSelfExclusionDialog needs the
     * builder that this same call returns, so it can dismiss the dialog.
     */
    private SimpleDialog.Builder warningDialogBuilder;

    /**
     * Shared controller fetched in onCreate; onResume relies on it being set by then.
     */
    private ViewController viewController;

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared controller back at this activity each time it returns to the
        // foreground, since other screens such as SettingsActivity also set it.
        viewController.setContext(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_exclusion);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        viewController = ViewController.getViewController();

        radioGroup = (RadioGroup) findViewById(R.id.self_exclusion_radio_group);

        loader = (Loader) findViewById(R.id.loading_view);
        sixMonthText = (android.widget.TextView) findViewById(R.id.six_month_text);
        sixMonthRB = (RadioButton) findViewById(R.id.six_month_radio_btn);
        sixMonthRB.setOnCheckedChangeListener(this);

        sixMonthRow = (TextView) findViewById(R.id.six_month_row);
        sixMonthRow.setOnClickListener(this);

        oneYearRB = (RadioButton) findViewById(R.id.one_year_radio_btn);
        oneYearRB.setOnCheckedChangeListener(this);

        oneYearRow = (TextView) findViewById(R.id.one_year_row);
        oneYearRow.setOnClickListener(this);

        oneYearText = (android.widget.TextView) findViewById(R.id.one_year_text);
        foreverRB = (RadioButton) findViewById(R.id.forever_radio_btn);
        foreverRB.setOnCheckedChangeListener(this);
        foreverText = (android.widget.TextView) findViewById(R.id.forever_text);

        foreverRow = (TextView) findViewById(R.id.forever_row);


        // Spinner labels, also used in the warning text; setSelfExclusionMobile maps positions 0,
        // 1 and 2 of this array to six months, one year and 100 years, so the entries must stay in
        // that order.
        selfExclusionPeriodMenu = DataController.getResources().getStringArray(R.array.self_exclusion_period_menu);
        setExclusionButton = (Button) findViewById(R.id.set_exclusion_button);

        selfExclusionPeriodSpinner = (Spinner) findViewById(R.id.self_exclusion_period_spinner);
        exclusionPeriodSpinnerAdapter = new ArrayAdapter<>(this, R.layout.row_spn, selfExclusionPeriodMenu);
        exclusionPeriodSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_dark);
        selfExclusionPeriodSpinner.setAdapter(exclusionPeriodSpinnerAdapter);

        setExclusionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the warning from two resource parts around the lowercased label of the
                // current spinner choice, joined by single spaces; a label "One Year" becomes "...
                // one year ...". The position is read at click time, so it reflects the latest
                // selection.
                String warningMessage = DataController.getResources().getString(R.string.self_exclusion_warning_info_first_part)+" "
                        +selfExclusionPeriodMenu[selfExclusionPeriodSpinner.getSelectedItemPosition()].toLowerCase() + " "
                        +DataController.getResources().getString(R.string.self_exclusion_warning_info_second_part);

                // Nothing is sent until the confirm action runs, which sends the spinner choice
                // and then dismisses the dialog through the builder stored in the field.
                warningDialogBuilder = viewController.showSelfExclusionDialog(getSupportFragmentManager(), warningMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelfExclusionMobile();
                        warningDialogBuilder.getDialog().dismiss();
                    }
                });
            }
        });

        foreverRow.setOnClickListener(this);

        // Registers this activity with the shared controller before the toolbar is set up.
        viewController.setSelfExclusionActivity(this);
        initToolbar();
    }

    /**
     * Required by the toolbar manager listener; group changes need no handling here.
     */
    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {

    }


    /**
     * Installs the toolbar as the action bar and adjusts its layout for the status bar. Its
     * navigation manager always reports the back state, never syncs drawer progress and finishes
     * the activity on a navigation click.
     */
    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar,
                Menu.NONE, R.style.ToolbarRippleStyle
                , R.anim.abc_fade_in
                , R.anim.abc_fade_out);

        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable,
                getSupportFragmentManager(), mToolbar, null) {

            @Override
            public void onNavigationClick() {
                System.out.println("menu click OnNavClick");
                finish();


            }

            @Override
            public boolean isBackState() {
                System.out.println("menu click BACK");

                return true;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {

                System.out.println("menu click shouldSyncDrawerSlidingProgress");
                return false;
            }


        });
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; the caught exception is only logged, so the screen
        // still opens without the up indicator.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        mToolbarManager.registerOnToolbarGroupChangedListener(this);

    }

    /**
     * Shows exactly one of the first three items: index 1 when not on mobile, index 2 on mobile,
     * and index 0 stays hidden in both cases. The inflated menu is kept in optionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_personal_data, menu);

        optionsMenu = menu;

        if (!DataController.isMobile()) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(true);
            menu.getItem(2).setVisible(false);
        } else {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        int id = item.getItemId();


        // The save item reads the radio buttons, not the spinner. Every item press is reported as
        // handled.
        if (id == R.id.data_save) {
            setSelfExclusion();
        } else if (id == R.id.data_info) {
            DialogUtils.showInfoDialog(getSupportFragmentManager(), DataController.getResources().getString(R.string.self_exclusion_info_text_all_self_exclusion_view),
                    DataController.getResources().getString(R.string.title_info));
        }
        return true;
    }

    /**
     * Wraps loader.end() in runOnUiThread so callers off the main thread can stop the loader
     * started by either send path.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    /**
     * Radio-button path. The first checked button wins, tested in the order six months, one year,
     * forever, and forever is sent as 100 years. With none checked, the empty fragment is sent.
     */
    private void setSelfExclusion(){

        String limitString = "";
        if (sixMonthRB.isChecked()) {
            limitString = "\"months\":\"6\"";
        } else if (oneYearRB.isChecked()) {
            limitString = "\"years\":\"1\"";
        } else if (foreverRB.isChecked()) {
            limitString = "\"years\":\"100\"";
        }
        // The loader is started before the request and is not stopped here; it keeps running until
        // disableLoader is called.
        loader.start();
        NetworkController.getNetworkController().setSelfExclusion(limitString);
    }

    /**
     * Spinner path, reached only from the warning dialog's confirm action. Position 0 maps to six
     * months, 1 to one year and 2 to 100 years; any other position leaves the fragment empty.
     */
    private void setSelfExclusionMobile(){
        String limitString = "";
        int spinnerPosition = selfExclusionPeriodSpinner.getSelectedItemPosition();

        switch (spinnerPosition){
            case 0: limitString = "\"months\":\"6\""; break;
            case 1: limitString = "\"years\":\"1\""; break;
            case 2: limitString = "\"years\":\"100\""; break;
            default: break;
        }

        loader.start();
        NetworkController.getNetworkController().setSelfExclusion(limitString);
    }

    /**
     * A row tap clears every option, then checks the matching radio button and switches its label
     * to the highlighted style. Labels are restyled only here and in setAllChildUnchecked.
     */
    @Override
    public void onClick(View v) {
        setAllChildUnchecked();
        switch (v.getId()) {
            case R.id.six_month_row:
                sixMonthRB.setChecked(true);
                sixMonthText.setTextAppearance(this, R.style.TextLimitSmallDark);
                break;

            case R.id.one_year_row:
                oneYearRB.setChecked(true);
                oneYearText.setTextAppearance(this, R.style.TextLimitSmallDark);
                break;

            case R.id.forever_row:
                foreverRB.setChecked(true);
                foreverText.setTextAppearance(this, R.style.TextLimitSmallDark);
                break;
        }
    }

    /**
     * Returns all three buttons and their labels to the unselected state. Both the row click
     * handler and the checked-change handler call it first.
     */
    public void setAllChildUnchecked() {
        sixMonthRB.setChecked(false);
        oneYearRB.setChecked(false);
        foreverRB.setChecked(false);
        sixMonthText.setTextAppearance(this, R.style.TextDarkForPersonalFragment);
        oneYearText.setTextAppearance(this, R.style.TextDarkForPersonalFragment);
        foreverText.setTextAppearance(this, R.style.TextDarkForPersonalFragment);
    }

    /**
     * Clears every option, then gives the button that fired back the state it was just set to,
     * leaving the other two unchecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        setAllChildUnchecked();
        compoundButton.setChecked(isChecked);
    }
}
