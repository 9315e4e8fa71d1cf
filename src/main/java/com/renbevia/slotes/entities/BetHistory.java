/*
 * Holds one bet history response: an error block (flag, id, description, value) and the list of
 * bet rows, each read into a BetHistoryItem. Jackson fills it through setters that carry the
 * capitalized JSON keys.
 */
package com.renbevia.slotes.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class BetHistory {

    private boolean hasError;
    private int errorId;
    private String errorDescription;
    private String errorValue;
    private List<BetHistoryItem> betHistory;

    /**
     * A missing HasError key leaves false and a missing ErrorId key leaves 0, so a response
     * without an error block reads as having no error.
     */
    @JsonProperty("HasError")
    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    @JsonProperty("ErrorId")
    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    @JsonProperty("ErrorDescription")
    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    @JsonProperty("ErrorValue")
    public void setErrorValue(String errorValue) {
        this.errorValue = errorValue;
    }

    /**
     * Null when the response has no BetHistory key; an empty JSON array gives an empty list.
     */
    @JsonProperty("BetHistory")
    public void setBetHistory(List<BetHistoryItem> betHistory) {
        this.betHistory = betHistory;
    }

    public boolean isHasError() {
        return hasError;
    }

    public int getErrorId() {
        return errorId;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorValue() {
        return errorValue;
    }

    public List<BetHistoryItem> getBetHistory() {
        return betHistory;
    }
}
