package com.amazon.clouddrive.cdasdk.aps.onboarding;

import io.reactivex.Single;

/**
 * Both calls use the same endpoint path. Get uses GET and dismiss uses POST, and neither sends a
 * request body.
 */
public interface APSOnboardingCalls {

  /**
   * Gets specific FTUE(First Time User Experience) states for the given device.
   *
   * @param request The (optional) query parameters for this call.
   * @return A {@code Single} that holds all the FTUE related info for the given device.
   */
  public Single<GetFTUEResponse> getFTUE(GetFTUERequest request);

  /**
   * Dismisses the FTUE(First Time User Experience) for the given device.
   *
   * @param request The (optional) query parameters for this call.
   * @return A {@code Single} that holds the response of the dismiss call.
   */
  public Single<DismissFTUEResponse> dismissFTUE(DismissFTUERequest request);
}
