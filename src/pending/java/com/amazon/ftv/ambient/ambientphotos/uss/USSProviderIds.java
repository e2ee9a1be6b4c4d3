package com.amazon.ftv.ambient.ambientphotos.uss;

/**
 * This class contains the USS Provider ID for Amazon Provided Photo Providers
 * which are Amazon Photo Provider and Factory Images Provider.
 */
public final class USSProviderIds {
  public static final String AMAZON_PHOTOS_PROVIDER = "AMAZON_PHOTOS";
  public static final String FACTORY_IMAGES_PROVIDER = "FACTORY_IMAGES";

  /**
   * Holds constants only; the private constructor blocks instantiation.
   */
  private USSProviderIds() {
  }
}
