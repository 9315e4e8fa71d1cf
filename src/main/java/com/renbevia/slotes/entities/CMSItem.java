package com.renbevia.slotes.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A CMS page as /getjson answers it: {"page": {"id": "..", "slug": "..", "title": "..", "content": "<html>", "children": [..]}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CMSItem {

    @JsonProperty("page")
    private PageChildren page;

    public PageChildren getPage() {
        return page;
    }
}
