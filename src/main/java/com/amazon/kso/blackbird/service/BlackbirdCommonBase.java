package com.amazon.kso.blackbird.service;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.utils.JacksonUtil;
import com.amazon.kso.log.Logger;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Array;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
@Data
public abstract class BlackbirdCommonBase implements Parcelable {
    public static final int BLACKBIRD_COMMON_VERSION = 1;

    /**
     * The version of this object at the sending side.
     */
    private int bbcSenderVersion;

    /**
     * The version of this object at the receiving side.
     */
    private int bbcReceiverVersion;

    private static Logger mLogger = new Logger(BlackbirdCommonBase.class);

    /**
     * Convenience method to get a Parcelable.Creator for a concrete class, e.g.
     * <pre>{@code
     * public static final Parcelable.Creator<DynamicContentRegistrationContext> CREATOR =
     *         BlackbirdCommonBase.getCreator(DynamicContentRegistrationContext.class);
     * }</pre>
     *
     * @param clazz Class for which the Creator is needed.
     * @param <T>   Type of the class.
     * @return Parcelable.Creator
     */
    protected static <T> Creator<T> getCreator(final Class<T> clazz) {
        return new BaseCreator<>(clazz);
    }

    /**
     * Writes the object to a parcel.
     * Serialization: The object is serialized to JSON bytes with the shared ObjectMapper.
     * Writing to the parcel:
     * The common version is written first as an int value.
     * The serialized byte array is written to the parcel. Before writing the byte array, its length is also written.
     *
     * @param parcel The parcel to write to.
     * @param flags Additional flags about how the object should be written. This is ignored for this implementation.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ObjectMapper objMapper = JacksonUtil.getObjectMapper();
        try {
            // Layout is version int, length int, then the byte array. createFromParcel reads the
            // same fields in this order, so a change here must be made there too.
            byte[] objToByteArray = objMapper.writeValueAsBytes(this);
            parcel.writeInt(BlackbirdCommonBase.BLACKBIRD_COMMON_VERSION);
            // The reader needs this length to size its array before readByteArray, which expects
            // an array of exactly the written length.
            parcel.writeInt(objToByteArray.length);
            parcel.writeByteArray(objToByteArray);
        } catch (JsonProcessingException ex) {
            // Failures are only logged and never rethrown. If serialization fails, an empty record
            // is written so the parcel layout stays intact.
            mLogger.error("writeToParcel", "Received JsonProcessingException while writeToParcelImpl : " + getClass().getName(), ex);
            parcel.writeInt(BlackbirdCommonBase.BLACKBIRD_COMMON_VERSION);
            parcel.writeInt(0);
            parcel.writeByteArray(new byte[0]);
        } catch (Exception e) {
            mLogger.error("writeToParcel", "Received Exception while writeToParcelImpl : " + getClass().getName(), e);
        }
    }

    /**
     * Describes the kinds of special objects contained in this Parcelable instance's marshaled representation
     * @return 0 as this marshalling scheme does not process parcelable file descriptors
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Base implementation of Parcelable.Creator
     * @param <T> Type of the class.
     */
    static class BaseCreator<T> implements Creator<T> {

        private Class<T> clazz;

        public BaseCreator(Class<T> clazz) {
            this.clazz = clazz;
        }

        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * Parcelable.writeToParcel().
         * <p>
         * Deserialization: The version int is skipped, then the length of the byte array is read,
         * followed by the actual byte array.
         * The byte array is then converted back to the target class object with the shared ObjectMapper.
         * @param parcel The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class, or null if reading fails.
         */
        @Override
        public T createFromParcel(Parcel parcel) {
            try {
                // The sender's version is read only to move past it; its value is not checked.
                parcel.readInt();
                int byteArrayLength = parcel.readInt();
                // A negative length throws NegativeArraySizeException, which the catch below turns
                // into a null result.
                byte[] bytes = new byte[byteArrayLength];
                // A length that differs from the one stored with the bytes makes Parcel throw, and
                // the result is then null.
                parcel.readByteArray(bytes);
                ObjectMapper objMapper = JacksonUtil.getObjectMapper();
                // clazz must be something Jackson can build, for example through a @JsonProperty
                // constructor.
                return objMapper.readValue(bytes, clazz);
            } catch (IOException ex) {
                mLogger.error("createFromParcel", "Received IOException while createFromParcelImpl : " + clazz.getName(), ex);
            } catch (Exception e) {
                mLogger.error("createFromParcel", "Received Exception while createFromParcelImpl : " + clazz.getName(), e);
            }
            return null;
        }


        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry initialized to null.
         */
        @Override
        public T[] newArray(int size) {
            // Array.newInstance creates an array of the runtime class, so the unchecked cast
            // holds.
            return (T[]) Array.newInstance(clazz, size);
        }
    }
}
