/*
 * Response bean whose only field is a list of MerchAttributionMetadata records. The list is stored
 * and returned by reference, so edits made through the getter affect this response's hash and
 * equality. hashCode and equals depend on the list alone, with the class-name hash also mixed into
 * hashCode.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class GetMerchAttributionMetadataResponse implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetMerchAttributionMetadataResponse");

    /**
     * Null until set; nothing here substitutes an empty list.
     */
    private List<MerchAttributionMetadata> merchAttributionMetadataList;

    public List<MerchAttributionMetadata> getMerchAttributionMetadataList() {
        return merchAttributionMetadataList;
    }

    public void setMerchAttributionMetadataList(List<MerchAttributionMetadata> merchAttributionMetadataList) {
        this.merchAttributionMetadataList = merchAttributionMetadataList;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, merchAttributionMetadataList);
    }

    public boolean equals(Object that) {
        if (!(that instanceof GetMerchAttributionMetadataResponse)) {
            return false;
        }

        GetMerchAttributionMetadataResponse typedThat = (GetMerchAttributionMetadataResponse)that;
        return Helper.equals(merchAttributionMetadataList, typedThat.merchAttributionMetadataList);
    }
}
