/*
 * Asynchronous family and account-preference operations, each taking a typed request and returning
 * an RxJava Single that emits one typed response or an error; the family archive can be added to,
 * removed from, or updated, and preferences set per family or per customer.
 */
package com.amazon.clouddrive.cdasdk.cds.family;

import io.reactivex.Single;

public interface CDSFamilyCalls {

    Single<BulkAddToFamilyArchiveResponse> bulkAddToFamilyArchive(BulkAddToFamilyArchiveRequest request);

    Single<BulkRemoveFromFamilyArchiveResponse> bulkRemoveFromFamilyArchive(BulkRemoveFromFamilyArchiveRequest request);

    Single<GetFamilyResponse> getFamily(GetFamilyRequest request);

    Single<GetPreferencesResponse> getPreferences(GetPreferencesRequest request);

    Single<SetFamilyPreferenceResponse> setFamilyPreference(SetFamilyPreferenceRequest request);

    Single<SetPreferencesForCustomerResponse> setPreferencesForCustomer(SetPreferencesForCustomerRequest request);

    Single<UpdateFamilyArchiveResponse> updateFamilyArchive(UpdateFamilyArchiveRequest request);
}
