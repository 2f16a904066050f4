/*
 * Shows a single volume entry for the video's own audio, an IntOpraBean that starts at 20, and
 * lets callers change its number through setVolume. The list is built once in the constructor and
 * handed to the adapter, and setVolume re-sends it after each change.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.data.IntOpraBean;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoAudioVolumePop extends RecyclerPop {
    private List<OpraBean> opraBeans;

    public VideoAudioVolumePop(Context context) {
        super(context);
        initOptions();
        adapter.setBeans(opraBeans);
        backButton.setImageResource(R.drawable.back_second_selector);
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void setupData() {

    }

    private void initOptions() {
        opraBeans = new ArrayList<>();
        IntOpraBean volumeBean = new IntOpraBean();
        volumeBean.setLabel(AssetUtils.getString(R.string.volume));
        // Count shown before any setVolume call.
        volumeBean.setCount(20);
        volumeBean.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_AUDIO_VOLUME);
        opraBeans.add(volumeBean);
    }

    @Override
    protected void onItemSelected(int index) {
        OnEditPopListener.EDIT_TYPE editType = opraBeans.get(index).getEditType();
        if (OnEditPopListener.EDIT_TYPE.VIDEO_AUDIO_VOLUME == editType) {

        } else if (OnEditPopListener.EDIT_TYPE.VIDEO_AUDIO_DELIVER == editType) {

        } else {

        }
    }

    /**
     * Accepts 0 through 100 inclusive and ignores anything else without error; for example 100 is
     * applied while 101 and -1 are dropped. Every volume entry gets the value, and the list is
     * re-sent to the adapter once per matching entry.
     */
    public void setVolume(int volume) {
        if (volume > 100 || volume < 0) {
            return;
        }
        for (int n = 0; n < opraBeans.size(); n++) {
            if (opraBeans.get(n).getEditType() == OnEditPopListener.EDIT_TYPE.VIDEO_AUDIO_VOLUME) {
                IntOpraBean bean = (IntOpraBean) opraBeans.get(n);
                bean.setCount(volume);
                adapter.setBeans(opraBeans);
            }
        }
    }
}
