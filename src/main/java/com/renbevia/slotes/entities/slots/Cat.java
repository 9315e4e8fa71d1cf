/*
 * Maps one game category from JSON with Jackson: id and title fill the private fields, and unknown
 * keys are skipped.
 */
package com.renbevia.slotes.entities.slots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of a game's "cats" list: {"id": "1", "title": "Slots"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cat {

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

    @Override
    public String toString() {
        // Prints, for example, Cat [id = 1, title = Slots]; a missing field prints as null.
        return "Cat [id = " + id + ", title = " + title + "]";
    }
}
