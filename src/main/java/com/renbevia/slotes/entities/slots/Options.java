/*
 * Binds a JSON object's categories and providers arrays to two lists through Jackson and drops any
 * other key. Neither list has a default value, so each getter returns null when its key was
 * missing from the input. Callers should check for null before looping over either list.
 */
package com.renbevia.slotes.entities.slots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "categories",
        "providers"
})
public class Options {

    // Stays null when the input has no categories key, unlike GameItem's lists, which start empty.
    @JsonProperty("categories")
    private List<Categories> categories;
    @JsonProperty("providers")
    private List<Providers> providers;

    @JsonProperty("categories")
    public List<Categories> getCategories() {
        return categories;
    }

    @JsonProperty("categories")
    public void setCategories(List<Categories> categories) {
        this.categories = categories;
    }

    @JsonProperty("providers")
    public List<Providers> getProviders() {
        return providers;
    }

    @JsonProperty("providers")
    public void setProviders(List<Providers> providers) {
        this.providers = providers;
    }

}
