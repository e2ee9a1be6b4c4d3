/*
 * Holds an immutable record of one stock media item as parsed from the service. Lombok generates
 * getters, value-based equals, hashCode and toString, and an all-args constructor whose parameters
 * follow the field order. Through @NonNull, that constructor throws NullPointerException when any
 * argument is null.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@AllArgsConstructor
public class StockContentMediaItem {

  @NonNull
  @Getter
  private final String name;
  @NonNull
  @Getter
  private final String contentItemId;
  @NonNull
  @Getter
  private final String type;
  /**
   * Width and height are boxed, so a primitive long is autoboxed into them.
   */
  @NonNull
  @Getter
  private final Long width;
  @NonNull
  @Getter
  private final Long height;
  @NonNull
  @Getter
  private final String title;
  @NonNull
  @Getter
  private final String captionTitle;
  @NonNull
  @Getter
  private final String captionSubtitle;
  @NonNull
  @Getter
  private final String thumbnailUrl;
  @NonNull
  @Getter
  private final String url;
  @NonNull
  @Getter
  private final String collectionId;
}
