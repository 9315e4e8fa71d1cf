/*
 * Holds one winner entry read from JSON. Jackson fills the private fields only through the setters
 * annotated with snake_case keys, and it ignores unknown keys. The getters just return the stored
 * strings, and nothing is converted or checked on the way in or out.
 */
package com.renbevia.slotes.entities.slots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WinnerPlayer {

    /**
     * Every value is stored as the raw input string; win_amount and time are not parsed into
     * numbers or dates here.
     */
    private String player_user_name;
    private String game_name;
    private String game_id;
    private String win_amount;
    private String time;
    private String currency_id;


    /**
     * The annotation binds the key game_name to this setter; without it, Jackson would expect a
     * key matching the method name instead.
     */
    @JsonProperty("game_name")
    public void setGameName(String name) {
        this.game_name = name;
    }

    @JsonProperty("game_id")
    public void setGameId(String gameId) {
        this.game_id = gameId;
    }

    @JsonProperty("player_user_name")
    public void setPlayerUserName(String user_name) {
        this.player_user_name = user_name;
    }

    @JsonProperty("win_amount")
    public void setWinAmount(String win_amount) {
        this.win_amount = win_amount;
    }

    @JsonProperty("time")
    public void setTime(String time) {
        this.time = time;
    }

    @JsonProperty("currency_id")
    public void setCurrencyId(String currency_id) {
        this.currency_id = currency_id;
    }

    public String getGameName() {
        return game_name;
    }

    public String getGameId() {
        return game_id;
    }

    public String getPlayerUserName() {
        return player_user_name;
    }

    public String getWinAmount() {
        return win_amount;
    }

    public String getTime() {
        return time;
    }

    public String getCurrencyId() {
        return currency_id;
    }
}
