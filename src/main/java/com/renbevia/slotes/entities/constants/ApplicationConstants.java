/*
 * Takes the app resources, but its constructor does no work.
 */
package com.renbevia.slotes.entities.constants;

import android.content.res.Resources;

public class ApplicationConstants {

    public ApplicationConstants(Resources res) {

    }
}
