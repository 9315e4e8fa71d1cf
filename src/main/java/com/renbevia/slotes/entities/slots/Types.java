/*
 * Holds two integer mode values that Jackson binds from the keys realMode and funMode. Any other
 * key is kept in a map, and the any-getter writes it back at the top level. The fields are
 * primitive ints, so a missing key leaves 0, and NON_NULL never drops them on output.
 */
package com.renbevia.slotes.entities.slots;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "realMode",
        "funMode"
})



public class Types {

    @JsonProperty("realMode")
    private int realMode;
    @JsonProperty("funMode")
    private int funMode;


    @JsonProperty("realMode")
    public int getRealMode() {
        return realMode;
    }

    @JsonProperty("realMode")
    public void setRealMode(int realMode) {
        this.realMode = realMode;
    }

    @JsonProperty("funMode")
    public int getFunMode() {
        return funMode;
    }

    @JsonProperty("funMode")
    public void setFunMode(int funMode) {
        this.funMode = funMode;
    }

    // Holds keys other than the two modes; a repeated key keeps its last value.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // The output carries the label ClassPojo, for example "ClassPojo [realMode = 1, funMode = 0]".
    @Override
    public String toString() {
        return "ClassPojo [realMode = "+realMode+", funMode = "+funMode+"]";
    }
}
