/*
 * Describes one game record for Jackson. Known JSON keys bind to typed fields, and any other key
 * goes into additionalProperties through the any-setter. The any-getter writes those extra keys
 * back out at the top level. On Jackson output, NON_NULL leaves out null fields. getJson builds a
 * separate org.json copy by hand, nesting types and cats as objects. It does not use the Jackson
 * annotations, and it leaves out markets and the extra keys.
 */
package com.renbevia.slotes.entities.slots;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unknown keys reach setAdditionalProperty rather than being discarded, so the ignoreUnknown
 * setting does not lose them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "categories",
        "id",
        "server_game_id",
        "extearnal_game_id",
        "front_game_id",
        "name",
        "title",
        "ratio",
        "icon_1",
        "background",
        "status",
        "provider",
        "show_as_provider",
        "game_options",
        "types",
        "game_skin_id",
        "cats",
        "markets"
})
public class GameItem {

    // Starts as an empty list, so getJson's loop runs zero times when the key never arrives.
    @JsonProperty("categories")
    private List<String> categories = new ArrayList<String>();
    // Empty by default, like categories, so the loop over cats in getJson also handles a missing
    // key.
    @JsonProperty("cats")
    private List<Cat> cats = new ArrayList<Cat>();

    @JsonProperty("id")
    private String id;


    @JsonProperty("name")
    private String name;

    // Jackson binds only the exact key extearnal_game_id to this field, and getJson writes the
    // same spelling back.
    @JsonProperty("extearnal_game_id")
    private String externalGameId;

    @JsonProperty("background")
    private String background;
    @JsonProperty("server_game_id")
    private String serverGameId;


    @JsonProperty("markets")
    private String markets;

    @JsonProperty("icon_1")
    private String icon1;

    @JsonProperty("provider")
    private String provider;
    // Has no default value, and getJson calls its getters, so it must be set before getJson is
    // used.
    @JsonProperty("types")
    private Types types;
    @JsonProperty("game_options")
    private String gameOptions;
    @JsonProperty("game_skin_id")
    private String gameSkinId;
    @JsonProperty("show_as_provider")
    private String showAsProvider;
    @JsonProperty("ratio")
    private String ratio;
    @JsonProperty("status")
    private String status;
    @JsonProperty("front_game_id")
    private String frontGameId;
    // Declared as Object, so Jackson keeps whatever shape the input has here: a string, a map for
    // a JSON object or a list for an array.
    @JsonProperty("title")
    private Object title;

    @JsonProperty("categories")
    public List<String> getCategories() {
        return categories;
    }

    @JsonProperty("categories")
    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("server_game_id")
    public String getServerGameId() {
        return serverGameId;
    }

    @JsonProperty("server_game_id")
    public void setServerGameId(String serverGameId) {
        this.serverGameId = serverGameId;
    }


    @JsonProperty("extearnal_game_id")
    public String getExternalGameId() {
        return externalGameId;
    }

    @JsonProperty("extearnal_game_id")
    public void setExternalGameId(String externalGameId) {
        this.externalGameId = externalGameId;
    }

    @JsonProperty("front_game_id")
    public String getFrontGameId() {
        return frontGameId;
    }

