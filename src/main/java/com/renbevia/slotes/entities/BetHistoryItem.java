/*
 * Maps one row of the bet history list from capitalized JSON keys through annotated setters,
 * keeping the game and table ids as ints and the round id, finish date and both amounts as
 * unparsed strings.
 */
package com.renbevia.slotes.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class BetHistoryItem {

    /**
     * Can be resolved with GameType.fromId, which returns null for any id other than 101, 102 and
     * 103.
     */
    private int gameId;
    private int tableId;
    private String tableName;
    private String roundId;
    /**
     * Kept as the text received; this class applies no date format.
     */
    private String roundFinishDate;
    /**
     * Both amounts stay strings, so no numeric parsing happens here and any text value is accepted
     * as is.
     */
    private String totalBetAmount;
    private String totalWinAmount;

    @JsonProperty("GameId")
    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    @JsonProperty("TableId")
    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    @JsonProperty("TableName")
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @JsonProperty("RoundId")
    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    @JsonProperty("RoundFinishDate")
    public void setRoundFinishDate(String roundFinishDate) {
        this.roundFinishDate = roundFinishDate;
    }

    @JsonProperty("TotalBetAmount")
    public void setTotalBetAmount(String totalBetAmount) {
        this.totalBetAmount = totalBetAmount;
    }

    @JsonProperty("TotalWinAmount")
    public void setTotalWinAmount(String totalWinAmount) {
        this.totalWinAmount = totalWinAmount;
    }

    public int getGameId() {
        return gameId;
    }

    public int getTableId() {
        return tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public String getRoundId() {
        return roundId;
    }

    public String getRoundFinishDate() {
        return roundFinishDate;
    }

    public String getTotalBetAmount() {
        return totalBetAmount;
    }

    public String getTotalWinAmount() {
        return totalWinAmount;
    }
}
