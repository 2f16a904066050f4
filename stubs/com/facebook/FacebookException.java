package com.facebook;

/**
 * Stand-in for the Facebook SDK (com.facebook, not served): why a Facebook operation failed.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
