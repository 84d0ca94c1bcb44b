/* Stand-in for the LikeButton library (com.like), which is not served: only the members this app calls. */
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
