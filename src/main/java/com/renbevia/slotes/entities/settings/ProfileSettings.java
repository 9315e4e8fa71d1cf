/*
 * Declares an empty class with no fields or methods.
 */
package com.renbevia.slotes.entities.settings;

public class ProfileSettings {
}
