/*
 * Glide disk-cache Key made from a string (the image URL) plus a base signature key, so
 * ImageLoader.getCachedFile can derive a cache file name for a URL. Two keys are equal only when
 * both the string and the base key are equal, and hashCode combines the same two parts.
 */
package co.talmevel.lib.ad.image;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

class CacheKey implements Key {
    private final String keyString;
    private final Key baseKey;

    public CacheKey(String keyString, Key baseKey) {
        this.keyString = keyString;
        this.baseKey = baseKey;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        try {
            // The string's bytes go into the digest before the base key's; changing that order
            // changes the SHA-256 result, and with it the file name looked up. UTF-8 is always
            // supported on Java, so the catch does not fire.
            messageDigest.update(keyString.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        baseKey.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && CacheKey.class == obj.getClass()) {
            CacheKey cacheKey = (CacheKey) obj;
            if (!this.keyString.equals(cacheKey.keyString)) {
                return false;
            } else {
                return this.baseKey.equals(cacheKey.baseKey);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.keyString.hashCode() * 31 + this.baseKey.hashCode();
    }
}
