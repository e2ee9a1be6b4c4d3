/*
 * Supplies a TokenProvider by building a new MAPTokenProvider on each call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.clouddrive.cdasdk.TokenProvider;
import com.amazon.ftv.ambient.ambientphotos.auth.MAPTokenProvider;

public class AuthModule {

  TokenProvider provideTokenProvider() {
    return new MAPTokenProvider();
  }
}
