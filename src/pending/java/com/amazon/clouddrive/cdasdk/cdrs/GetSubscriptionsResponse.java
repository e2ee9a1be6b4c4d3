/*
 * Wraps a single Subscription under the JSON key "subscription". It has no other fields, so
 * equality and toString depend only on that object.
 */
package com.amazon.clouddrive.cdasdk.cdrs;

import com.amazon.clouddrive.cdasdk.cdrs.model.Subscription;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class GetSubscriptionsResponse {
    @JsonProperty("subscription")
    private Subscription subscription;

    @JsonProperty("subscription")
    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }
}
