package com.renbevia.slotes.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The country lookup's answer, for example {"countryCode": "AM", "countryName": "Armenia"}. Other
 * keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CountryDetails {

    @JsonProperty("countryCode")
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
