package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A field the user fills for a payment method. Type is "select", "country", "number" or text; a
 * select field lists its options as title -> value, in the server's order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentField {
    @JsonProperty("key")
    private String key;
    @JsonProperty("type")
    private String type;
    @JsonProperty("title")
    private String title;
    @JsonProperty("opts")
    private LinkedHashMap<String, String> opts = new LinkedHashMap<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getOptsTitles() {
        return new ArrayList<>(opts.keySet());
    }

    /**
     * The value sent for the option shown as optTitle, or null when no option has that title.
     */
    public String getOptsValue(String optTitle) {
        return opts.get(optTitle);
    }
}
