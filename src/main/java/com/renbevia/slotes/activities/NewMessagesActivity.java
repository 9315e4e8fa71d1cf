/*
 * Lets the user write a message subject and body and send it through NetworkController, with a
 * loader shown while sending. onCreate falls back to WelcomeViewActivity when DataController has
 * no resources; otherwise it keeps those resources, finds the views and builds a toolbar whose
 * navigation button closes the screen. The toolbar's send item calls sendMessage, and the
 * isMessageSent flag blocks further sends until enableClicking clears it. clearOldDataFromView and
 * disableLoader update the views on the UI thread.
 */
package com.renbevia.slotes.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.EditText;

public class NewMessagesActivity extends ActionBarActivity implements ToolbarManager.OnToolbarGroupChangedListener{
	private EditText msgSubjectEdText, msgBodyEdText;
	private String msgSubject, msgBody;
	private Loader loader;
	private ViewController viewController;
	/**
	 * Static, taken from DataController in onCreate and used for the empty-field toast text.
	 */
	private static Resources resources;
	private View newMessageLayout;
    private DrawerLayout mDrawerLayout;
    private ToolbarManager mToolbarManager;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_messages);
		// Without DataController resources, the welcome screen opens and this Activity finishes
		// with its views and toolbar manager left unset.
		if (DataController.getResources() == null) {
			WelcomeViewActivity.startActivity(this, true);
			finish();
		} else {
			resources = DataController.getResources();
			newMessageLayout = findViewById(R.id.new_message_layout);
			loader = (Loader) findViewById(R.id.loading_view);
			viewController = ViewController.getViewController();
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            initToolbar();
			msgSubjectEdText = (EditText) findViewById(R.id.new_message_subject);
			msgBodyEdText = (EditText) findViewById(R.id.new_message_body);
		}
	}

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setTitle(R.string.new_message_message_view);

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, Menu.NONE, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, mDrawerLayout) {
            public void onNavigationClick() {
                System.out.println("menu click OnNavClick");
                finish();
            }

            public boolean isBackState() {
                System.out.println("menu click BACK");
                return true;
            }

            protected boolean shouldSyncDrawerSlidingProgress() {
                System.out.println("menu click shouldSyncDrawerSlidingProgress");
                return false;
            }
        });

        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    @Override
	protected void onResume() {
		super.onResume();
		// Points ViewController at this Activity each time it comes to the front.
		ViewController.getViewController().setContext(NewMessagesActivity.this);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbarManager.createMenu(R.menu.menu_send_message);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Inflated only beside the item that createMenu added; a repeated prepare pass finds both
        // and adds none. The first send item is then hidden.
        if (menu.size() < 2) {
            getMenuInflater().inflate(R.menu.menu_send_message, menu);
        }
        mToolbarManager.onPrepareMenu();
        menu.findItem(R.id.action_send)
                .setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            sendMessage();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onToolbarGroupChanged(int oldIndex, int newIndex) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    /**
     * Posts to the UI thread, so it can be called from any thread; empties both input fields.
     */
    public void clearOldDataFromView() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				msgSubjectEdText.setText("");
				msgBodyEdText.setText("");
			}
		});
	}

	/**
	 * Re-arms sendMessage after a send; until this runs, further send taps do nothing.
	 */
	public void enableClicking() {
		isMessageSent = false;
	}

	boolean isMessageSent = false;

	public void sendMessage() {
		msgSubject = msgSubjectEdText.getText().toString();
		msgBody = msgBodyEdText.getText().toString();
		// Newlines become spaces, and the cleaned body is written back into the field even when no
		// send follows, e.g. "Hi\nthere" becomes "Hi there".
		msgBody = msgBody.replace("\n"," ");
		msgBodyEdText.setText(msgBody);
		if (!isMessageSent) {
			// Only exactly empty strings are rejected; a subject made of spaces passes.
			if (!msgSubject.equals("") && !msgBody.equals("")) {
				loader.start();
				NetworkController.getNetworkController().sendNewMessage(
						msgSubject, msgBody);
				// Set once the request is issued and kept true until enableClicking, so a second
				// tap while waiting sends nothing.
				isMessageSent = true;
			} else {
				DialogUtils.showToast(NewMessagesActivity.this,
						resources.getString(R.string.fill_all_fields_message_view));
			}
		}
	}

	/**
	 * Stops the loader on the UI thread, so it can be called from any thread.
	 */
	public void disableLoader() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loader.end();
			}
		});
	}

}
