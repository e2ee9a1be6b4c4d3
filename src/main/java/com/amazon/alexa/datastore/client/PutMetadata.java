/*
 * Carries an optional access policy id for a put: set it on Builder, then build() copies it into
 * an immutable PutMetadata, whose getter returns null if it was never set.
 */
package com.amazon.alexa.datastore.client;

public class PutMetadata {

    private final String mAccessPolicyId;

    public PutMetadata(Builder builder) {
        mAccessPolicyId = builder.accessPolicyId;
    }

    public String getAccessPolicyId() {
        return mAccessPolicyId;
    }

    public static class Builder {

        private String accessPolicyId;

        public Builder withAccessPolicyId(String policyId) {
            this.accessPolicyId = policyId;
            return this;
        }

        public PutMetadata build() {
            return new PutMetadata(this);
        }
    }
}
