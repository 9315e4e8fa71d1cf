/*
 * Feeds a RecyclerView with game cards, each showing a name, an icon image loaded by Picasso and a
 * favorite toggle. onCreateViewHolder inflates a card and hands the adapter to its ItemHolder. A
 * click anywhere on the card then reaches whichever OnItemClickListener is set on the adapter at
 * click time. onBindViewHolder fills a holder from the GameItem at its position and wires up the
 * favorite view. A favorite click flips the icon and color from the current DataController state,
 * toggles the favorite, then asks ViewController to refresh the favorite count and the horizontal
 * adapter.
 */
package com.renbevia.slotes.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.utils.IconsUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemHolder> {

    private LayoutInflater layoutInflater;
    private List<GameItem> gameItemList;
    private OnItemClickListener onItemClickListener;

    private FragmentManager fm;
    private DataController dataController;
    private Context mContext;

    /**
     * Replaces the backing list; getItemCount treats a null list as empty.
     */
    public void setGameItemList(List<GameItem> gameItemList) {
        this.gameItemList = gameItemList;
    }

    public RecyclerViewAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        // Starts with an empty list, so the count is 0 until setGameItemList is called.
        gameItemList = new ArrayList<>();
        dataController = DataController.getInstance();
    }

    @Override
    public RecyclerViewAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_cardview, parent, false);
        return new ItemHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewAdapter.ItemHolder holder, int position) {
        final GameItem currentGame = gameItemList.get(position);
        // A null entry still counts as a position, but its holder is not rebound and keeps what it
        // showed before.
        if (currentGame != null) {

            // The GameItem is also stored as the name view's tag, so ItemHolder.getTag can hand it
            // back to click handlers.
            holder.setItemName(currentGame.getName(), currentGame);

            // The bar is shown on each bind and hidden only when Picasso reports success; on error
            // it stays visible.
            holder.progressBar.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(currentGame.getIcon1()).into(holder.gameImage, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                }
            });

            holder.favorites.setTag(currentGame);
            // The bind-time icon and color mirror the stored favorite state: the selected icon in
            // gold when the game is a favorite, the plain icon in the normal text color otherwise.
            if (DataController.getInstance().isFavorite(currentGame.getId())) {
                IconsUtils.setIcon(holder.favorites, DataController.iconsContainer.icon_s_favorites_selected, IconsTypeEnum.icon_s_favorites_selected);
                holder.favorites.setTextColor(ContextCompat.getColor(mContext, R.color.gold));
            } else {
                IconsUtils.setIcon(holder.favorites, DataController.iconsContainer.icon_s_favorites, IconsTypeEnum.icon_s_favorites);
                holder.favorites.setTextColor(ContextCompat.getColor(mContext, R.color.game_item_text_color));
            }
            holder.favorites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read before addOrRemoveFavorite, so each branch shows the
                    // opposite of it: for example, a game that was a favorite gets the plain icon
                    // and is then removed.
                    if (DataController.getInstance().isFavorite(currentGame.getId())) {
                        IconsUtils.setIcon(holder.favorites, DataController.iconsContainer.icon_s_favorites, IconsTypeEnum.icon_s_favorites);
                        holder.favorites.setTextColor(ContextCompat.getColor(mContext, R.color.game_item_text_color));
                    } else {
                        IconsUtils.setIcon(holder.favorites, DataController.iconsContainer.icon_s_favorites_selected, IconsTypeEnum.icon_s_favorites_selected);
                        holder.favorites.setTextColor(ContextCompat.getColor(mContext, R.color.gold));
                    }
                    dataController.addOrRemoveFavorite(currentGame);
                    // Other views are refreshed only after the toggle, so they see the new
                    // favorite set.
                    ViewController.getViewController().updateFavoriteCount();
                    ViewController.getViewController().updateHorizontalAdapter();
                }
            });

        }
    }
    @Override
    public int getItemCount() {
        return (gameItemList == null) ? 0 : gameItemList.size();
    }

    ///////////////////////////////// VIEWHOLDER ////////////////////////////////////////////
    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textItemName,favorites;
        private ProgressBar progressBar;
        private ImageView gameImage;
        /**
         * Kept so onClick reads the adapter's listener when the click happens; a listener set
         * after holders exist still takes effect.
         */
        private RecyclerViewAdapter parent;

        public ItemHolder(View itemView, RecyclerViewAdapter parent) {
            super(itemView);
            // The whole card is clickable; the favorite view has its own listener, set during
            // binding.
            itemView.setOnClickListener(this);
            this.parent = parent;
            textItemName = (TextView) itemView.findViewById(R.id.item_name);

            favorites = (TextView) itemView.findViewById(R.id.favorites_main);
            gameImage = (ImageView) itemView.findViewById(R.id.image);
            progressBar = (ProgressBar) itemView.findViewById(R.id.loading_bar_horizontal_game);
        }

        public void setItemName(CharSequence name, GameItem gameItem) {
            textItemName.setText(name);
            textItemName.setTag(gameItem);
        }

        public CharSequence getItemName() {
            return textItemName.getText();
        }

        @Override
        public void onClick(View v) {
           final OnItemClickListener listener = parent.getOnItemClickListener();
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the item was
                // removed or a layout is pending; it is passed on unchanged.
                listener.onItemClick(this, getAdapterPosition());
            }

        }
        /**
         * Returns the GameItem stored by setItemName, typed as Object, or null before the first
         * bind.
         */
        public Object getTag(){
            return  textItemName.getTag();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Receives the clicked holder, whose getTag yields its GameItem, and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerViewAdapter.ItemHolder item, int position);
    }
}
