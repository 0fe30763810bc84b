/*
 * Retrofit 1 endpoints for profiles: getProfile is asynchronous and reports through its Callback,
 * while postVersion and postCheckIMEIdevice block and return the raw Response or a single
 * converted byte.
 */
package com.dravavel.controlvehicular.managers.connections;

import com.dravavel.controlvehicular.model.Profile;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface ProfileService {

    @GET("/Profiles")
    void getProfile(Callback<Profile> callback);

    @POST("/Profiles/{id}")
    Response postVersion(@Path("id") long id, @Body String version);

    @POST("/Profiles/CheckIMEIdevice")
    byte postCheckIMEIdevice(@Body String imeiDevice);
}