    @JsonProperty("front_game_id")
    public void setFrontGameId(String frontGameId) {
        this.frontGameId = frontGameId;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("title")
    public Object getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(Object title) {
        this.title = title;
    }

    @JsonProperty("ratio")
    public String getRatio() {
        return ratio;
    }

    @JsonProperty("ratio")
    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    @JsonProperty("icon_1")
    public String getIcon1() {
        return icon1;
    }

    @JsonProperty("icon_1")
    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    @JsonProperty("background")
    public String getBackground() {
        return background;
    }

    @JsonProperty("background")
    public void setBackground(String background) {
        this.background = background;
    }

    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("provider")
    public String getProvider() {
        return provider;
    }

    @JsonProperty("provider")
    public void setProvider(String provider) {
        this.provider = provider;
    }

    @JsonProperty("show_as_provider")
    public String getShowAsProvider() {
        return showAsProvider;
    }

    @JsonProperty("show_as_provider")
    public void setShowAsProvider(String showAsProvider) {
        this.showAsProvider = showAsProvider;
    }

    @JsonProperty("game_options")
    public String getGameOptions() {
        return gameOptions;
    }

    @JsonProperty("game_options")
    public void setGameOptions(String gameOptions) {
        this.gameOptions = gameOptions;
    }

    @JsonProperty("types")
    public Types getTypes() {
        return types;
    }

    @JsonProperty("types")
    public void setTypes(Types types) {
        this.types = types;
    }

    @JsonProperty("game_skin_id")
    public String getGameSkinId() {
        return gameSkinId;
    }

    @JsonProperty("game_skin_id")
    public void setGameSkinId(String gameSkinId) {
        this.gameSkinId = gameSkinId;
    }

    @JsonProperty("cats")
    public List<Cat> getCats() {
        return cats;
    }

    @JsonProperty("cats")
    public void setCats(List<Cat> cats) {
        this.cats = cats;
    }

    @JsonProperty("markets")
    public String getMarkets() {
        return markets;
    }

    @JsonProperty("markets")
    public void setMarkets(String markets) {
        this.markets = markets;
    }

    // @JsonIgnore stops the map from appearing as a property of its own; its entries are emitted
    // flat through the any-getter instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A key that arrives twice keeps only its last value, because HashMap.put replaces the earlier
    // entry.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }


    // Leaves out markets and the extra properties.
    @Override
    public String toString() {
        return "GameItem [server_game_id = " + serverGameId + ", extearnal_game_id = " + externalGameId + ", cats = " + cats + ", icon_1 = " + icon1 + ", status = " + status + ", game_options = " + gameOptions + ", provider = " + provider + ", front_game_id = " + frontGameId + ", id = " + id + ", title = " + title + ", game_skin_id = " + gameSkinId + ", ratio = " + ratio + ", show_as_provider = " + showAsProvider + ", name = " + name + ", background = " + background + ", categories = " + categories + ", types = " + types + "]";
    }

    // Copies the fields into a new org.json object, with categories as an array, types as a nested
    // object and cats as an array of objects. If a JSONException is thrown, the stack trace is
    // printed and the object is returned with only the keys added before the failure.
    public JSONObject getJson() {
        JSONObject js = new JSONObject();
        try {
            // org.json's put removes a key when its value is null, so null fields are absent from
            // the result rather than stored as JSON null.
            js.put("server_game_id", serverGameId);
            js.put("extearnal_game_id", externalGameId);
            // This raw list is replaced near the end of the method, when the same key is put again
            // with the array built from each Cat.
            js.put("cats", cats);
            js.put("icon_1", icon1);
            js.put("status", status);
            js.put("game_options", gameOptions);
            js.put("provider", provider);
            js.put("front_game_id", frontGameId);
            js.put("id", id);
            js.put("title", title);
            js.put("game_skin_id", gameSkinId);
            js.put("ratio", ratio);
            js.put("show_as_provider", showAsProvider);
            js.put("name", name);
            js.put("background", background);

            // Copies the strings one by one; for the list ["slots", "new"] the result is the array
            // ["slots","new"].
            JSONArray categoriesArray = new JSONArray();
            int i;
            for (i = 0; i < categories.size(); i++) {
                categoriesArray.put(categories.get(i));
            }
            js.put("categories", categoriesArray);
            // Writes the two ints under their own keys; realMode 1 and funMode 0 give
            // {"realMode":1,"funMode":0}.
            JSONObject typesJson = new JSONObject();
            typesJson.put("realMode", types.getRealMode());
            typesJson.put("funMode", types.getFunMode());
            js.put("types", typesJson);
            JSONArray catsArray = new JSONArray();
            // Copies only the id and title of each Cat.
            for (i = 0; i < cats.size(); i++) {
                JSONObject currentCat = new JSONObject();
                currentCat.put("id", cats.get(i).getId());
                currentCat.put("title", cats.get(i).getTitle());
                catsArray.put(currentCat);
            }
            js.put("cats", catsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return js;

    }
}
