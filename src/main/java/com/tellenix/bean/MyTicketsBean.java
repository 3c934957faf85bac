/*
 * Declares no fields, methods or superclass besides Object, so instances carry no data.
 */
package com.tellenix.bean;

public class MyTicketsBean {
}
