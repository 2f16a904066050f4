/*
 * Installs the bundled animated sticker by creating its folder under the res material directory
 * and copying the JSON asset there, then asks MainActivity to download three named animation sets.
 */
package com.media.editor;

import com.media.editor.material.MaterialPaths;
import com.media.editor.util.FileUtil;

import java.io.File;

/**
 * 内置动画贴纸的安装与动画贴纸下载。
 */
class StickerAnimationInstaller implements Runnable {

    final MainActivity activity;

    StickerAnimationInstaller(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final String animationInternalPath = MaterialPaths.getDirPath("res") + "sticker/animation/54";
        final File file = new File(animationInternalPath);
        // mkdirs also creates missing parent folders, so the asset copy below has a target
        // directory.
        if (!file.exists()) {
            file.mkdirs();
        }

        FileUtil.copyAsset(activity, "stickers/anim_sticker.json", MaterialPaths.getDirPath("res") + "sticker/animation/54/anim_sticker.json");
        activity.downloadStickerAnimation("Emoji");
        activity.downloadStickerAnimation("Handwriting");
        activity.downloadStickerAnimation("Starlight");
    }
}
