package com.amazon.CoralAndroidClient.Model;

import com.amazon.CoralAndroidClient.Exception.NativeException;

import java.nio.ByteBuffer;
import java.util.Base64;

public class BlobValue implements Value {

  public byte[] mData;

  public BlobValue(ByteBuffer value) {
    mData = new byte[0];
    setValue(value);
  }

  public BlobValue() {
    mData = new byte[0];
  }

  /**
   * Sets the BlobValue using a base64 encoded string
   *
   * @param data base64 encoded string
   * @throws NativeException if data is not valid base64
   */
  public void setValue(String data) throws NativeException {
    // Null and empty strings both clear the data instead of being decoded.
    if (data == null || data.length() == 0) {
      this.mData = new byte[0];
      return;
    }
    try {
      this.mData = Base64.getDecoder().decode(data);
    } catch (java.lang.IllegalArgumentException ex) {
      // Malformed base64 is reported as NativeException, keeping the decoder's exception as the
      // cause.
      throw new NativeException("invalid base64 encoding", ex);
    }
  }

  /**
   * Sets the BlobValue using a ByteBuffer
   *
   * @param value the data to set
   */
  public void setValue(ByteBuffer value) {
    // A null buffer leaves the current data unchanged, while the other setters clear it on null.
    if (value != null) {
      setValue(value.array());
    }
  }

  /**
   * @param data value to set, can be null for empty array
   */
  public void setValue(byte[] data) {
    if (data == null) {
      this.mData = new byte[0];
    } else {
      // Copies the input so later changes to the caller's array do not alter this value.
      byte[] newData = new byte[data.length];
      System.arraycopy(data, 0, newData, 0, data.length);
      this.mData = newData;
    }
  }

  /**
   * @return Empty array if empty data was provided.
   */
  public byte[] getValue() {
    // Returns the stored array itself, so changing it changes this value.
    return mData;
  }

  /**
   * Converts BlobValue's data to base64 encoded String.
   *
   * @return Empty String if empty data was provided.
   */
  public String toBase64() {
    if (mData != null && mData.length != 0) {
      return Base64.getEncoder().encodeToString(mData);
    } else {
      return "";
    }
  }

  /**
   * Gets json String for BlobValue's data.
   *
   * @return Base64 json String.
   */
  @Override
  public Object toJsonInternal() {
    return toBase64();
  }
}
