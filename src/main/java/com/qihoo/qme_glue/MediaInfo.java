/*
 * Reads media properties of one file through a native handle and keeps them in Java fields. Each
 * constructor opens the handle with nativeInit, reads the success flag, pulls every property
 * through the getters while the handle is open, caches the validity check, then calls UnInit,
 * which deletes the handle and sets mReleased. A getter fetches from native only while its field
 * still holds the not-fetched marker and mReleased is false, so after construction the getters
 * return cached values only. When the success flag is not 1, the properties keep their -1
 * defaults.
 */
package com.qihoo.qme_glue;

public class MediaInfo {

    /**
     * Media kinds returned by getType. kUnknown equals the -1 not-fetched marker, so getType also
     * reports it when the type was never read.
     */
    public static final int kVideo = 0;
    public static final int kAudio = 1;
    public static final int kPicture = 2;
    public static final int kUnknown = -1;

    private long mNativeMediaInfo;
    private String mFilePath;
    /**
     * -1 marks "not fetched yet". A native result of -1 is therefore never cached, and a later
     * call asks native again only while the native handle is still open.
     */
    private int mType = -1;
    /**
     * As with mType, -1 means not fetched for every int field down to mIsH2645. A native value of
     * -1 therefore looks the same as one never read.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    private int mDirect = -1;
    private int mFrames = -1;
    private int mFPS = -1;
    private int mBitRate = -1;
    private int mDuration = -1;
    private int mStreams = -1;
    private int mChannels = -1;
    private int mRotate = -1;
    private int mDar_num = -1;
    private int mDar_den = -1;
    private int mGopSize = -1;
    private int mIsH2645 = -1;
    /**
     * "None" marks the profile name as not fetched, in the same way that -1 does for the int
     * fields.
     */
    private String mProfileName = "None";
    /**
     * Native success flag. Only the value 1 triggers getAllData in the constructors.
     */
    private int mSucceed = 0;
    private boolean mIsValid;
    private boolean mReleased = false;

    /**
     * Override that getDirect returns for pictures, and only while pictureAndroidMark is true.
     */
    private int pictureAndroidRotate;
    private boolean pictureAndroidMark = false;

    public MediaInfo(String filepath, boolean isDynamic) {
        mFilePath = filepath;
        mNativeMediaInfo = nativeInit(filepath, isDynamic);
        mSucceed = nativeGetSucceed(mNativeMediaInfo);
        // Fetches the type before the success check. Unlike the one-argument constructor, this
        // keeps the type known even when the flag is not 1.
        getType();
        if (mSucceed == 1) {
            getAllData();
        }
        // Must run before UnInit because UnInit deletes the handle. The result is kept in
        // mIsValid.
        mIsValid = nativeIsValidMedia(mNativeMediaInfo) != 0;
        UnInit();
    }

    /**
     * Runs the same sequence with isDynamic false. Here the type is read only inside getAllData,
     * so a failed open leaves getType returning kUnknown.
     */
    public MediaInfo(String filePath) {
        mFilePath = filePath;
        mNativeMediaInfo = nativeInit(filePath, false);
        mSucceed = nativeGetSucceed(mNativeMediaInfo);
        if (mSucceed == 1) {
            getAllData();
        }
        mIsValid = nativeIsValidMedia(mNativeMediaInfo) != 0;
        UnInit();
    }

    /**
     * Calls each caching getter once to fill the fields while the handle is open. The order does
     * not matter, because getDuration and getDirect call getType themselves.
     */
    private void getAllData() {
        getWidth();
        getHeight();
        getDirect();
        getFrames();
        getFPS();
        getBit_rate();
        getDuration();
        getStreams();
        getChannels();
        getRotate();
        getDarDen();
        getDarNum();
        getGopSize();
        getFilePath();
        getType();
        isH2645();
        getProfileName();
    }

    /**
     * Deletes the native handle and marks the object released. From then on, every getter answers
     * from its field only.
     */
    public void UnInit() {
        nativeDelete(mNativeMediaInfo);
        mReleased = true;
    }

    public int getBit_rate() {
        if (mBitRate != -1 || mReleased) {
            return mBitRate;
        }
        mBitRate = nativeGetBitRate(mNativeMediaInfo);

        return mBitRate;
    }

    public int getChannels() {
        if (mChannels != -1 || mReleased) {
            return mChannels;
        }
        mChannels = nativeGetChannels(mNativeMediaInfo);

        return mChannels;
    }

    public int getDarDen() {
        if (mDar_den != -1 || mReleased) {
            return mDar_den;
        }
        mDar_den = nativeGetDarDen(mNativeMediaInfo);

        return mDar_den;
    }

    public int getDarNum() {
        if (mDar_num != -1 || mReleased) {
            return mDar_num;
        }
        mDar_num = nativeGetDarNum(mNativeMediaInfo);

        return mDar_num;
    }

