/*
 * Runs a game search: a query of three or more trimmed characters is URL-encoded and sent through
 * NetworkController, and the results appear in a grid. Results do not come back through the query
 * listener. setGameItemsArray stores a list, and updateAllViewsGames pushes it into the adapter on
 * the main activity's UI thread and toggles the no-games text. newInstance sets
 * MainActivity.isSearchFragment and registers the fragment with ViewController before any view
 * exists. The close and back buttons hide the keyboard and leave through the main activity's
 * onBackPressed.
 */
package com.renbevia.slotes.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.MainActivity;
import com.renbevia.slotes.adapters.GamesListAdapter;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.slots.GameItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchFragment extends Fragment {

    private SearchView searchView;
    private ImageView backSearch;
    private RecyclerView recyclerView;
    private GamesListAdapter gamesAdapter;
    private ArrayList<GameItem> gameItemsArray;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView noGamesTxtSearchFragment;
    private EditText searchEditText;
    private RelativeLayout relativeLayout;

    public SearchFragment() {

    }

    public static SearchFragment newInstance() {
        // The static flag and the ViewController registration are set here, before the fragment is
        // attached or has a view.
        MainActivity.isSearchFragment = true;
        SearchFragment fragment = new SearchFragment();
        ViewController.getViewController().setSearchFragment(fragment);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        searchView = (SearchView) view.findViewById(R.id.search_frag);
        // Starts expanded, so the text field shows without a tap on the search icon.
        searchView.setIconified(false);
        backSearch = (ImageView) view.findViewById(R.id.back_search);
        recyclerView = (RecyclerView) view.findViewById(R.id.game_items_list_view_search_fragment);
        noGamesTxtSearchFragment = (TextView) view.findViewById(R.id.no_games_txt_search_fragment);

        int options = searchView.getImeOptions();

        // OR-ing the flag keeps the existing IME options and also stops the full-screen extract
        // editor from covering the screen in landscape.
        searchView.setImeOptions(options | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        relativeLayout = (RelativeLayout) view.findViewById(R.id.rootLayout);
        // Top padding equal to the status bar height keeps the layout clear of the bar; the
        // padding is 0 if the size cannot be found.
        relativeLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        final View searchPlate = searchView.findViewById(android.support.v7.appcompat.R.id.search_plate);
        // Resource id 0 removes the plate's background drawable.
        searchPlate.setBackgroundResource(0);

        searchView.setQueryHint(getResources().getString(R.string.toolbar_title_search));

        searchEditText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchEditText.setHint(getResources().getString(R.string.toolbar_title_search));
        searchEditText.setTextColor(getResources().getColor(R.color.search_text));
        searchEditText.setHintTextColor(getResources().getColor(R.color.search_text));

        final ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.icon_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty query this button leaves the search. With text it clears the query
                // instead and keeps the field open.
                if (searchView.getQuery().toString().trim().length() == 0) {
                    System.out.println("MAINACT: " + ViewController.getViewController().getMainActivity());
                    hideKeyboard();
                    ViewController.getViewController().getMainActivity().setImmersiveMode();
                    ViewController.getViewController().getMainActivity().onBackPressed();
                } else {
                    // Passing true also submits. Clearing the text triggers onQueryTextChange with
                    // an empty string, which empties the grid.
                    searchView.setQuery("", true);
                    searchView.setIconified(false);
                    relativeLayout.setBackgroundColor(getResources().getColor(R.color.searchBackground));
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus, because the search already ran as the text changed.
                // Returning false lets SearchView do its default submit handling.
                searchEditText.clearFocus();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                newText = newText.trim();
                // Example: "ab" or "  ab " clears the grid and hides the no-games text, while
                // "book of" is sent encoded as "book+of".
                if (newText.length() >= 3) {
                    try {
                        newText = URLEncoder.encode(newText, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    NetworkController.getNetworkController().getSearchResult(newText);
                    relativeLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.myToolBarBackground));
                } else {
                    gamesAdapter.setGameItemList(new ArrayList<GameItem>());
                    relativeLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.searchBackground));
                    noGamesTxtSearchFragment.setVisibility(View.GONE);
                }
                return false;
            }
        });

        backSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                ViewController.getViewController().getMainActivity().onBackPressed();
                ViewController.getViewController().getMainActivity().setImmersiveMode();
            }
        });

        // The adapter starts with no list; updateAllViewsGames supplies the items later.
        gamesAdapter = new GamesListAdapter(getActivity(), null);
        // Three columns on a phone, five otherwise.
        if (DataController.isMobile()) {
            mLayoutManager = new GridLayoutManager(getContext(), 3);
        } else {
            mLayoutManager = new GridLayoutManager(getContext(), 5);
        }


        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(gamesAdapter);
        return view;
    }

    /**
     * Does nothing when no view has focus. The input service comes from the main activity that
     * ViewController holds.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) ViewController.getViewController().getMainActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    public ArrayList<GameItem> getGameItemsArray() {
        return gameItemsArray;
    }

    public void setGameItemsArray(ArrayList<GameItem> gameItemsArray) {
        this.gameItemsArray = gameItemsArray;
    }

    /**
     * Does nothing when ViewController holds no main activity. A null or empty list shows the
     * no-games text, and any other list hides it.
     */
    public void updateAllViewsGames() {
        if (ViewController.getViewController().getMainActivity() != null) {
            ViewController.getViewController().getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gamesAdapter.setGameItemList(gameItemsArray);
                    if (gameItemsArray == null || gameItemsArray.size() == 0) {
                        noGamesTxtSearchFragment.setVisibility(View.VISIBLE);
                    } else {
                        noGamesTxtSearchFragment.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when
     * that dimension is absent, and the result then stays 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
