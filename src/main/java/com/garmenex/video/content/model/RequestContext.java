/*
 * Holds one request's caller, marketplace, target-device and locale values, built through its
 * Lombok builder and readable and changeable through the @Data accessors.
 */
package com.garmenex.video.content.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NonNull;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class RequestContext {

	/**
	 * Lombok adds a null check here, so building or setting a context without a customer id throws
	 * NullPointerException.
	 */
	@NonNull
    private String customerId;

    private String marketplaceId;
    private String requestId;
    private String namespace;
    private String contentKey;
    private String packageId;
    private String skillId;
    private UIEndpoint uiEndpoint;
    private String targetDeviceId;
    private String targetDeviceType;
    private String targetDeviceFamily;
    private String targetDeviceIpAddress;
    private String locale;
    private String geoToken;
    private String countryOfResidence;

}
