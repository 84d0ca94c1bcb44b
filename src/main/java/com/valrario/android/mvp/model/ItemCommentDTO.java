/*
 * Subtype of CommentDTO that adds no members, giving the same data a separate type.
 */
package com.valrario.android.mvp.model;

public class ItemCommentDTO extends CommentDTO {
}
