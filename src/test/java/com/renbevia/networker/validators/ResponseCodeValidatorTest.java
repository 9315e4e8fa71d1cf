/*
 * Checks, under Robolectric with a bare Application, that the ResponseCodeValidator from
 * getInstance returns null for swarm code "99" and for a reply whose result is 0.
 */
package com.renbevia.networker.validators;

import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the module needs no app of its own
public class ResponseCodeValidatorTest {

    /**
     * Each test method gets a new class instance, so this runs after Robolectric has set up the
     * application.
     */
    private final ResponseCodeValidator validator =
            ResponseCodeValidator.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void swarmCodes() {
        assertNull(validator.getSwarmCodeInfo("99"));
    }

    @Test
    public void replyResults() {
        assertNull(validator.validateBasaltResponseCode("{\"result\":0,\"details\":{}}"));
    }
}
