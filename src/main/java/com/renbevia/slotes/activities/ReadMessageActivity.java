/*
 * Shows inbox or sent messages full-screen in a swipeable pager, opening at the position passed in
 * the intent extras, and marks inbox messages read as the user swipes to them. onCreate reads the
 * extras, sets up a back-arrow toolbar whose tap finishes the activity, then initInfo takes the
 * chosen list from DataController. A null list sends the user to the welcome screen and finishes;
 * an empty list leaves the pager without an adapter.
 */
package com.renbevia.slotes.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.renbevia.loginregistration.entity.Message;
import com.renbevia.slotes.R;
import com.renbevia.slotes.adapters.FullScreenMessageAdapter;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.rey.material.app.ToolbarManager;

import java.util.List;

public class ReadMessageActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    private static Resources resources;
    private FullScreenMessageAdapter fullScreenMsgAdapter;
    private ViewPager pager;
    private List<Message> messagesList;
    private int itemPosition;
    private DrawerLayout mDrawerLayout;
    private String fragmentTitle;
    private ViewController viewController;
    private ToolbarManager mToolbarManager;
    /**
     * Chooses the inbox over the sent list and allows marking as read; it stays false when the
     * intent has no extras.
     */
    private boolean isFromInbox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_message);
        resources = DataController.getResources();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            isFromInbox = bundle.getBoolean("isFromInbox");
            // The value is unboxed, so whenever extras exist the caller must put an int under
            // ItemPosition or this throws.
            itemPosition = (int) bundle.get("ItemPosition");
            fragmentTitle = (String) bundle.get("FragmentTitle");
        }
        viewController = ViewController.getViewController();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        initToolbar();
        pager = (ViewPager) findViewById(R.id.pager);
        initInfo();
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        //set title in toolbar
        actionBar.setTitle(R.string.menu_view_messages);
        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, Menu.NONE, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        // Because isBackState returns true and drawer sliding is not synced, the icon stays a back
        // arrow and a tap just closes the screen.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, mDrawerLayout) {
                    @Override
                    public void onNavigationClick() {
                        System.out.println("menu click OnNavClick");
                        ReadMessageActivity.this.finish();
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
                }
        );
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Points the shared ViewController at this activity each time it returns to the
        // foreground.
        ViewController.getViewController().setContext(this);
    }

    @Override
    public void onToolbarGroupChanged(int previousGroupId, int currentGroupId) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    /**
     * Load inbox or sent messages and show them in the pager
     */
    public void initInfo() {
        if (isFromInbox) {
            messagesList = DataController.getInstance().getInboxMessages();
        } else messagesList = DataController.getInstance().getSentMessages();

        // A null list means the message data is not loaded, unlike an empty list, which just
        // leaves nothing to show.
        if (messagesList != null) {
            if (messagesList.size() > 0)
                drawMessagesItemsList();
        }
        else {
            WelcomeViewActivity.startActivity(this,true);
            this.finish();
        }
    }

    private void drawMessagesItemsList() {
        fullScreenMsgAdapter = new FullScreenMessageAdapter(this, messagesList);
        pager.setAdapter(fullScreenMsgAdapter);
        // The listener is added after the jump to itemPosition, so opening the screen does not
        // mark the first shown message through changeState; only later page selections do.
        pager.setCurrentItem(itemPosition);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Each page the user lands on passes its index into messagesList to changeState.
                changeState(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Set message state to read
     *
     * @param checkedPosition
     */
    public void changeState(int checkedPosition) {
        // Only inbox messages are marked; info messages and messages already read are skipped.
        // The inbox fragment is updated at the same index, so both lists must share the same ordering.
        Message item = messagesList.get(checkedPosition);
        if (isFromInbox && !item.isInfo() && !item.isChecked()) {
            // The server request and the local update are issued together, and neither result is
            // checked here.
            NetworkController.getNetworkController().readUserMessage(item.getId());
            ViewController.getViewController().getInboxMessagesFragment().changeState(checkedPosition);
        }
    }
}
