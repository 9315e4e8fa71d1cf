/*
 * Retrofit interface that fetches one CMSItem from the /getjson endpoint. It sends the base host,
 * ssl flag, language, json flag and slug as query parameters, and Retrofit encodes each parameter
 * into the URL.
 */
package com.renbevia.slotes.interfaces;

import com.renbevia.slotes.entities.CMSItem;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ITermsAndConditionsGetter {
    /**
     * The slug names the CMS page to fetch.
     */
    @GET("/getjson")
    Call<CMSItem> getTermsJson(@Query("base_host") String baseHost,
                               @Query("ssl") String ssl,
                               @Query("lang") String lang,
                               @Query("json") String json,
                               @Query("slug") String slug);
}
