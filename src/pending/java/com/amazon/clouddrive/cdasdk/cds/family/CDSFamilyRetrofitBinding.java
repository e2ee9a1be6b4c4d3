/*
 * Retrofit declarations mapping each family operation to an HTTP method and a path relative to the
 * Retrofit base URL. GET methods take a query map, while PUT, POST and DELETE methods take a
 * request body.
 */
package com.amazon.clouddrive.cdasdk.cds.family;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface CDSFamilyRetrofitBinding {
    /**
     * Every map entry becomes a query parameter on the request URL.
     */
    @GET("family")
    Single<GetFamilyResponse> getFamily(@QueryMap Map<String, String> queryParameters);

    @GET("account/preferences")
    Single<GetPreferencesResponse> getPreferences(@QueryMap Map<String, String> queryParameters);

    /**
     * The {preferenceKey} placeholder is filled from the preferenceKey argument, so the path
     * changes with each key.
     */
    @PUT("family/preferences/{preferenceKey}")
    Single<SetFamilyPreferenceResponse> setFamilyPreference(@Path("preferenceKey") String preferenceKey,
                                                            @Body SetFamilyPreferenceRequest request);

    @POST("familyArchive")
    Single<UpdateFamilyArchiveResponse> updateFamilyArchive(@Body UpdateFamilyArchiveRequest request);

    @POST("bulk/nodes/familyArchive")
    Single<BulkAddToFamilyArchiveResponse> bulkAddToFamilyArchive(@Body BulkAddToFamilyArchiveRequest request);

    @HTTP(method = "DELETE", path = "bulk/nodes/familyArchive", hasBody = true)
    Single<BulkRemoveFromFamilyArchiveResponse> bulkRemoveFromFamilyArchive(@Body BulkRemoveFromFamilyArchiveRequest request);

    @PUT("account/bulk/preferences")
    Single<SetPreferencesForCustomerResponse> setPreferencesForCustomer(@Body SetPreferencesForCustomerRequest request);
}
