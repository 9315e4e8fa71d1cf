package com.renbevia.slotes.entities.slots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the options' "providers": {"name": "prov1", "title": "Provider One"}. The name is
 * what the games call filters by, the title is shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Providers {

    @JsonProperty("name")
    private String name;
    @JsonProperty("title")
    private String title;

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }
}
