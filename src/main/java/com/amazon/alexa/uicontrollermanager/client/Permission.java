package com.amazon.alexa.uicontrollermanager.client;

/**
 * This class holds the permissions used to communicate with UICM Service.
 *
 */
public final class Permission {
    /**
     * The permission required to bind to the UICM service.
     *
     * <p>This permission will be granted if your package declares it as using permission.
     */
    public static final String BIND_TO_SERVICE_PERMISSION =
        "com.amazon.alexa.uicontrollermanager.permission.BIND_PERMISSION";
    /**
     * The permission the bound service must hold. Both AsyncClient and BaseClient.serviceExists
     * receive it together with the bind permission when locating the service.
     */
    public static final String PERMISSION_HELD_BY_SERVICE =
        "amazon.speech.permission.SEND_DATA_TO_ALEXA";

    private Permission() {}
}
