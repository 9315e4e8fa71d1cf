/*
 * Applies an icon font to a TextView: it takes the Typeface mapped to the icon type in
 * IconsContainer, sets that typeface, then sets the spanned glyph text.
 */
package com.renbevia.slotes.utils;

import android.graphics.Typeface;
import android.text.Spanned;
import android.widget.TextView;

import com.renbevia.slotes.controllers.containers.IconsContainer;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;

public class IconsUtils {

    public static void setIcon(TextView textView, Spanned iconValue, IconsTypeEnum iconName) {
        Typeface typeface = IconsContainer.mapper.get(iconName);
        textView.setTypeface(typeface);
        textView.setText(iconValue);
    }
}
