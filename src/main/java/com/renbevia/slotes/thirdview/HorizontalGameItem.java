/*
 * Titled horizontal row of game tiles with a More button. The row's adapter gets its games from
 * setGameList or updateView. Taps on a tile or on More reach the ViewController only once
 * DataController holds options. Without options, a More tap logs an event and requests the options
 * instead. setTitle tags More with the game type that a tap on it opens.
 */
package com.renbevia.slotes.thirdview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.adapters.RecyclerViewAdapter;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.List;

public class HorizontalGameItem extends RelativeLayout implements RecyclerViewAdapter.OnItemClickListener, View.OnClickListener {

    private TextView title;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter recyclerViewAdapter;
    private Button more;
    private TextView moreTxt;
    private Context context;
    private ViewController viewController;

    /**
     * Inflates nothing, so every method below needs the two-argument constructor.
     */
    public HorizontalGameItem(Context context) {
        super(context);
        this.context=context;
    }

    public HorizontalGameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_horizontal_games, this, true);
        title = (TextView) findViewById(R.id.title);
        moreTxt=(TextView) findViewById(R.id.more_txt);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        more= (Button) findViewById(R.id.more);
        more.setOnClickListener(this);
        viewController=ViewController.getViewController();
        initViews();
    }

    private void initViews() {
        recyclerViewAdapter = new RecyclerViewAdapter(getContext());
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewAdapter.setOnItemClickListener(this);
    }

    /**
     * JACKPOT rows hide More and its label but keep their space. The tag set here is what onClick
     * later opens, so call this before the row can be tapped.
     */
    public void setTitle(String titleName,GameTypesEnum gameTypesEnum) {
        if (gameTypesEnum ==GameTypesEnum.JACKPOT){
            more.setVisibility(INVISIBLE);
            moreTxt.setVisibility(INVISIBLE);
        }
        title.setText(titleName);
        more.setTag(gameTypesEnum);
    }

    /**
     * Hands the list over without notifying the adapter; updateView does both.
     */
    public void setGameList(List<GameItem> gameList) {
        recyclerViewAdapter.setGameItemList(gameList);
    }

    public void updateView(List gameList){
        recyclerViewAdapter.setGameItemList(gameList);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerViewAdapter.ItemHolder item, int position) {
        // The tapped holder's tag carries its GameItem; a tap does nothing until options have
        // loaded.
        GameItem gameItem = (GameItem) item.getTag();
        if (DataController.getInstance().getOptions()!=null){
         ViewController.getViewController().playOptionClick(getContext(), gameItem);
        }
    }

    public void notifyAdapter() {
        recyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (DataController.getInstance().getOptions()!=null){
            viewController.startGameActivity(context, (GameTypesEnum) v.getTag() ,false);
        }else {
            // With no options yet, the tap is logged as a custom event and the options are
            // requested instead of opening a screen.
            Answers.getInstance().logCustom(new CustomEvent("Event On more option click:"));
            NetworkController.getNetworkController().getOptions();
        }
    }
}
