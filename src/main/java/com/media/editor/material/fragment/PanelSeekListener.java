package com.media.editor.material.fragment;

import android.widget.SeekBar;

/**
 * SeekBar监听器
 * 用于监听圆角调整进度条的滑动事件
 */
class PanelSeekListener implements SeekBar.OnSeekBarChangeListener {

    /** 字幕面板实例 */
    final OutlineFragment panel;

    /**
     * 构造函数
     * @param panel 字幕面板实例
     */
    PanelSeekListener(OutlineFragment panel) {
        this.panel = panel;
    }

    /**
     * 进度变化回调
     * 实时更新进度显示
     * 
     * @param seekBar 进度条
     * @param progress 当前进度值
     * @param fromUser 是否由用户操作触发
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label updates on every change, while the radius is applied only on release.
        panel.radiusSeekBar.setRightTvWithMargin(progress + "", 0x10);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 停止拖动回调
     * 获取最终进度值并应用圆角调整
     * 
     * @param seekBar 进度条
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The value is applied once per drag. isXunfei panels go through onRadiusChanged, others
        // apply directly to contentView and subtitleSticker.
        int progress = seekBar.getProgress();
        if (panel.isXunfei) {
            panel.onRadiusChanged(progress);
        } else {
            panel.applyRadius(progress, panel.contentView, panel.subtitleSticker);
        }
    }
}
