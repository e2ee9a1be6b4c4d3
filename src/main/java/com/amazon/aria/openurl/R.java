package com.amazon.aria.openurl;

public final class R {
  private R() {}
}
