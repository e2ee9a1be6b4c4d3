package com.amazon.ftv.screensaver.framework;

/**
 * The builder throws NullPointerException if screensaverCollectionSelection is unset; the boolean
 * flags default to false.
 */
@lombok.Data
@lombok.Builder
public final class ScreensaverCollectionsRequest {

    /**
     * Whether the user has content available to show.
     */
    private final boolean isUserContentAvailable;

    /**
     * TRUE if the "Show Family Vault" option is available in the UI, otherwise FALSE.
     */
    private final boolean isFamilyVaultFeatureEnabled;

    /**
     * TRUE if the "Show Groups" option is available in the UI, otherwise FALSE.
     */
    private final boolean isGroupsFeatureEnabled;

    /**
     * What the user currently has selected in the UI ...
     */
    @lombok.NonNull
    private final ScreensaverCollectionSelection screensaverCollectionSelection;

    /**
     * An optional data object that can be provided in order to facilitate
     * paginated retrieval of results.
     */
    private final ScreensaverCollectionProviderToken screensaverCollectionProviderToken;

    /**
     * When left unset in the builder this is 0.
     */
    private final int limit;
}
