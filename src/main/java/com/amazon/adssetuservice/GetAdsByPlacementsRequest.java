/*
 * Holds a request for ads: the Context, a string map of extensions and one Item per placement, all
 * set and read through plain accessors. Setters keep the caller's own objects, so a list or map
 * changed after setItems or setExt changes the request too.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;
import java.util.Map;

/**
 * One item per placement, the request context and free extensions.
 */
public class GetAdsByPlacementsRequest implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetAdsByPlacementsRequest");
    private Context context;
    private Map<String, String> ext;
    private List<Item> items;

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Map<String, String> getExt() {
        return this.ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public List<Item> getItems() {
        return this.items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public int hashCode() {
        // Hash and equality both cover context, ext and items, so two requests match only when all
        // three do.
        return Helper.hash(classNameHashCode, this.context, this.ext, this.items);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GetAdsByPlacementsRequest)) {
            return false;
        }
        GetAdsByPlacementsRequest rhs = (GetAdsByPlacementsRequest) obj;
        return Helper.equals(this.context, rhs.context) && Helper.equals(this.ext, rhs.ext) && Helper.equals(this.items, rhs.items);
    }
}
