/*
 * Retrofit interface that fetches an AppConfig with a GET on one path segment under the base URL.
 */
package com.renbevia.slotes.interfaces;

import com.renbevia.slotes.entities.AppConfig;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;

public interface IConfigGetter {
    @GET("/{path}")
    Call<AppConfig> getConfigJson(@Path("path") String path);
}
