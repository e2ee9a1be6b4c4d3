/*
 * Grid packing modes, parsed by name from native strings with valueOf.
 */
package com.amazon.layoutmanager.common.model;

public enum PackingAlgorithm {
  PackedGrid,
  SimpleList
}