    /**
     * For a picture with pictureAndroidMark set, returns pictureAndroidRotate. Otherwise it reads
     * the same native rotation as getRotate, but caches it in its own field.
     */
    public int getDirect() {
        if (getType() == kPicture && pictureAndroidMark) {
            return pictureAndroidRotate;
        }

        if (mDirect != -1 || mReleased) {
            return mDirect;
        }
        mDirect = nativeGetRotate(mNativeMediaInfo);
        return mDirect;
    }

    public int getDuration() {
        if (mDuration != -1 || mReleased) {
            return mDuration;
        }
        mDuration = nativeGetDuration(mNativeMediaInfo);
        // A picture whose native duration is 0 gets 3600 instead, so an image reported with
        // duration 0 reads back as 3600.
        if (mDuration == 0 && getType() == kPicture) {
            mDuration = 3600;
        }
        return mDuration;
    }

    /**
     * The native int is widened to float, so the result is always a whole number.
     */
    public float getFPS() {
        if (mFPS != -1 || mReleased) {
            return mFPS;
        }
        mFPS = nativeGetFPS(mNativeMediaInfo);
        return mFPS;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getFrames() {
        if (mFrames != -1 || mReleased) {
            return mFrames;
        }
        mFrames = nativeGetFrames(mNativeMediaInfo);
        return mFrames;
    }

    public int getGopSize() {
        if (mGopSize != -1 || mReleased) {
            return mGopSize;
        }
        mGopSize = nativeGetGopSize(mNativeMediaInfo);
        return mGopSize;
    }

    public int getHeight() {
        if (mHeight != -1 || mReleased) {
            return mHeight;
        }
        mHeight = nativeGetHeight(mNativeMediaInfo);
        return mHeight;
    }

    public String getProfileName() {
        if (!mProfileName.equals("None") || mReleased) {
            return mProfileName;
        }
        mProfileName = nativeGetProfileName(mNativeMediaInfo);
        return mProfileName;
    }

    public int getRotate() {
        if (mRotate != -1 || mReleased) {
            return mRotate;
        }
        mRotate = nativeGetRotate(mNativeMediaInfo);
        return mRotate;
    }

    public int getStreams() {
        if (mStreams != -1 || mReleased) {
            return mStreams;
        }
        mStreams = nativeGetStreams(mNativeMediaInfo);
        return mStreams;
    }

    public int getType() {
        if (mType != -1 || mReleased) {
            return mType;
        }
        mType = nativeGetType(mNativeMediaInfo);

        return mType;
    }

    public int getWidth() {
        if (mWidth != -1 || mReleased) {
            return mWidth;
        }
        mWidth = nativeGetWidth(mNativeMediaInfo);
        return mWidth;
    }

    public boolean hasAudioTrack() {
        // True only for video or audio types with at least one channel. A channel count left at -1
        // gives false.
        return (getType() == kVideo || getType() == kAudio) && (getChannels() > 0);
    }

    public boolean hasVideoTrack() {
        // True only for the video type with a positive stream count.
        return getType() == kVideo && getStreams() > 0;
    }

    public boolean isH2645() {
        // The native int is cached as is, and only 1 maps to true. Zero or any other value gives
        // false.
        if (mIsH2645 != -1 || mReleased) {
            return mIsH2645 == 1;
        }
        mIsH2645 = nativeGetIsH2645(mNativeMediaInfo);

        return mIsH2645 == 1;
    }

    public boolean isValidMedia() {
        // Cached during construction, before the handle is deleted. Any nonzero result counts as
        // valid.
        return mIsValid;
    }

    /**
     * Each static native below takes the handle returned by nativeInit. The Java getters stop
     * passing it once mReleased is set.
     */
    private static native long nativeInit(String path, boolean isDynamic);

    private static native void nativeDelete(long mediaInfo);

    private static native int nativeGetSucceed(long mediaInfo);

    private static native int nativeGetBitRate(long mediaInfo);

    private static native int nativeGetChannels(long mediaInfo);

    private static native int nativeGetDarDen(long mediaInfo);

    private static native int nativeGetDarNum(long mediaInfo);

    private static native int nativeGetRotate(long mediaInfo);

    private static native int nativeGetDuration(long mediaInfo);

    private static native int nativeGetFPS(long mediaInfo);

    private static native int nativeGetFrames(long mediaInfo);

    private static native int nativeGetGopSize(long mediaInfo);

    private static native int nativeGetHeight(long mediaInfo);

    private static native int nativeGetIsH2645(long mediaInfo);

    private static native int nativeGetStreams(long mediaInfo);

    private static native int nativeGetType(long mediaInfo);

    private static native int nativeIsValidMedia(long mediaInfo);

    private static native int nativeGetWidth(long mediaInfo);

    private static native String nativeGetProfileName(long mediaInfo);
}
