/*
 * Provides the music editing bar in two modes chosen by refreshOptions: from video it offers local
 * music, audio extraction and voiceover, otherwise it edits an existing music clip with volume,
 * voice change, split and delete. Each tap maps the entry's edit type to one OnEditPopListener
 * callback, with guards that drop calls not matching the current mode or, for some clip edits,
 * lacking an audio bean. The constructor builds no list, so refreshOptions must run before taps,
 * setSplitEnabled or indexOfType see any entries. Deleting also reports an analytics event when
 * MediaApplication.isOverSea() is false.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.pop.EditBarPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.PopAdapter;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.above.InflexionPop;
import com.media.editor.pop.above.VolumePop;
import com.media.editor.pop.data.IntOpraBean;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicEditSubPop extends RecyclerPop {
    private List<OpraBean> opraBeans;
    /**
     * Volume entry whose count setProgress updates; setProgress does nothing while this is null.
     */
    private IntOpraBean volumeBean;
    private InflexionPop audioController;
    private VolumePop musicPlayer;
    private BaseAudioBean audioBean;
    /**
     * Pitch shift copied from the audio bean when setAudioBean receives a non-null bean.
     */
    private float pitchShift;
    /**
     * Mode from the last refreshOptions call; onItemSelected uses it to drop taps meant for the
     * other mode.
     */
    private boolean fromVideo;

    public MusicEditSubPop(Context context) {
        super(context);
    }

    @Override
    public void setupViews() {
        // Forwards to the copy callback; without a listener nothing happens.
        if (null == listener) {
            return;
        }
        listener.onMusicCopy();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        // Closes an open inflexion controller first so it does not stay on screen after this bar;
        // the listener is then told that a pop of class AudioEditPop was dismissed.
        if ((null != audioController) && audioController.isShowing()) {
            audioController.dismiss2();
        }
        if (null != listener) {
            listener.onPopDismissed(AudioEditPop.class);
        }
    }

    public MusicEditSubPop setAudioBean(BaseAudioBean audioBean) {
        // A null bean is ignored and the previous bean and pitch shift are kept; returns this for
        // chaining.
        if (null != audioBean) {
            this.audioBean = audioBean;
            this.pitchShift = audioBean.getPitchshift();
        }
        return this;
    }

    /**
     * Sets the count on the held volume bean and re-sends the list to the adapter; returns without
     * change while no volume bean is held.
     */
    public void setProgress(int progress) {
        if (null == volumeBean) {
            return;
        }
        volumeBean.setCount(progress);
        adapter.setBeans(opraBeans);
    }

    @Override
    public void setupData() {
        if (null == listener) {
            return;
        }
        listener.onMusicDelete();
        // The delete callback has already run at this point; an analytics failure is only printed
        // and does not undo it.
        try {
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_music_delete_bottom");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshOptions(boolean fromVideo) {
        // Stores the mode before building, since onItemSelected checks it on later taps.
        this.fromVideo = fromVideo;
        com.badlogic.utils.Logger2.d("xxxxxx", "add:" + fromVideo);
        buildOptions(fromVideo);
        // Fill width is sized to the item count.
        adapter.setFillWidth(opraBeans.size(), true);
        adapter.setBeans(opraBeans);
        adapter.notifyDataSetChanged();
    }

    /**
     * Always builds a fresh list. From video it holds local music, extract and voiceover.
     * Otherwise it holds volume, voice changer, split and delete. The back icon also differs per mode.
     */
    private void buildOptions(boolean fromVideo) {
        opraBeans = new ArrayList<>();
        if (fromVideo) {
            backButton.setImageResource(R.drawable.videoedit_common_function_back);
            OpraBean local = new OpraBean();
            local.setLabel(AssetUtils.getString(R.string.fragment_music_select2));
            local.setCode(R.drawable.videoedit_function_music);
            local.setEditType(OnEditPopListener.EDIT_TYPE.MUSIC_LOCAL);
            opraBeans.add(local);

            OpraBean take = new OpraBean();
            take.setLabel(AssetUtils.getString(R.string.voice_extract));
            take.setCode(R.drawable.videoedit_function_music_extract);
            take.setEditType(OnEditPopListener.EDIT_TYPE.MUSIC_EXTRACT_FROM_VIDEO);
            opraBeans.add(take);

            OpraBean recommend = new OpraBean();
            recommend.setLabel(AssetUtils.getString(R.string.voiceover));
            recommend.setCode(R.drawable.videoedit_function_music_voiceover);
            recommend.setEditType(OnEditPopListener.EDIT_TYPE.MUSIC_VOICEOVER);
            opraBeans.add(recommend);
        } else {
            backButton.setImageResource(R.drawable.videoedit_common_function_back_back);
            OpraBean audioVolume = new OpraBean();
            audioVolume.setLabel(AssetUtils.getString(R.string.volume));
            audioVolume.setCode(R.drawable.videoedit_function_volume);
            audioVolume.setEditType(OnEditPopListener.EDIT_TYPE.MUSIC_VOLUME);
            opraBeans.add(audioVolume);

            OpraBean inflexion = new OpraBean();
            inflexion.setLabel(AssetUtils.getString(R.string.change_voice));
            inflexion.setCode(R.drawable.inflexion_normal);
            inflexion.setEditType(OnEditPopListener.EDIT_TYPE.MUSIC_INFLEXION);
            opraBeans.add(inflexion);

            OpraBean cut = new OpraBean();
            cut.setLabel(AssetUtils.getString(R.string.split));
            cut.setCode(R.drawable.videoedit_function_split);
            cut.setEditType(OnEditPopListener.EDIT_TYPE.MUSIC_SPLIT);
            opraBeans.add(cut);

            OpraBean delete = new OpraBean();
            delete.setLabel(AssetUtils.getString(R.string.delete_music));
            delete.setCode(R.drawable.videoedit_function_music_delete);
            delete.setEditType(OnEditPopListener.EDIT_TYPE.MUSIC_DELETE);
            opraBeans.add(delete);
        }
    }

    @Override
    protected int getSelectedIndex() {
        return -1311;
    }

    /**
     * The split item is offered only where the playhead lies inside the music.
     */
    public void setSplitEnabled(boolean splitEnabled) {
        if (opraBeans == null) {
            return;
        }
        // Only the split entry changes, and it exists only in the clip list; in video mode no
        // entry matches and the call just redraws.
        for (OpraBean bean : opraBeans) {
            if (bean.getEditType() == OnEditPopListener.EDIT_TYPE.MUSIC_SPLIT) {
                bean.setEnabled(splitEnabled);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public PopAdapter createAdapter() {
        return new EditBarPop(context);
    }

    @Override
    protected void onItemSelected(int index) {
        if (null == listener) {
            return;
        }
        // Each edit type maps to one callback; types this pop does not build, or that do not match
        // the mode, fall through with no call.
        OnEditPopListener.EDIT_TYPE editType = opraBeans.get(index).getEditType();
        if (OnEditPopListener.EDIT_TYPE.MUSIC_COPY == editType) {
            listener.onMusicCopy();
        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_ADD == editType) {
            listener.onMusicAdd();
        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_DELETE == editType) {
            listener.onMusicDelete();
            try {
                if (!MediaApplication.isOverSea()) {
                    AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_music_delete_pop");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_CUT == editType) {
            // Cut, volume, voice change and touch point need a clip: they run only outside video
            // mode and only with an audio bean set.
            if (!fromVideo && null != audioBean) {
                listener.onMusicCut();
            }
        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_VOLUME == editType) {
            if (!fromVideo && null != audioBean) {
                listener.onMusicVolume();
            }
        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_INFLEXION == editType) {
            if (!fromVideo && null != audioBean) {
                // Passes the bean's current pitch shift and volume as read now, not the pitchShift
                // field cached in setAudioBean.
                listener.onMusicInflexion(audioBean.getPitchshift(), audioBean.getVolume());
            }
        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_TOUCH_POINT == editType) {
            if (!fromVideo && null != audioBean) {
                listener.onMusicTouchPoint();
            }
        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_EXTRACT_FROM_VIDEO == editType) {
            // Video-mode entries are ignored when the list was built for a clip.
            if (fromVideo) {
                listener.onMusicExtractFromVideo();
            }
        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_SOUND == editType) {
            if (fromVideo) {
                listener.onMusicSound();
            }
        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_LOCAL == editType) {
            if (fromVideo) {
                listener.onMusicLocal();
            }
        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_VOICEOVER == editType) {
            if (fromVideo) {
                listener.onMusicVoiceover();
            }
        } else if (OnEditPopListener.EDIT_TYPE.MUSIC_SPLIT == editType) {
            // Split needs only the clip mode; unlike volume and voice change it does not check for
            // an audio bean.
            if (!fromVideo) {
                listener.onMusicSplit();
            }
        }
    }

    /**
     * Returns the position of the first entry with the given type, or -1 for a null type, an empty
     * or unbuilt list, or no match. Example: after refreshOptions(true), MUSIC_EXTRACT_FROM_VIDEO
     * gives 1 and MUSIC_SPLIT gives -1; after refreshOptions(false), MUSIC_SPLIT gives 2.
     */
    public int indexOfType(OnEditPopListener.EDIT_TYPE type) {
        if (null == opraBeans || opraBeans.size() == 0 || null == type) {
            return -1;
        }
        for (int i = 0; i < opraBeans.size(); i++) {
            if (null != opraBeans.get(i) && opraBeans.get(i).getEditType() == type) {
                return i;
            }
        }
        return -1;
    }

}
