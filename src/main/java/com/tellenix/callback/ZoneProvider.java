/*
 * Single-method accessor returning a zone identifier as a string.
 */
package com.tellenix.callback;

/**
 * 分区接口
 */
public interface ZoneProvider {

    String getZoneId();
}
