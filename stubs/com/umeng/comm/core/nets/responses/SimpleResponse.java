/*
 * Stand-in for the Umeng community SDK's com.umeng.comm.core.nets.responses.SimpleResponse: the answer to a post
 * or a like, which carries no data.
 */
package com.umeng.comm.core.nets.responses;

public class SimpleResponse {
}
