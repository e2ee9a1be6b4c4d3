/*
 * Request bean for merch attribution metadata, made of two strings, cor and screen, with no
 * validation. hashCode and equals use both strings, so requests with the same pair compare equal
 * and hash alike.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class GetMerchAttributionMetadataRequest implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetMerchAttributionMetadataRequest");

    private String cor;
    private String screen;

    public String getCor() {
        return cor;
    }

    public void setCor(String cor) {
        this.cor = cor;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, cor, screen);
    }

    public boolean equals(Object that) {
        if (!(that instanceof GetMerchAttributionMetadataRequest)) {
            return false;
        }

        GetMerchAttributionMetadataRequest typedThat = (GetMerchAttributionMetadataRequest)that;
        // Both strings must match; the chain checks cor first and stops there if it differs.
        return Helper.equals(cor, typedThat.cor)
            && Helper.equals(screen, typedThat.screen);
    }
}
