/*
 * Groups several subtitle animations so they run as one: prepare and applyAnima are forwarded to
 * each child in the order the children were added, so all of them animate the same view at the
 * same progress.
 */
package com.media.editor.animation;

import com.badlogic.utils.Logger2;
import com.media.editor.view.SubtitleView;

import java.util.ArrayList;
import java.util.List;

public class SubtitleAnimaSet extends SubtitleAnimaBase {
    List<SubtitleAnimaBase> animaList;

    public SubtitleAnimaSet() {
        animaList = new ArrayList<>();
    }

    public void addAnima(SubtitleAnimaBase anima) {
        animaList.add(anima);

    }

    @Override
    public void applyAnima(SubtitleView.BaseChildView view, float per) {
        Logger2.i("wjw02", "SubtitleAnimaSet-applyAnima-per->" + per);
        // Clamping here means the children, which do not clamp progress themselves, only see
        // values in 0..1; for example, 1.2 becomes 1.
        if (per > 1) per = 1;// 防止超过值的范围
        if (per < 0) per = 0;
        for (int i = 0; i < animaList.size(); i++) {
            Logger2.i("wjw02", "SubtitleAnimaSet-applyAnima-subtitleAnimaBaseList.get(i)->" + animaList.get(i).toString());
            animaList.get(i).applyAnima(view, per);
        }
    }

    @Override
    public void prepare(SubtitleView.BaseChildView view) {
        for (int i = 0; i < animaList.size(); i++) {
            animaList.get(i).prepare(view);
        }
    }

}
