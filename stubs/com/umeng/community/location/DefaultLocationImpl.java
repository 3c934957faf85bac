/*
 * Stand-in for the Umeng community SDK's com.umeng.community.location.DefaultLocationImpl, the SDK's default
 * location source. Nothing in the app asks it for a location; it is only registered.
 */
package com.umeng.community.location;

public class DefaultLocationImpl {
    public DefaultLocationImpl() {
    }
}
