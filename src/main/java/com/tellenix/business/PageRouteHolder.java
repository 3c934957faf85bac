/*
 * Declares an empty class with no fields or methods.
 */
package com.tellenix.business;

public class PageRouteHolder {
}
