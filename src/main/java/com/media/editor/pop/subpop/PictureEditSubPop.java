/*
 * Third-level variant of the picture edit bar. After the parent constructor fills and submits the
 * option list, it builds a fresh list and resubmits it, swaps the back icon, and sets the level to
 * sanji.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.BasePop;

import java.util.ArrayList;

/**
 * 画面剪辑底部栏
 *
 */
public class PictureEditSubPop extends PictureEditPop {

    public PictureEditSubPop(Context context) {
        super(context);
        opraBeans = new ArrayList<>();
        buildOptions();
        adapter.setFillWidth(opraBeans.size(), true);
        adapter.setBeans(opraBeans);

        backButton.setImageResource(R.drawable.videoedit_common_function_back_back);
        level = BasePop.LevelType.sanji;
    }

    @Override
    public void show() {
        super.show();
    }

}
