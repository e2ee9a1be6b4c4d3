/*
 * Data object for a single csId string that the client library both sends and receives. equals
 * compares only csId, and hashCode combines csId with a hash of the class name.
 */
package com.amazon.p11.coral.definitions;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class Analytics implements ClientOutput, ClientInput
{

    private String csId;

    public String getCsId()
    {
        return this.csId;
    }

    public void setCsId(final String value)
    {
        this.csId = value;
    }

    /**
     * Computed once for the class, so hashCode mixes in the type name as well as the field.
     */
    private static final int classNameHashCode = Helper.hash("com.amazon.p11.coral.definitions.Analytics");

    @Override
    public int hashCode() {
        return Helper.hash(classNameHashCode, csId);
    }

    @Override
    public boolean equals(Object obj) {
         if (!(obj instanceof Analytics)) {
            return false;
          }
    
        Analytics other = (Analytics) obj;
         return (Helper.equals(this.csId, other.csId));
    }
}
