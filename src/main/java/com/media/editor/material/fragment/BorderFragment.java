/*
 * Lets the user pick a border clip from a horizontal list and applies it as the project's
 * picture-in-picture video sticker. BorderLoader fills the adapter through BorderListCallback.
 * Each tap goes through selectBorder to applyBorder, which takes the current pipSticker out of
 * editor_context and StickerController and adds it back with the new clip. pipSticker is the
 * shared handle: syncPipSticker seeds it from the sticker map when the view is created,
 * createPipSticker builds one from template JSON when none exists, and the none button rebuilds it
 * from the template's pipList. Every removal and every addition touches editor_context first, then
 * StickerController, then refreshes the subtitle view.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.adapter.BorderAdapter;
import com.media.editor.material.bean.BorderBean;
import com.media.editor.material.download2.BorderLoader;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.EventLogger;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.template.TemplateFileConverter;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.vue.configs.QhLayerCombine;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class BorderFragment extends BaseEditFragment implements View.OnClickListener {
    /**
     * Created in initView; until then applyBorder skips both the same-position check and the
     * selection update.
     */
    BorderAdapter adapter;
    /**
     * Holds the sticker most recently rebuilt by the none button; it is copied into pipSticker
     * when the build succeeds.
     */
    private PIPVideoSticker appliedSticker;
    /**
     * The confirm button dismisses the fragment only when this is true; it is set through the
     * chainable setConfirmEnabled.
     */
    private boolean confirmEnabled;
    private RecyclerView borderRecycler;
    /**
     * The picture-in-picture sticker this fragment manages; it stays null until syncPipSticker
     * finds one or a template builds one.
     */
    PIPVideoSticker pipSticker;
    /**
     * Supplies the template JSON and folder path used to build stickers; while it is null, no
     * sticker is built from a template.
     */
    private TemplateFileConverter templateConverter;
    /**
     * Read by initView when it starts BorderLoader, so setPaths must run before onViewCreated for
     * the loader to see the value.
     */
    private List<String> paths;
    /**
     * Updated by onPositionChanged and returned by getContainerId.
     */
    private int selectedIndex;

    public BorderFragment() {
        this.setCustomAnimations(true);
    }

    /**
     * Builds a sticker that starts at offset 0 and spans the player's total duration, with no
     * thumbnail and intensity 100. Its size comes from the videoWidth and videoHight keys, each 0
     * when absent. The path is left for applyBorder to set, and any JSON parse failure returns
     * null.
     */
    private PIPVideoSticker createPipSticker(String json) {
        PIPVideoSticker sticker;
        try {
            JSONObject object = new JSONObject(json);
            int videoWidth = object.optInt("videoWidth", 0);
            int videoHeight = object.optInt("videoHight", 0);
            sticker = new PIPVideoSticker();
            sticker.bNeedThumbnail = false;
            sticker.contentType = 1;
            sticker.setPlayOffsetTime(0L);
            sticker.setRange(0L, PlayerLayoutControler.getInstance().getTotalDuration());
            sticker.setWidth(videoWidth);
            sticker.setHeight(videoHeight);
            if(-1 > QhLayerCombine.NORMAL.ordinal() && -1 < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()) {
                sticker.setLayerCombine(QhLayerCombine.values()[-1]);
            }

            sticker.setLayerIntensity(100);
        } catch (Exception e) {
            e.printStackTrace();
            sticker = null;
        }

        return sticker;
    }

    private void initView(View view) {
        ImageView button = view.findViewById(R.id.none_btn);
        button.setOnClickListener(this);
        button = view.findViewById(R.id.ivConfirm);
        button.setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.border_recycler);
        this.borderRecycler = recyclerView;
        // Orientation 0 is horizontal, and the layout is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), 0, false));
        this.adapter = (new BorderAdapter(this.getContext())).setOnBorderClickListener(this::selectBorder);
        // Loading starts before the adapter is attached; results come back through
        // BorderListCallback, which moves them to the UI thread.
        BorderLoader.loadBorders(this, this.getPaths(), new BorderListCallback(this));
        this.borderRecycler.setAdapter(this.adapter);
    }

    @Override
    public int getContainerId() {
        return this.selectedIndex;
    }

    public List<String> getPaths() {
        return this.paths;
    }

    /**
     * Takes the first PIPVideoSticker met while iterating the sticker map's keys, in the map's own
     * order; if the map holds none, pipSticker is left as it was.
     */
    public void syncPipSticker() {
        for (Integer key : StickerController.getInstance().getStickerMap().keySet()) {
            BaseSticker sticker = StickerController.getInstance().getStickerMap().get(key);
            if (sticker instanceof PIPVideoSticker) {
                this.pipSticker = (PIPVideoSticker) sticker;
                break;
            }
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public BorderFragment setConfirmEnabled(boolean confirmEnabled) {
        this.confirmEnabled = confirmEnabled;
        return this;
    }

    @Override
    public void onPositionChanged(int position) {
        this.selectedIndex = position;
    }

    @Override
    public void onClick(View view) {
        // The none button swaps the current sticker for one rebuilt from the template; with no
        // pipSticker it does nothing and no dialog is shown.
        if (view.getId() == R.id.none_btn) {
            if (this.pipSticker == null) {
                return;
            }

            // The progress dialog shown here is hidden at the end of this branch, whether or not a
            // template sticker is built.
            ProgressDialogHelper.getInstance().showDialogInChildThread(this.getActivity());
            editor_context.getInstance().removePipSticker(this.pipSticker);
            StickerController.getInstance().removeSticker(this.pipSticker.getIndex(), true);
            PlayerLayoutControler.getInstance().getSubtitleView().updateStickers(this.getActivity());
            if (this.templateConverter != null) {
                // buildPipSticker returns null when pipList is missing or empty or the JSON fails
                // to parse; pipSticker then still refers to the sticker just removed.
                this.appliedSticker = this.buildPipSticker(this.templateConverter.getJson(), this.templateConverter.getmFolderPath());
                if (this.appliedSticker != null) {
                    // Same index 0 and flags as in applyBorder, except that refresh is always true
                    // here.
                    editor_context.getInstance().addPIPVideo(0, this.appliedSticker, false, true);
                    StickerController.getInstance().addSticker(this.appliedSticker, true, false);
                    PlayerLayoutControler.getInstance().getSubtitleView().updateStickers(this.getActivity());
                    this.pipSticker = this.appliedSticker;
                }
            }

            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        } else if (view.getId() == R.id.ivConfirm && this.confirmEnabled) {
            this.dismissAnimated(false);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView(view);
        // Runs after initView, so a picture-in-picture sticker already in the project is picked up
        // before the user taps any border.
        this.syncPipSticker();
    }

    public void setTemplateFileConvert(TemplateFileConverter templateConverter) {
        this.templateConverter = templateConverter;
    }

    /**
     * List taps always log the choice and always refresh.
     */
    public void selectBorder(int position, BorderBean bean) {
        this.applyBorder(position, bean, false, true);
    }

    /**
     * Applies the border at position. Position 0 only removes the current sticker. Any other
     * position removes the existing sticker, or creates one from the template, points it at the
     * bean's play file, adds it back, loops it across the timeline, and logs the event unless
     * skipLog is set.
     */
    public void applyBorder(int position, BorderBean bean, boolean skipLog, boolean refresh) {
        BorderAdapter borderAdapter;
        if (this.adapter != null) {
            // Choosing the position that is already selected does nothing; for example, tapping
            // index 2 twice has no effect the second time.
            if (position == this.adapter.getSelectedIndex()) {
                return;
            }

            this.adapter.setSelectedIndex(position);
        }

        // Position 0 means no border. The sticker is removed but pipSticker still holds it, and
        // because no dialog was shown on this path, the early return skips the hide call.
        if (position == 0) {
            if (this.pipSticker != null) {
                editor_context.getInstance().removePipSticker(this.pipSticker);
                StickerController.getInstance().removeSticker(this.pipSticker.getIndex(), refresh);
                PlayerLayoutControler.getInstance().getSubtitleView().updateStickers(this.getActivity());
            }
            return;
        } else {
            ProgressDialogHelper.getInstance().showDialogInChildThread(this.getActivity());
            // An existing sticker is taken off before its path changes and it is re-added; only
            // when none exists is a new one built from the template JSON.
            if (this.pipSticker != null) {
                editor_context.getInstance().removePipSticker(this.pipSticker);
                StickerController.getInstance().removeSticker(this.pipSticker.getIndex(), refresh);
                PlayerLayoutControler.getInstance().getSubtitleView().updateStickers(this.getActivity());
            } else if (this.templateConverter != null) {
                this.pipSticker = this.createPipSticker(this.templateConverter.getJson());
            }

            if (this.pipSticker != null) {
                String playFile = bean.getPlayFile();
                // A bean with no play file leaves the sticker removed and not re-added.
                if (playFile != null) {
                    this.pipSticker.setPath(playFile);
                    editor_context.getInstance().addPIPVideo(0, this.pipSticker, false, refresh);
                    QhMediaInfo mediaInfo = new QhMediaInfo(bean.playPath);
                    // The loop target is the player duration plus 1000, for example 10000 becomes
                    // 11000, checked against the clip's own duration from its media info.
                    editor_context.getInstance().setPipLoopByTotal(this.pipSticker, PlayerLayoutControler.getInstance().getDuration() + 1000L, mediaInfo.getDuration());
                    StickerController.getInstance().addSticker(this.pipSticker, refresh, false);
                    PlayerLayoutControler.getInstance().getSubtitleView().updateStickers(this.getActivity());
                    // Logging errors are caught, so they never stop the border from being applied.
                    if (!skipLog) {
                        try {
                            HashMap params = new HashMap<>();
                            params.put("action", "" + bean.id);
                            EventLogger.logEvent(this.getContext(), "ve_template_frame_apply", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // The adapter index is set again after the sticker work is done.
        borderAdapter = this.adapter;
        if (borderAdapter != null) {
            borderAdapter.setSelectedIndex(position);
        }

        // Hides the dialog shown above; every path other than position 0 reaches this line.
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    /**
     * Reads only the first pipList entry. Its path is appended directly to folderPath; when that
     * entry has no path, one entry of randomPath is used instead. Timing, size, blend mode and
     * intensity are set only when endTime minus startTime is positive: startTime 2000 and endTime
     * 5000 give offset 2000 and range 0 to 3000. Otherwise the sticker comes back with only its
     * path. Returns null on a missing or empty pipList or on any JSON error.
     */
    private PIPVideoSticker buildPipSticker(String json, String folderPath) {
        try {
            JSONObject object = new JSONObject(json);
            JSONArray pipList = object.optJSONArray("pipList");
            if (pipList != null && pipList.length() > 0) {
                int videoWidth = object.optInt("videoWidth", 0);
                int videoHeight = object.optInt("videoHight", 0);
                if (pipList.length() > 0) {
                    JSONObject pipObject = pipList.getJSONObject(0);
                    PIPVideoSticker sticker = new PIPVideoSticker();
                    if (pipObject.has("path")) {
                        sticker.setPath(folderPath + pipObject.optString("path"));
                    } else {
                        JSONArray randomPaths = pipObject.optJSONArray("randomPath");
                        if (randomPaths != null && randomPaths.length() > 0) {
                            // nextInt yields 0 to length minus 1, for example 0, 1 or 2 for three
                            // paths.
                            int randomIndex = (new Random()).nextInt(randomPaths.length());
                            if (randomIndex < randomPaths.length()) {
                                sticker.setPath(folderPath + randomPaths.getString(randomIndex));
                            }
                        }
                    }

                    sticker.bNeedThumbnail = false;
                    long duration = pipObject.optLong("endTime", 0L) - pipObject.optLong("startTime", 0L);
                    if (duration > 0L) {
                        sticker.setPlayOffsetTime(pipObject.optLong("startTime"));
                        sticker.setRange(0L, 0L + duration);
                        sticker.setWidth(videoWidth);
                        sticker.setHeight(videoHeight);
                        int layerCombine = pipObject.optInt("layerCombine", 0);
                        // Only values strictly between the NORMAL and LAYER_COMBINE_MAX ordinals
                        // are applied, so 0 or an out-of-range value keeps the sticker's default.
                        if (layerCombine > QhLayerCombine.NORMAL.ordinal() && layerCombine < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()) {
                            sticker.setLayerCombine(QhLayerCombine.values()[layerCombine]);
                        }

                        int layerIntensity = pipObject.optInt("layerIntensity", 0);
                        // Intensity must lie between 1 and 100; a value of 0, an absent key or
                        // anything above 100 keeps the default.
                        if (layerIntensity > 0 && layerIntensity <= 100) {
                            sticker.setLayerIntensity(layerIntensity);
                        }
                    }

                    return sticker;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_border;
    }
}
