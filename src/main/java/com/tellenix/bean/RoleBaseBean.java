/*
 * An empty subclass of God that adds no fields or methods.
 */
package com.tellenix.bean;

public class RoleBaseBean extends God {
}
