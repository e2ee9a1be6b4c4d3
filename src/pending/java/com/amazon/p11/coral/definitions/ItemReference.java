/*
 * BaseItem subclass that adds a single ItemId. Hash and equality chain BaseItem's fields, then the
 * class-name hash, then itemId.
 */
package com.amazon.p11.coral.definitions;

import com.amazon.CoralAndroidClient.ClientBase.Helper;
import com.amazon.digpe.ktitemid.ItemId;

public class ItemReference extends BaseItem
{

    private ItemId itemId;

    public ItemId getItemId()
    {
        return this.itemId;
    }

    public void setItemId(final ItemId value)
    {
        this.itemId = value;
    }

    private static final int classNameHashCode = Helper.hash("com.amazon.p11.coral.definitions.ItemReference");

    @Override
    public int hashCode() {
        return Helper.hash(super.hashCode(), classNameHashCode, itemId);
    }

    @Override
    public boolean equals(Object obj) {
         if (!(obj instanceof ItemReference)) {
            return false;
          }
    
        ItemReference other = (ItemReference) obj;
         // A FeatureRotatorItem never equals an ItemReference in either direction, because each
         // class's instanceof test rejects the other.
         return (super.equals(obj) && Helper.equals(this.itemId, other.itemId));
    }
}
