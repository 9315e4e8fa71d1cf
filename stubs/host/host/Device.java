/*
 * The host's part of running the app: Robolectric stands in for the Android device here.
 * It launches the launcher activity, lets the main looper run while the app's own network threads
 * answer, and starts each activity that the app asks for, as the device would.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class Device {

    /** Lets the main looper run for the given time, as the device's main thread would. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the condition holds, or fails after the timeout. */
    public static void runUntil(String what, long timeoutMillis, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /** Starts the activity of the next intent that the app started, or returns null when there is none. */
    public static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the launcher and follows the activities the app starts until one of the given type is up. */
    public static <T extends Activity> T launch(Class<? extends Activity> launcher, Class<T> target, long timeoutMillis) {
        Activity current = Robolectric.buildActivity(launcher).setup().get();
        return follow(current, target, timeoutMillis);
    }

    /** Follows the activities the app starts from the current one until one of the given type is up. */
    public static <T extends Activity> T follow(Activity current, Class<T> target, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!target.isInstance(current)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + current.getClass().getName() + " waiting for " + target.getName());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Activity next = startNext();
            if (next != null) {
                current = next;
            } else {
                sleep(20);
            }
        }
        return target.cast(current);
    }

    /** The texts of the visible text views under the view, and the descriptions of its pictures, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        } else if (view.getContentDescription() != null && !(view instanceof ViewGroup)) {
            texts.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
