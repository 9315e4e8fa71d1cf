/*
 * Feeds a RecyclerView with game tiles, each showing a name, a Picasso-loaded thumbnail with a
 * spinner, and a favourites toggle. Favourite state is read from and written through the
 * DataController singleton, after which ViewController is told to refresh its favourite count and
 * removal views. Tapping a thumbnail hands the game to ViewController.playOptionClick. The list
 * can be replaced, appended to, or null, which counts as empty.
 */
package com.renbevia.slotes.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

public class GamesListAdapter extends RecyclerView.Adapter<GamesListAdapter.MyViewHolder> {

    private Context mContext;
    private List<GameItem> gameItems;
    private DataController dataController;
    private int selectedColor, defaultColor;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title ;
        public ImageView thumbnail;
        public TextView favorites;
        public ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            favorites = (TextView) view.findViewById(R.id.favorites_game);
            progressBar = (ProgressBar) view.findViewById(R.id.loading_bar_game);
        }
    }


    /**
     * The given list is kept by reference, not copied, so later appends through addGameItemList
     * change it.
     */
    public GamesListAdapter(Context mContext, List<GameItem> gameItems) {
        this.mContext = mContext;
        this.gameItems = gameItems;
        dataController = DataController.getInstance();
    }

    /**
     * A null argument, or no list yet, first resets gameItems to a new empty list, so
     * addGameItemList(null) clears the grid: with 5 games loaded it leaves 0. Otherwise the items
     * are appended in place to the current list.
     */
    public void addGameItemList(List<GameItem> gameItemList) {
        if(gameItems == null || gameItemList == null) {
            gameItems = new ArrayList<>();
        }

        if(gameItemList != null) {
            gameItems.addAll(gameItemList);
        }

        notifyDataSetChanged();
    }

    /**
     * Null is accepted, since getItemCount treats a null list as empty.
     */
    public void setGameItemList(List<GameItem> gameItemList) {
        gameItems = gameItemList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_games_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final GameItem currentGame = gameItems.get(position);
        // A null entry leaves the recycled holder's previous title, image and listeners as they
        // were.
        if (currentGame != null) {
            holder.title.setText(currentGame.getName());
            // The spinner is hidden only in onSuccess; after a load error it stays visible.
            holder.progressBar.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(currentGame.getIcon1()).into(holder.thumbnail, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });
            IconsUtils.setIcon(holder.favorites, DataController.iconsContainer.icon_s_favorites,IconsTypeEnum.icon_s_favorites);
            holder.favorites.setTag(currentGame);
            // The game rides on the favourites view's tag, and the icon and colour follow the
            // current state, with gold marking a favourite.
            if (DataController.getInstance().isFavorite(currentGame.getId())) {
                IconsUtils.setIcon(holder.favorites, DataController.iconsContainer.icon_s_favorites_selected,
                        IconsTypeEnum.icon_s_favorites_selected);
                holder.favorites.setTextColor(ContextCompat.getColor(mContext , R.color.gold));
            } else {
                IconsUtils.setIcon(holder.favorites, DataController.iconsContainer.icon_s_favorites,
                        IconsTypeEnum.icon_s_favorites);
                holder.favorites.setTextColor(ContextCompat.getColor(mContext , R.color.game_item_text_color));
            }

            holder.favorites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is chosen from the state before the toggle, so it already shows the
                    // new state: a tapped favourite turns plain and a plain one turns gold. Only
                    // then is the game added or removed, the favourites array put back through
                    // DataController, and ViewController's favourite views refreshed.
                    if (DataController.getInstance().isFavorite(currentGame.getId())) {
                        IconsUtils.setIcon(holder.favorites, DataController.iconsContainer.icon_s_favorites,
                                IconsTypeEnum.icon_s_favorites);
                        holder.favorites.setTextColor(ContextCompat.getColor(mContext , R.color.game_item_text_color));
                    } else {
                        IconsUtils.setIcon(holder.favorites, DataController.iconsContainer.icon_s_favorites_selected,
                                IconsTypeEnum.icon_s_favorites_selected);
                        holder.favorites.setTextColor(ContextCompat.getColor(mContext , R.color.gold));
                    }
                    dataController.addOrRemoveFavorite(currentGame);
                    DataController.getInstance().putFavoritesArray();
                    ViewController.getViewController().updateFavoriteCount();
                    ViewController.getViewController().updateFavoriteRemove();
                }
            });
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewController.getViewController().playOptionClick(mContext, currentGame);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe, so a list set to null shows no rows instead of failing.
        return gameItems == null ? 0 : gameItems.size();
    }

    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            return false;
        }
    }
}
