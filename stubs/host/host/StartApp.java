/*
 * The start command's host (README, "Start"): starts the backend stand-in, launches
 * com.valtavik.MainActivity on Robolectric's device, follows the activities the app starts to the
 * lobby and prints what the lobby shows. It does the host's part and no more.
 */
package host;

import android.app.Activity;

import com.renbevia.slotes.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** How long the lobby runs after it opens, in milliseconds, so its lists and slider fill. */
    private static final long SETTLE = 5000;

    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        backend.start();
        try {
            Activity lobby = Device.launch(com.valtavik.MainActivity.class, MainActivity.class, 60000);
            Device.run(SETTLE);
            System.out.println("=== " + lobby.getClass().getName() + " shows:");
            for (String text : Device.visibleTexts(lobby.getWindow().getDecorView())) {
                System.out.println(text);
            }
        } finally {
            backend.stop();
        }
    }
}
