/*
 * Supplies an access token for the cloud-drive SDK's TokenProvider by turning the MAP SDK's
 * callback-based token request into a blocking call. The current MAP account is looked up first,
 * and null is returned right away when there is none. The token request for this app's package key
 * is then handed a private listener, and the caller's thread waits on that listener's latch until
 * a callback arrives or the timeout passes. Callers must therefore not call it on a thread that
 * the MAP callbacks need in order to be delivered.
 */
package com.amazon.ftv.ambient.ambientphotos.auth;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.clouddrive.cdasdk.TokenProvider;
import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * An implementation of TokenProvider that uses the MAP SDK to retrieve a token.
 */
public class MAPTokenProvider implements TokenProvider {

  /**
   * Upper bound on how long getAccessTokenBlocking waits for either callback; past it, null is
   * returned even if a token arrives later.
   */
  private final static long TIMEOUT_IN_MS = 2000;

  @Override
  @Nullable
  public String getAccessTokenBlocking(@NonNull Context context) {
    // make a request to AccountManager for users information
    MAPAccountManager mapAccountManager = new MAPAccountManager(context);
    String account = mapAccountManager.getAccount();

    if (account == null) {
      // Not logged in
      return null;
    }
    TokenManagement tokenManagement = new TokenManagement(context);

    final String accessTokenKey =
        TokenKeys.getAccessTokenKeyForPackage(context.getPackageName());

    BlockingMAPAccountManagerListener blockingListener =
        new BlockingMAPAccountManagerListener();
    // The returned future is ignored; the result comes only through blockingListener's onSuccess
    // or onError.
    tokenManagement.getToken(account, accessTokenKey, null, blockingListener);

    return blockingListener.getResult();
  }


  private static class BlockingMAPAccountManagerListener implements
      Callback {
    private final CountDownLatch latch = new CountDownLatch(1);
    private Bundle results;

    String getResult() {
      try {
        // await returns false when two seconds pass without a callback.
        if (!latch.await(TIMEOUT_IN_MS, TimeUnit.MILLISECONDS)) {
          Timber.e("Failed to retrieve token in timeout window");
          return null;
        }
      } catch (InterruptedException e) {
        // Restores the interrupt flag so callers further up the stack still see the interruption.
        Thread.currentThread().interrupt();
        Timber.e(e, "Token wait interrupted");
        return null;
      }

      String value = null;
      // results is written before countDown in both callbacks, so it is visible here once await
      // returns true. An error bundle is read the same way, so its token comes back only if it
      // carries "value_key".
      if (results != null) {
        value = results.getString("value_key");
      }

      return value;
    }

    @Override
    public void onError(Bundle errorBundle) {
      results = errorBundle;
      latch.countDown();
    }

    @Override
    public void onSuccess(Bundle resultBundle) {
      results = resultBundle;
      latch.countDown();
    }
  }
}
