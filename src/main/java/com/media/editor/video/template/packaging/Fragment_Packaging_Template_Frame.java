/*
 * Drives the frame-template panel's volume balance: a single seek bar trades the video volume
 * (nLeft, shown in tvLeft and applied to every PIP video sticker) against the background-music
 * volume (nRight, shown in tvRight and applied to the lone audio track). Choosing a template loads
 * its stored volumes through setVolumeState, which pushes them to the audio manager and positions
 * the bar. Moving the bar recomputes both values, and updateText relabels and reapplies them. The
 * template list is built from the frame resources' media data, and picking an entry replaces the
 * media at index 0.
 */
package com.media.editor.video.template.packaging;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.template.FrameResData;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Packaging_Template_Frame extends Fragment_Packaging_Template {
    private final String TAG = "Fragment_Packaging_Template_Frame";

    private SeekBar seekbar;
    private TextView tvLeft;
    private TextView tvRight;
    /**
     * Percent volumes, both starting at 100; a seek-bar move always leaves at least one of them at
     * 100, which is the pair shape setSeekbarPostion knows how to invert.
     */
    private int nLeft = 100, nRight = 100;
    private TextView tv_bg_audio_des;
    private TextView tv_video_audio_des;

    @Override
    protected void createChildViewImpl(View convertView, RadioGroup type_rg, Bundle savedInstanceState) {
        super.createChildViewImpl(convertView, type_rg, savedInstanceState);
        convertView.findViewById(R.id.music_area).setVisibility(View.VISIBLE);
        tvLeft = (TextView) convertView.findViewById(R.id.tv_video_audio);
        tvRight = (TextView) convertView.findViewById(R.id.tv_bg_audio);

        tv_bg_audio_des = (TextView) convertView.findViewById(R.id.tv_bg_audio_des);
        TextFitUtil.fitTextToDpWidth(tv_bg_audio_des,AssetUtils.getString(R.string.fragment_packaging_template5),60);


        tv_video_audio_des = (TextView) convertView.findViewById(R.id.tv_video_audio_des);
        TextFitUtil.fitTextToDpWidth(tv_video_audio_des,AssetUtils.getString(R.string.fragment_packaging_template4),60);

        seekbar = (SeekBar) convertView.findViewById(R.id.music_seekbar);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 100 is the middle: above it lowers the video volume, below it lowers the background music
                if (progress > 100) {
                    nRight = 100;
                    // Example: progress 150 gives nLeft = 100 - 0.5 * 100 = 50, with nRight kept
                    // at 100.
                    nLeft = (int) (100 - ((progress - 100) / 100f) * 100);
                } else if (progress < 100) {
                    nLeft = 100;
                    // Example: progress 30 gives nRight = 100 - 0.7 * 100 = 30, with nLeft kept at
                    // 100.
                    nRight = (int) (100 - ((100 - progress) / 100f) * 100);
                } else {
                    nLeft = 100;
                    nRight = 100;
                }
                updateText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Loads the first template's stored volumes; this must come after seekbar is bound,
        // because setSeekbarPostion uses it.
        setVolumeState(0);
    }

    private void setSeekbarPostion() {
        int p = 100;
        if(nLeft == 100){
            // Inverse of the listener mapping: nRight 30 gives position 30, and nLeft 50 on the
            // next branch gives 150; if neither value is 100, the bar stays centred at 100.
            p = 100 - (100 - nRight);
        } else if(nRight == 100){
            p = 100 + (100 - nLeft);
        }
        // Moving the bar fires onProgressChanged when the position changes, and that refreshes the
        // labels and volumes through updateText.
        seekbar.setProgress(p);
    }

    private void setVolumeState(int idx) {
        ArrayList<FrameResData> templateResList = mTemplateFileConvert.getFrameRes();
        // A missing list or an out-of-range index leaves the volumes and the bar as they were.
        if (templateResList != null && idx < templateResList.size()) {
            FrameResData resData = templateResList.get(idx);
            if (resData != null) {
                nLeft = resData.nVideoVolume;
                nRight = resData.nBgmVolume;

                List<BaseAudioBean> audioList = StickerAudioManager.getInstance().getAudioList();
                // Background music is only adjusted when exactly one audio track exists.
                if (audioList != null && audioList.size() == 1) {
                    BaseAudioBean audioBean = audioList.get(0);
                    if (audioBean != null) {
                        audioBean.setVolume(resData.nBgmVolume);
                        StickerAudioManager.getInstance().updateAudio(audioBean);
                    }
                }

                List<PIPVideoSticker> stickerList = StickerAudioManager.getInstance().getStickerList();
                if (stickerList != null) {
                    for (int i = 0; i < stickerList.size(); i++) {
                        PIPVideoSticker sticker = stickerList.get(i);
                        if (sticker != null) {
                            sticker.setVolume(resData.nVideoVolume);
                            editor_context.getInstance().updatePipVolume(sticker, false);
                        }
                    }
                }

                // The bar is positioned last, so the listener sees the template's values already
                // stored in nLeft and nRight.
                setSeekbarPostion();
            }
        }
    }

    private void updateText() {
        String numLeft = nLeft + "%";
        String numRight = nRight + "%";

        tvLeft.setText(numLeft);
        tvRight.setText(numRight);

        List<BaseAudioBean> audioList = StickerAudioManager.getInstance().getAudioList();
        if (audioList != null && audioList.size() == 1) {
            BaseAudioBean audioBean = audioList.get(0);
            // Volumes are only pushed when they differ, so repeated progress events with the same
            // value send nothing.
            if (audioBean != null && audioBean.getVolume() != nRight) {
                audioBean.setVolume(nRight);
                StickerAudioManager.getInstance().updateAudio(audioBean);
            }
        }

        List<PIPVideoSticker> stickerList = StickerAudioManager.getInstance().getStickerList();
        if (stickerList != null) {
            for (int i = 0; i < stickerList.size(); i++) {
                PIPVideoSticker sticker = stickerList.get(i);
                if (sticker != null && sticker.getVolume() != nLeft) {
                    sticker.setVolume(nLeft);
                    editor_context.getInstance().updatePipVolume(sticker, false);
                }
            }
        }
    }

    @Override
    protected void fillTemplateRvData() {
        templateResList_all = new ArrayList<>();
        ArrayList<FrameResData> templateResList = mTemplateFileConvert.getFrameRes();
        for (int i = 0; i < templateResList.size(); i++) {
            MediaData mediaData = templateResList.get(i).mediaBean.mediaData;
            templateResList_all.add(mediaData);
        }
        // templateResList_show starts as a full copy in frame-resource order, so while it is
        // unfiltered, an adapter position matches the index setVolumeState reads.
        templateResList_show = new ArrayList<>();
        for (int i = 0; i < templateResList_all.size(); i++) {
            templateResList_show.add(templateResList_all.get(i));
        }
    }

    @Override
    public void replaceBottomMedia(MediaData data, int position) {
        // The chosen template's stored volumes are applied before the media in slot 0 is replaced.
        setVolumeState(position);
        editor_context.getInstance().replaceMediaAt(0, data, true);
    }
}
