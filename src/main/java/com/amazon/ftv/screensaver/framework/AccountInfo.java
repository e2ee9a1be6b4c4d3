package com.amazon.ftv.screensaver.framework;

/**
 * Specifies a basic interface for accessing user account info.
 */
public interface AccountInfo {

    /**
     * Returns the current account ID; callers in this package treat null as meaning there is no
     * account to look up.
     */
    String getAccountId();

    /**
     * Get the Customer's Preferred Marketplace
     *
     * @return the Customer's Preferred Marketplace if available, null otherwise
     */
    String getPFM();

    /**
     * Get the Customer's Country of Residence
     *
     * @return the Customer's Country of Residence if available, null otherwise
     */
    String getCOR();

    /**
     * Reports whether the given ID belongs to a non-member account.
     */
    boolean isNonMemberAccount(String accountId);
}
