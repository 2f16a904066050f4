package com.qihoo.qmeengine.core;

/**
 * The engine's shared constants (none are read from Java yet).
 */
public interface qmeengineConstants {
}
