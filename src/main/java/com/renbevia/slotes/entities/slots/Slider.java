package com.renbevia.slotes.entities.slots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A slider banner: {"title": "Book of Gold", "image": "http://.../banner.png", "game_id": "1001"}.
 * game_id is the id that getGames?id= looks up when the banner is tapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Slider {

    @JsonProperty("title")
    private String title;
    @JsonProperty("image")
    private String image;
    @JsonProperty("game_id")
    private String gameId;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getGameId() {
        return gameId;
    }
}
