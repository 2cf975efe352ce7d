package com.altarix.model;

/**
 * Stores the base/root URL used.
 */
class BaseUrl {

    /**
     * Should include the following with an optional trailing slash:
     * scheme, domain, port.
     */
    public static final String ROOT_URL = "https://www.portal.example";

}
