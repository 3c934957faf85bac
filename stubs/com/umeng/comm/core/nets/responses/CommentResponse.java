/*
 * Stand-in for the Umeng community SDK's com.umeng.comm.core.nets.responses.CommentResponse: one page of a
 * feed's comments, newest first.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Comment;

import java.util.List;

public class CommentResponse {
    public List<Comment> result;
}
