/*
 * Turns JSON text into GameItem, SliderItem and Options objects with Jackson, and passes each
 * result to a setter on the DataController singleton instead of returning it. Most methods read
 * one top-level field ("games" or "widgets"), write that node back to text, and bind it to a typed
 * list. A missing field makes the node null, and the NullPointerException that follows is caught
 * and printed, as are IOExceptions, so the matching DataController value is not changed.
 * parseOptions is the exception: it stores null when parsing fails. Each call builds its own
 * ObjectMapper, so calls share no parsing state.
 */
package com.renbevia.slotes.utils;

import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.renbevia.slotes.entities.slots.Options;
import com.renbevia.slotes.entities.slots.SliderItem;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ParseJson {

    /**
     * Created by getInstance on first use and then reused.
     */
    private static ParseJson parseJson;
    final String TAG = "ParseJson.java";

    private ParseJson() {
    }

    /**
     * Creates the instance on the first call and returns the same object on later calls.
     */
    public static ParseJson getInstance() {
        if (parseJson == null) {
            parseJson = new ParseJson();
        }
        return parseJson;
    }

    /**
     * Reads the "games" array. JACKPOT results go to the jackpot list and every other type goes to
     * the casino list. On IOException, or without a "games" field, nothing is stored.
     */
    public void parseGameItem(String jsonString, GameTypesEnum gameType) {

        ObjectMapper mapper = new ObjectMapper();
        JsonNode arrNode;
        List<GameItem> gameItemList = null;

        try {
            // get returns null when "games" is absent, so the toString call on the next line
            // throws the NullPointerException caught below.
            arrNode = mapper.readTree(jsonString).get("games");
            // The node is turned back into a string and parsed a second time, this time into a
            // list of GameItem.
            gameItemList = mapper.readValue(arrNode.toString(), new TypeReference<List<GameItem>>() {
            });

            switch (gameType) {
                case JACKPOT:
                    DataController.getInstance().setJackpotGamesList(gameItemList);
                    break;
                default:
                    DataController.getInstance().setCasinoGamesList(gameItemList);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only the first element of "games", or null when reading fails or there is none.
     */
    public GameItem parseGameItemForSlider(String jsonString) {
        ObjectMapper mapper = new ObjectMapper();
        JsonNode firstGameNode;
        GameItem item = null;
        try {
            // On an empty "games" array, get(0) returns null, so firstGameNode.toString() throws
            // and item stays null.
            firstGameNode = mapper.readTree(jsonString).get("games").get(0);
            item = mapper.readValue(firstGameNode.toString(), GameItem.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Stores the whole "games" array as the game array. On failure DataController keeps its
     * earlier list.
     */
    public void parseGameArray(String jsonString) {
        ObjectMapper mapper = new ObjectMapper();
        JsonNode arrNode;
        List<GameItem> gameItemList = null;

        try {
            arrNode = mapper.readTree(jsonString).get("games");
            gameItemList = mapper.readValue(arrNode.toString(), new TypeReference<List<GameItem>>() {
            });
            DataController.getInstance().setGameArray(gameItemList);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Expects a bare JSON array, as PrefUtils.putFavorItemsArray writes it, not an object with a
     * "games" field. A null or empty string returns before DataController is touched.
     */
    public void parseFavoriteArray(String jsonString) {
        ObjectMapper mapper = new ObjectMapper();
        ArrayList<GameItem> favoriteList;
        if (jsonString == null || jsonString.length() == 0)
            return;
        try {
            // Jackson binds a List TypeReference to an ArrayList by default, and this cast relies
            // on that.
            favoriteList = (ArrayList<GameItem>) mapper.readValue(jsonString, new TypeReference<List<GameItem>>() {
            });
            DataController.getInstance().setFavoriteArray(favoriteList);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Follows the same path as parseGameArray, but the list goes to the search results.
     */
    public void parseSearchGame(String jsonString) {
        ObjectMapper mapper = new ObjectMapper();
        JsonNode arrNode;
        ArrayList<GameItem> gameItemList = null;

        try {
            arrNode = mapper.readTree(jsonString).get("games");
            gameItemList = (ArrayList<GameItem>) mapper.readValue(arrNode.toString(), new TypeReference<List<GameItem>>() {
            });
            DataController.getInstance().setSearchGame(gameItemList);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the whole string as one Options object. setOptions runs even after an IOException and
     * then receives null.
     */
    public void parseOptions(String jsonString) {
        ObjectMapper mapper = new ObjectMapper();

        Options options = null;
        try {
            options = mapper.readValue(jsonString, Options.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        DataController.getInstance().setOptions(options);
    }

    /**
     * Reads "widgets" instead of "games". If that field is missing, the caught
     * NullPointerException leaves the slider list unchanged.
     */
    public void parseSliderItem(String jsonString) {

        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode arrNode;
        List<SliderItem> sliderList;
        try {
            arrNode = objectMapper.readTree(jsonString).get("widgets");
            sliderList = objectMapper.readValue(arrNode.toString(), new TypeReference<List<SliderItem>>() {
            });

            DataController.getInstance().setSliderItemList(sliderList);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
}
