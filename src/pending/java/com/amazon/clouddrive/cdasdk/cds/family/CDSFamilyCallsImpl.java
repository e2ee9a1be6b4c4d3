/*
 * Implements the family calls by routing each request through a shared CDSCallUtil into a
 * Retrofit-generated binding. Read-only calls (getFamily, getPreferences) go through
 * createCallWithQueryParameters, whose callback hands the binding a string map used as query
 * parameters; the other calls go through createCall, which passes the request object on as the
 * HTTP body. Each call is labelled with its operation name.
 */
package com.amazon.clouddrive.cdasdk.cds.family;

import com.amazon.clouddrive.cdasdk.cds.CDSCallUtil;
import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;

import io.reactivex.Single;

import retrofit2.Retrofit;

public class CDSFamilyCallsImpl implements CDSFamilyCalls {

    /**
     * Shared helper that builds every Single here; one instance serves all seven operations.
     */
    private final CDSCallUtil<CloudDriveRequest> callUtil;

    private final CDSFamilyRetrofitBinding familyRetrofitBinding;

    public CDSFamilyCallsImpl(CDSCallUtil<CloudDriveRequest> callUtil, Retrofit retrofit) {
        this.callUtil = callUtil;
        // Retrofit builds the binding once here, so each later call reuses the same generated
        // proxy and the Retrofit instance's base URL.
        this.familyRetrofitBinding = retrofit.create(CDSFamilyRetrofitBinding.class);
    }

    @Override
    public Single<GetFamilyResponse> getFamily(GetFamilyRequest request) {
        // The binding method takes a Map, so the request reaches it as query parameters rather
        // than a body.
        return callUtil.createCallWithQueryParameters("getFamily", request, familyRetrofitBinding::getFamily);
    }

    @Override
    public Single<GetPreferencesResponse> getPreferences(GetPreferencesRequest request) {
        return callUtil.createCallWithQueryParameters("getPreferences", request, familyRetrofitBinding::getPreferences);
    }

    /**
     * The lambda calls name() on the preference key, so the request must have its key set before
     * the call is made.
     */
    @Override
    public Single<SetFamilyPreferenceResponse> setFamilyPreference(SetFamilyPreferenceRequest request) {
        // The preference key is sent as a path segment as well as in the body
        return callUtil.createCall("setFamilyPreference", request,
                req -> familyRetrofitBinding.setFamilyPreference(req.getPreferenceKey().name(), req));
    }

    @Override
    public Single<UpdateFamilyArchiveResponse> updateFamilyArchive(UpdateFamilyArchiveRequest request) {
        // The request object itself is sent as the body.
        return callUtil.createCall("updateFamilyArchive", request, familyRetrofitBinding::updateFamilyArchive);
    }

    @Override
    public Single<BulkAddToFamilyArchiveResponse> bulkAddToFamilyArchive(BulkAddToFamilyArchiveRequest request) {
        return callUtil.createCall("bulkAddToFamilyArchive", request, familyRetrofitBinding::bulkAddToFamilyArchive);
    }

    @Override
    public Single<BulkRemoveFromFamilyArchiveResponse> bulkRemoveFromFamilyArchive(
            BulkRemoveFromFamilyArchiveRequest request) {
        // Removal goes to the same path as bulk add but with DELETE, as the binding declares.
        return callUtil.createCall("bulkRemoveFromFamilyArchive", request,
                familyRetrofitBinding::bulkRemoveFromFamilyArchive);
    }

    @Override
    public Single<SetPreferencesForCustomerResponse> setPreferencesForCustomer(SetPreferencesForCustomerRequest request) {
        return callUtil.createCall("setPreferencesForCustomer", request,
                familyRetrofitBinding::setPreferencesForCustomer);
    }
}
