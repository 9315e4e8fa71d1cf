package com.renbevia.slotes.entities.slots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the options' "categories": {"id": "1", "title": "Slots"}. The id is what the games
 * call filters by.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Categories {

    @JsonProperty("id")
    private String id;
    @JsonProperty("title")
    private String title;

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }
}
