package com.amazon.ftv.ambient.ambientphotos.auth;

import com.amazon.identity.auth.device.api.MAPInformationProvider;

/**
 * MAP information provider for this app, using the default behavior.
 */
public class PhotosMAPInformationProvider extends MAPInformationProvider {
}
