package com.facebook.share;

/**
 * Stand-in for the Facebook SDK (com.facebook, not served): a share operation and its result.
 */
public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
