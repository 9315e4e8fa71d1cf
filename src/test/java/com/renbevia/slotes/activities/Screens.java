package com.renbevia.slotes.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.Device;

/**
 * The device's part for the job tests: the activities on screen (the top one last), started,
 * stopped, resumed and destroyed as the app starts and finishes them.
 */
class Screens {

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Launches the launcher and runs until the lobby is on top. */
    MainActivity start() {
        launch();
        until("the lobby", () -> top() instanceof MainActivity);
        return (MainActivity) top();
    }

    void launch() {
        screens.add(Robolectric.buildActivity(com.valtavik.MainActivity.class).setup());
    }

    Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    /** Lets the app run until the condition holds. */
    void until(String what, BooleanSupplier condition) {
        Device.runUntil(what, 30000, () -> {
            device();
            return condition.getAsBoolean();
        });
    }

    void click(View view) {
        view.performClick();
        until("the click to be handled", () -> true);
    }

    static List<String> texts(Activity activity) {
        return Device.visibleTexts(activity.getWindow().getDecorView());
    }

    /** Clicks the first view under root that shows the text and takes the click; false when none does. */
    static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the dialog on screen, if any. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? Device.visibleTexts(dialog.getWindow().getDecorView()) : new ArrayList<String>();
    }

    /** Runs until a dialog shows the text, then closes it with its button. */
    void dismiss(String text) {
        until("a dialog that says " + text, () -> dialogTexts().contains(text));
        click(dialogView(com.renbevia.slotes.R.id.dialog_btn));
    }

    /** The view of the given id in the dialog on screen, once there is one. */
    View dialogView(int id) {
        until("a dialog with view " + id, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private void device() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : screens) {
                    c.get().finish();
                }
            }
            close();
            if (!screens.isEmpty()) {
                screens.get(screens.size() - 1).pause().stop();
            }
            try {
                screens.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        close();
    }

    /**
     * Destroys the finished activities. As on a device, a finished top one is paused, the one that
     * comes on top is resumed, and only then is the closed one stopped and destroyed.
     */
    private void close() {
        int top = screens.size() - 1;
        ActivityController<? extends Activity> closedTop = null;
        for (int i = top; i >= 0; i--) {
            ActivityController<? extends Activity> c = screens.get(i);
            if (c.get().isFinishing()) {
                screens.remove(i);
                if (i == top) {
                    closedTop = c.pause();
                } else {
                    c.destroy();
                }
            }
        }
        if (closedTop != null) {
            if (!screens.isEmpty()) {
                screens.get(screens.size() - 1).restart().resume();
            }
            closedTop.stop().destroy();
        }
    }
}
