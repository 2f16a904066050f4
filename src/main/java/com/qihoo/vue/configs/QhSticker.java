/*
 * Holds one overlay item, such as a subtitle, sticker, picture-in-picture or pixelation, with an
 * id, a position rectangle, a resource path and a playback window. setResource works out the kind
 * of resource from the file system and loads a bitmap for single files. good() then checks that
 * the result is usable. The methods of the older clip and bitmap API remain only to throw
 * QhException.
 */
package com.qihoo.vue.configs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;

import com.qihoo.qme_glue.QhException;

import java.io.File;
import java.util.UUID;

/**
 * 文字和贴图类
 */
public class QhSticker {
    private String mId;
    private RectF mRect = new RectF();
    private String mResource;
    private Bitmap mBitmap;
    private long mBeginPlaybackInMs = 0;
    private long mEndPlaybackInMs = 0;
    private Type mType = Type.Unknown;
    private StickerType stickerType;

    public QhSticker() {
        // Each new sticker gets a random UUID; the copy constructor replaces it with the source's
        // id.
        mId = UUID.randomUUID().toString();
    }

    /**
     * 回放开始时间
     */
    public long getBeginPlayback() {
        return mBeginPlaybackInMs;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 2.0改为由文件夹存储关联
     */
    @Deprecated
    public QhClip getClip() throws QhException {
        throw new QhException(-21, "自V2.0.0版本，已去除贴图与剪辑的关联关系");
    }

    /**
     * 回放结束时间
     */
    public long getEndPlayback() {
        return mEndPlaybackInMs;
    }

    public String getId() {
        return mId;
    }

    /**
     * 贴图位置（视频比例）
     */
    public RectF getPosition() {
        // Returns the live rectangle, so a caller's edits change this sticker.
        return mRect;
    }

    public StickerType getStickerType() {
        return stickerType;
    }

    public void setStickerType(StickerType stickerType) {
        this.stickerType = stickerType;
    }

    /**
     * 贴图资源路径
     */
    public String getResource() {
        return mResource;
    }

    /**
     * 贴图类型,{@link QhSticker.Type}
     */
    public Type getType() {
        return mType;
    }

    public void setId(String id) {
        mId = id;
    }

    /**
     * 播放开始,结束时间
     */
    public void setPlayback(long startMs, long endMs) {
        mBeginPlaybackInMs = startMs;
        mEndPlaybackInMs = endMs;
    }

    /**
     * 贴图位置（视频比例）
     */
    public void setPosition(double left, double top, double right, double bottom) {
        mRect.left = (float) left;
        mRect.top = (float) top;
        mRect.right = (float) right;
        mRect.bottom = (float) bottom;
    }

    public void setPosition(RectF rect) {
        // Stores the caller's instance, unlike the four-value overload, which writes into the
        // existing rectangle.
        mRect = rect;
    }

    /**
     * 贴图资源路径
     * 　@param resPath 贴图在项目文件夹内的路径
     */
    public void setResource(String resPath) {
        mResource = resPath;
        // A regular file becomes Static with a decoded bitmap, a directory becomes Dynamic with no
        // bitmap, and a missing or empty path becomes Unknown. The path is kept in every case.
        if (!TextUtils.isEmpty(resPath)) {
            File f = new File(resPath);
            if (f.exists()) {
                if (f.isFile()) {
                    mType = Type.Static;
                    // BitmapFactory returns null when the file cannot be decoded, and good() then
                    // rejects the sticker.
                    mBitmap = BitmapFactory.decodeFile(resPath);
                } else {
                    mType = Type.Dynamic;
                    mBitmap = null;
                }
            } else {
                mType = Type.Unknown;
                mBitmap = null;
            }
        } else {
            mType = Type.Unknown;
            mBitmap = null;
        }
    }

    /**
     * 2.0版本，该接口已废弃，请使用 {@link QhSticker#setResource(String)} 来设定贴图资源
     */
    @Deprecated
    public void setBitmap(Bitmap bitmap) throws QhException {
        throw new QhException(-21, "自V2.0.0版本，该接口已废弃，请使用setResource()来设定贴图资源");
    }

    /**
     * 2.0版本，已去除贴图与剪辑的关联关系
     */
    @Deprecated
    public void setClip(QhClip clip) throws QhException {
        throw new QhException(-21, "自V2.0.0版本，已去除贴图与剪辑的关联关系");
    }

    public QhSticker(QhSticker qhSticker) {
        this.setId(qhSticker.getId());
        // Copies the coordinates into this sticker's own rectangle, so the two stickers do not
        // share a RectF.
        this.setPosition(qhSticker.getPosition().left, qhSticker.getPosition().top, qhSticker.getPosition().right, qhSticker.getPosition().bottom);
        // Reads the resource from disk again, so the copy's type and bitmap reflect the file as it
        // is now.
        this.setResource(qhSticker.getResource());
        this.setPlayback(qhSticker.getBeginPlayback(), qhSticker.getEndPlayback());
        this.setStickerType(qhSticker.getStickerType());
    }

    /**
     * 贴图合法
     */
    public boolean good() {
        // Unknown is never valid. Dynamic needs only a path, while Static also needs a decoded
        // bitmap.
        if (mType == Type.Unknown) return false;
        boolean rc = !TextUtils.isEmpty(mResource);
        if (rc && mType == Type.Static) rc = mBitmap != null;
        return rc;
    }

    public enum Type {
        Unknown, Static, Dynamic
    }

    public enum StickerType {
        SUBTITLE(0, "字幕"),
        STICKER(1, "贴图"),
        PIP_VIDEO(2, "画中画"),
        PIXELATION(3, "马赛克");

        private int id;
        private String name;

        StickerType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        /**
         * Enum constants are single shared instances, so setId and setDate change the id or name
         * for every user of that constant.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setDate(String name) {
            this.name = name;
        }
    }
}
