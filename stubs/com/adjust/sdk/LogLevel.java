package com.adjust.sdk;

/**
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk, not served): how much the SDK logs.
 */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS
}
