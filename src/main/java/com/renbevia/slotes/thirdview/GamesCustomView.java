/*
 * Layout that fills itself from layout_games and puts the favorites icon on its favorites_main
 * text view. Only the constructor that takes attributes does this; the one that takes just a
 * context leaves the layout empty.
 */
package com.renbevia.slotes.thirdview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.utils.IconsUtils;

public class GamesCustomView extends RelativeLayout {

    public GamesCustomView(Context context) {
        super(context);
    }

    public GamesCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_games,this,true);
        TextView favoritesIcon=(TextView)findViewById(R.id.favorites_main);
       IconsUtils.setIcon(favoritesIcon, DataController.iconsContainer.icon_s_favorites, IconsTypeEnum.icon_s_favorites);

    }
}
