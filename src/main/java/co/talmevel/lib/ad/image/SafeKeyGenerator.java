/*
 * Turns a Glide Key into a hex SHA-256 name by feeding the key into a digest, keeping up to 1000
 * results in an LRU cache.
 */
package co.talmevel.lib.ad.image;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

class SafeKeyGenerator {
    private final LruCache<Key, String> safeKeyCache = new LruCache<>(1000L);

    public String getSafeKey(Key key) {
        String safeKey;
        synchronized(this.safeKeyCache) {
            safeKey = this.safeKeyCache.get(key);
        }

        // Lookup and store each take the lock separately, and the digest runs outside it, so two
        // threads may compute the same name at once.
        if (safeKey == null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                key.updateDiskCacheKey(messageDigest);
                // If getting or running the digest throws, safeKey stays null and the method
                // returns null.
                safeKey = Util.sha256BytesToHex(messageDigest.digest());
            } catch (Exception e) {
            }

            synchronized(this.safeKeyCache) {
                this.safeKeyCache.put(key, safeKey);
            }
        }

        return safeKey;
    }
}
