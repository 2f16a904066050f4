/*
 * Rebuilds the subtitle overlay from the stickers held by StickerController, shows a single
 * subtitle sticker, or hides the overlay. setSubtitleView must be called first, since every other
 * method uses the view without a null check.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SubtitleViewController {

    private SubtitleView subtitleView;
    private SubtitleHelper subtitleHelper;
    private ViewSizeHelper viewSizeHelper;
    private Map<Integer, BaseSticker> stickerMap = new LinkedHashMap<>();

    public SubtitleViewController() {
    }

    public void setSubtitleView(SubtitleView subtitleView) {
        this.subtitleView = subtitleView;
    }

    public void refreshSubtitleStickers() {
        Map<Integer, BaseSticker> stickerMap = StickerController.getInstance().getStickerMap();
        ArrayList<Integer> keyRemove = new ArrayList<>();
        // Cover stickers are only collected during this loop and removed after it, so the key set
        // is not changed while it is being iterated. The kind must equal the exact string
        // stikcer_kind_cover.
        for(Integer id: stickerMap.keySet()) {
            BaseSticker info=stickerMap.get(id);
            String type = info.getKind();
            if (!TextUtils.isEmpty(type)&&type.equals("stikcer_kind_cover")){
                keyRemove.add(id);
            }
        }
        for(Integer id: keyRemove ){
            StickerController.getInstance().removeSticker((int) id);
        }

        // The overlay is emptied first, so afterwards it holds only the SubtitleSticker entries.
        // Each of these gets createView before it is handed to the view.
        subtitleView.clearViews();
        for(Integer id: stickerMap.keySet()) {
            BaseSticker info=stickerMap.get(id);
            if (info instanceof SubtitleSticker){

                SubtitleSticker s=(SubtitleSticker)info;
                s.createView();
                subtitleView.updateOrAddSticker(info);
            }

        }

        subtitleView.setVisibility(View.VISIBLE);
    }

    public void showSubtitleSticker(SubtitleSticker sticker) {
        if (sticker == null){
            return;
        }
        // Any stickers already on the overlay are cleared, so only this one is shown.
        subtitleView.clearViews();

        sticker.createView();

        subtitleView.updateOrAddSticker(sticker);
        subtitleView.setVisibility(View.VISIBLE);
    }

    public void hideSubtitleView() {
        subtitleView.clearViews();
        subtitleView.setVisibility(View.GONE);

    }

}
