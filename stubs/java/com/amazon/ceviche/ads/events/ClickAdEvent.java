/*
 * Stand-in for the clickstream metrics SDK's ad event type.
 */
package com.amazon.ceviche.ads.events;

public class ClickAdEvent extends BaseAdEvent {
}
