/*
 * Compile-time constants describing this release build: debug flag, application id, build type,
 * empty flavor, version code and version name.
 */
package com.media.editor;

/**
 * The build info
 */
public final class BuildInfo {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "mxsnv.video.editor.photo";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 108;
    public static final String VERSION_NAME = "1.4.5.2090";

}
