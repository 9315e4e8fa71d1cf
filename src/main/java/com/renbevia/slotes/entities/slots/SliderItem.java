package com.renbevia.slotes.entities.slots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the slider's "widgets" array: {"id": "1", "instance": {...}}, the instance being the
 * banner (see Slider).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SliderItem {

    @JsonProperty("id")
    private String id;
    @JsonProperty("instance")
    private Slider instance;

    public String getId() {
        return id;
    }

    public Slider getInstance() {
        return instance;
    }
}
