/*
 * Lets the user place a pixelation box at one of four corners over the subtitle view. setData must
 * run first: it stores the start time, track, subtitle view and listener, and either adopts an
 * existing picture-in-picture sticker or marks the session as creating a new one. setCallbacks
 * supplies the apply and cancel runnables. A corner tap in onClick builds and adds the sticker for
 * a new mark through updateSticker and commitSticker, then asks the subtitle view to position the
 * pixelation child. handleBack and cancelPixelation end the session, sharing the sticker,
 * currentChild, hasMark and the main-looper handler.
 */
package com.media.editor.material.audio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.listener.StickerOperationListener;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.PipControllerHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.TextFitUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.SubtitleView;

import java.util.HashMap;
import java.util.List;

public class PixelationFragment extends Fragment implements View.OnClickListener {

    /**
     * Corner codes stored in positionIndex and passed to updatePixelationPos; cancelPixelation
     * passes -1 instead.
     */
    public static final int POS_LEFT_TOP = 1;
    public static final int POS_RIGHT_TOP = 2;
    public static final int POS_LEFT_DOWN = 3;
    public static final int POS_RIGHT_DOWN = 4;

    /**
     * Index of the clip in the editor clip list; while it is -1, updateSticker sums no earlier
     * clips.
     */
    private int trackIndex = -1;
    /**
     * Pixelation block size, held within 1 to 20 by setData.
     */
    private int pixelationBlock = 20;
    private String materialId = "";
    /**
     * Subtitle view size, read in setData; it stays 0 until setData sees a non-null subtitle view.
     */
    private int subtitleWidth = 0;
    private int subtitleHeight = 0;

    /**
     * Either the existing sticker given to setData or the one built by updateSticker on the first
     * corner tap.
     */
    BaseSticker sticker;
    private TextView posLeftLabel;
    private TextView posRightLabel;
    private TextView posLeftDownLabel;
    private TextView posRightDownLabel;

    private LinearLayout posLeftLayout;
    private LinearLayout posRightLayout;
    private LinearLayout posLeftDownLayout;
    private LinearLayout posRightDownLayout;

    SubtitleView subtitleView;

    private StickerOperationListener dataSource;

    private EditFragment editorFragment;
    private PipControllerHelper mediaHelper;

    /**
     * Set through setCallbacks; onClick and cancelPixelation run it without a null check, so it
     * must be set before a corner is tapped.
     */
    Runnable applyCallback;
    private Runnable cancelCallback;
    /**
     * Shared instance handed out by getInstance and cleared in onDestroy, so the next getInstance
     * builds a fresh fragment flagged isNew.
     */
    public static PixelationFragment instance;
    private EditTitleBarHolder controlPanel;
    /**
     * Chooses between the photo and video event names in handleBack and setUserVisibleHint.
     */
    private boolean photoMode;
    /**
     * Array of four values filled through subtitleView.updateClipArray when an existing sticker is
     * edited; it is null for a new mark, which disables the restore step in cancelPixelation.
     */
    private float[] location;
    /**
     * Set in onViewCreated; until then handleBack returns false without applying anything.
     */
    public boolean viewReady = false;
    public boolean isNew = false;
    private Dismissible dialog;
    /**
     * Pixelation child returned by the subtitle view; each updatePixelationPos call receives it
     * and replaces it with the result.
     */
    SubtitleView.BaseChildView currentChild;

    /**
     * Timeline start of the mark, in ms; a new sticker covers startTime to startTime + 3000.
     */
    private long startTime = 0l;


    /**
     * isNew tells the caller whether this call created the fragment (true) or reused the live one
     * (false).
     */
    public static PixelationFragment getInstance() {
        if (instance == null) {
            instance = new PixelationFragment();
            instance.isNew = true;
        } else {
            instance.isNew = false;
        }
        return instance;
    }


    /**
     * Also clears the subtitle view's close-pixelation callback that setData installed.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (subtitleView != null)
            subtitleView.setClosePixelationBack(null);
    }

    /**
     * Reset by clearState and by the back callback; for a new mark, onClick posts a delayed
     * PixelationApplyRunnable unless a child exists and this flag is true.
     */
    boolean hasMark = false;
    /**
     * Installed on the subtitle view by setData; it deletes the current child only if that child's
     * sticker is a pixelation one, then forgets the child and the mark.
     */
    Runnable pixelationBackCallback = new Runnable() {

        @Override
        public void run() {
            if (currentChild != null && currentChild.getBaseSticker() != null && currentChild.getBaseSticker().isPixelation()) {
                subtitleView.deleteView(currentChild.getStickerID());
            }
            currentChild = null;
            hasMark = false;
        }
    };

    /**
     * With removeMark false and a known location, the child is first moved to location[0],
     * location[1] with corner code -1 and applied. For a new mark, cancelCallback then runs only
     * if a sticker exists and isSticker is false.
     */
    public void cancelPixelation(boolean removeMark) {
        Logger2.i("wjw02", "PixelationFragment-cancel-01-removeMark->" + removeMark);
        if (!removeMark && location != null) {
            currentChild = subtitleView.updatePixelationPos(location[0], location[1], -1, this, currentChild);
            applyCallback.run();
        }
        subtitleView.setClosePixelationBack(null);
        // Removes every pending post on the handler, including PixelationApplyRunnable and
        // GestureResetRunnable, so none of them run after cancel.
        handler.removeCallbacksAndMessages(null);
        dismissDialog();

        if (creatingNew) {
            if (isSticker) {
                if (applyCallback != null)
                    applyCallback.run();
            } else if (sticker != null) {
                if (cancelCallback != null) {
                    cancelCallback.run();
                }
            }
        }
        Logger2.i("wjw02", "PixelationFragment-cancel-99->");
    }

    public void setPhotoMode(boolean isPhotoMode) {
        this.photoMode = isPhotoMode;

    }

    /**
     * Selection is keyed by the sticker's index and does nothing until both a sticker and a
     * subtitle view exist.
     */
    public void updateStickerSelection(boolean selected) {
        if (selected) {
            if (subtitleView != null && sticker != null) {
                subtitleView.setSelectedSticker(sticker.getIndex());
            }
        } else {
            if (subtitleView != null && sticker != null) {
                subtitleView.unselectView(sticker.getIndex());
            }
        }
    }

    /**
     * Returns false before the view exists or when no child was placed. Otherwise it runs
     * applyCallback, logs an apply event tagged tl, tr, bl or br for the chosen corner, and
     * returns true.
     */
    public boolean handleBack() {
        if (subtitleView != null)
            subtitleView.setClosePixelationBack(null);
        // Before onViewCreated, applyCallback is not run and no event is logged.
        if (!viewReady) {
            return false;
        }
        dismissDialog();
        if (applyCallback != null) {
            applyCallback.run();
        }

        if (currentChild != null) {
            HashMap<String, String> params = new HashMap<>();
            if (currentChild != null) {
                if (positionIndex == POS_LEFT_TOP) {
                    params.put("action", "tl");
                } else if (positionIndex == POS_RIGHT_TOP) {
                    params.put("action", "tr");
                } else if (positionIndex == POS_LEFT_DOWN) {
                    params.put("action", "bl");
                } else if (positionIndex == POS_RIGHT_DOWN) {
                    params.put("action", "br");
                }
            }
            if (photoMode) {
                EventLogger.logEvent(getContext(), "ve_photo_pix_apply", params);
            } else {
                EventLogger.logEvent(getContext(), "ve_video_pix_apply", params);
            }
            return true;
        }
        return false;
    }

    public void reset() {
        clearState();
    }

    /**
     * 0 until a corner is tapped, so handleBack logs no action tag for it.
     */
    int positionIndex = 0;

    /**
     * Taps on the four corner layouts record the corner, highlight only that layout and place the
     * mark; any other view returns early. A new mark gets its sticker built by updateSticker
     * before the child is positioned, while an existing one is only repositioned.
     */
    @Override
    public void onClick(View view) {
        int xOffset = 0;
        int yOffset = 0;

        if (view.getId() == R.id.tv_pixelation_pos_left) {
            positionIndex = POS_LEFT_TOP;
            xOffset = (stickerWidth - subtitleWidth) / 2;
            yOffset = (stickerHeight - subtitleHeight) / 2;
            resetSelection();
            posLeftLayout.setSelected(true);
        } else if (view.getId() == R.id.tv_pixelation_pos_right) {
            positionIndex = POS_RIGHT_TOP;
            xOffset = (subtitleWidth - stickerWidth) / 2;
            yOffset = (stickerHeight - subtitleHeight) / 2;
            resetSelection();
            posRightLayout.setSelected(true);
        } else if (view.getId() == R.id.tv_pixelation_pos_left_down) {
            positionIndex = POS_LEFT_DOWN;
            xOffset = (stickerWidth - subtitleWidth) / 2;
            yOffset = (subtitleHeight - stickerHeight) / 2;
            resetSelection();
            posLeftDownLayout.setSelected(true);
        } else if (view.getId() == R.id.tv_pixelation_pos_right_down) {
            positionIndex = POS_RIGHT_DOWN;
            xOffset = (subtitleWidth - stickerWidth) / 2;
            yOffset = (subtitleHeight - stickerHeight) / 2;
            resetSelection();
            posRightDownLayout.setSelected(true);
        } else {
            return;
        }
        float xf = 0.0f;
        float yf = 0.0f;
        int width = stickerWidth;
        int height = stickerHeight;
        if (width <= 0 || height <= 0) {
            width = (int) 0.0f;
            height = (int) 0.0f;
        }
        if (positionIndex == POS_LEFT_TOP) {
            xf = width / 2 - subtitleWidth / 2;
            yf = height / 2 - subtitleHeight / 2;
        } else if (positionIndex == POS_RIGHT_TOP) {
            xf = subtitleWidth - width / 2 - subtitleWidth / 2;
            yf = height / 2 - subtitleHeight / 2;
        } else if (positionIndex == POS_LEFT_DOWN) {
            xf = width / 2 - subtitleWidth / 2;
            yf = subtitleHeight - height / 2 - subtitleHeight / 2;
        } else if (positionIndex == POS_RIGHT_DOWN) {
            xf = subtitleWidth - width / 2 - subtitleWidth / 2;
            yf = subtitleHeight - height / 2 - subtitleHeight / 2;
        }
        xf = stickerWidth;
        yf = stickerHeight;

        Logger2.d("Pixel", "190419px-PixelationFragment-onClick--createMark->" + creatingNew + "-xf->" + xf + "-yf->" + yf);

        // creatingNew comes from setData and is true when no existing sticker was given.
        if (creatingNew) {
            // add
            updateSticker(stickerWidth, stickerHeight, xf, yf, positionIndex);
            currentChild = subtitleView.updatePixelationPos(xf, yf, positionIndex, this, currentChild);
            applyCallback.run();

            if (currentChild != null && hasMark) {

            } else {
                // Posted 10 ms later on the main-looper handler with the same coordinates and
                // corner.
                handler.postDelayed(new PixelationApplyRunnable(this, xf, yf, positionIndex), 10);
            }
        } else {
            currentChild = subtitleView.updatePixelationPos(xf, yf, positionIndex, this, currentChild);
            applyCallback.run();
        }
        updateStickerSelection(true);
        // Posted 50 ms later; cancelPixelation removes it if it is still pending.
        handler.postDelayed(new GestureResetRunnable(this), 50);
    }


    /**
     * Default box size in pixels. setData sets each side to the sticker's plus twice the half
     * action-box dimension. With a half width of 10 px, a 300×200 sticker becomes 320×220.
     */
    private int stickerWidth = 300;
    private int stickerHeight = 200;
    /**
     * Main-looper handler for the delayed runnables, shared so that cancelPixelation can clear all
     * of them at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pixelation_dialog_fragment, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference makes getInstance create a new fragment next time.
        instance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets viewReady, wires the four corner layouts to onClick and hides the title bar's cancel
     * and confirm buttons.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        // The analytics event is reported only when isOverSea returns false.
        if (!MediaApplication.isOverSea())
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_pixelation_click");
        view.findViewById(R.id.rlPixelation).setOnClickListener(new SilentClickListener(this));
        view.findViewById(R.id.pixeldialog).setOnClickListener(new SilentClickListenerB(this));

        posLeftLayout = view.findViewById(R.id.tv_pixelation_pos_left);
        posRightLayout = view.findViewById(R.id.tv_pixelation_pos_right);
        posLeftDownLayout = view.findViewById(R.id.tv_pixelation_pos_left_down);
        posRightDownLayout = view.findViewById(R.id.tv_pixelation_pos_right_down);
        // The group label is hidden; only the four corner options stay visible.
        view.findViewById(R.id.tv_pixelation_pos).setVisibility(View.GONE);
        posLeftLayout.setOnClickListener(this);
        posRightLayout.setOnClickListener(this);
        posLeftDownLayout.setOnClickListener(this);
        posRightDownLayout.setOnClickListener(this);

        controlPanel = new EditTitleBarHolder(view);
        controlPanel.setTitle("");
        controlPanel.getCancelButton().setOnClickListener(new ToggleOffClickListener(this));
        controlPanel.getConfirmButton().setOnClickListener(new ReturnClickListener(this));
        controlPanel.getCancelButton().setVisibility(View.GONE);
        controlPanel.getConfirmButton().setVisibility(View.GONE);
        if (applyCallback != null) {
            if (sticker != null && creatingNew) {
                commitSticker(false);
            }
        }
        posLeftLabel = view.findViewById(R.id.tv_pixelation_pos_left_tv);
        // Each corner label is fitted to a width of 67 dp.
        TextFitUtil.fitTextToDpWidth(posLeftLabel, AssetUtils.getString(R.string.pixelate_left_top), 67);
        posRightLabel = view.findViewById(R.id.tv_pixelation_pos_right_tv);
        TextFitUtil.fitTextToDpWidth(posRightLabel, AssetUtils.getString(R.string.pixelate_right_top), 67);
        posLeftDownLabel = view.findViewById(R.id.tv_pixelation_pos_left_down_tv);
        TextFitUtil.fitTextToDpWidth(posLeftDownLabel, AssetUtils.getString(R.string.pixelate_left_bottom), 67);
        posRightDownLabel = view.findViewById(R.id.tv_pixelation_pos_right_down_tv);
        TextFitUtil.fitTextToDpWidth(posRightDownLabel, AssetUtils.getString(R.string.pixelate_right_bottom), 67);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs a show event each time the fragment becomes visible, using photo or video naming.
        if (isVisibleToUser) {
            if (photoMode) {
                EventLogger.logEvent(getContext(), "ve_photo_pix_show");

            } else {
                EventLogger.logEvent(getContext(), "ve_video_pix_show");
            }
        }
    }

    /**
     * Clears all four layouts so that, after onClick selects its own, at most one corner stays
     * highlighted.
     */
    final void resetSelection() {
        posLeftLayout.setSelected(false);
        posRightLayout.setSelected(false);
        posLeftDownLayout.setSelected(false);
        posRightDownLayout.setSelected(false);
    }

    private boolean isSticker = false;
    /**
     * True when setData got no sticker, so the next corner tap builds and adds a new
     * PIPVideoSticker.
     */
    private boolean creatingNew = false;

    public void clearState() {
        currentChild = null;
        sticker = null;
        hasMark = false;
        resetSelection();
    }

    /**
     * Must run before any corner is tapped. It stores the subtitle view and its size and installs
     * pixelationBackCallback. For an existing sticker it computes the padded box size, clamps the
     * block size and passes location to updateClipArray; otherwise it marks the session as
     * creating a new mark.
     */
    public void setData(long startTime, PIPVideoSticker pipVideo, SubtitleView subtitleView, int trackIndex, StickerOperationListener listener) {
        this.startTime = startTime;
        this.trackIndex = trackIndex;
        this.dataSource = listener;
        // The listener must be an EditFragment; any other type makes this cast throw
        // ClassCastException.
        editorFragment = (EditFragment) listener;
        this.subtitleView = subtitleView;
        if (this.subtitleView != null) {
            subtitleWidth = this.subtitleView.getWidth();
            subtitleHeight = this.subtitleView.getHeight();
        }

        if (subtitleView != null) {
            subtitleView.setClosePixelationBack(pixelationBackCallback);
        }
        Logger2.i("wjw02", "190419px-PixelationFragment-setData-sticker->" + pipVideo);
        if (pipVideo != null) {
            if (pipVideo.getWidth() == 0 && pipVideo.getHeight() == 0) {
                int padding = subtitleView.getResources().getDimensionPixelSize(R.dimen.subtitle_action_box_width_half) * 2;
                stickerWidth = pipVideo.getWidth() + padding;
                stickerHeight = pipVideo.getHeight() + padding;
            } else {
                int padding = subtitleView.getResources().getDimensionPixelSize(R.dimen.subtitle_action_box_width_half) * 2;
                stickerWidth = pipVideo.getWidth() + padding;
                stickerHeight = pipVideo.getHeight() + padding;
            }
            isSticker = true;
            sticker = pipVideo;
            pixelationBlock = sticker.getPixelationBlock();
            // Block sizes outside 1 to 20, such as 0 or 25, are replaced by 20.
            if (pixelationBlock < 1 || pixelationBlock > 20) {
                pixelationBlock = 20;
            }
            creatingNew = false;
            location = new float[4];
            subtitleView.updateClipArray(location);
        } else {
            isSticker = false;
            location = null;
            creatingNew = true;
        }
    }

    /**
     * Stores the callbacks that onClick, handleBack and cancelPixelation run.
     */
    public void setCallbacks(Runnable applyCallback, Runnable cancelCallback) {
        this.applyCallback = applyCallback;
        this.cancelCallback = cancelCallback;
    }

    /**
     * Adds up endTime for each clip before trackIndex to find where the track starts. Clips ending
     * at 4000 and 6000 with trackIndex 2 give 10000, and a startTime of 12000 then gives a begin
     * distance of 2000; a negative distance becomes 0.
     */
    private void updateSticker(int width, int height, float x, float y, int posIndex) {
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        long storyTime = 0;
        int clipNumber = 0;
        boolean append = false;
        while (clipNumber < trackIndex) {
            MediaData videoClip = clipList.get(clipNumber);
            storyTime += videoClip.endTime;
            clipNumber++;
        }
        long clipTime = 0;
        if (trackIndex >= 0 && trackIndex < clipList.size()) {
            clipTime = clipList.get(trackIndex).endTime;
        }
        // Only the first call builds the sticker; later calls just move the existing child.
        if (sticker == null) {
            sticker = new PIPVideoSticker();
            append = true;
        }
        PIPVideoSticker videoSticker = (PIPVideoSticker) sticker;
        videoSticker.setType(PIPVideoSticker.class.getName());

        if (append) {
            // only first set
            videoSticker.setRange(startTime, startTime + 3000);
            long beginOffset = startTime - storyTime;
            videoSticker.setPixelBeginDis(beginOffset >= 0 ? beginOffset : 0);
            videoSticker.setWidth(width);
            videoSticker.setHeight(height);
            videoSticker.setPixelation(true);
            float xf = 0.0f;
            float yf = 0.0f;
            int boxWidth = width;
            int boxHeight = height;
            if (width <= 0 || height <= 0) {
                boxWidth = (int) 0.0f;
                boxHeight = (int) 0.0f;
            }
            // Translation is measured from the subtitle view's centre using integer halves. With a
            // 1080×1920 view and a 300×200 box, left-top gives x 150 − 540 = −390 and y 100 − 960
            // = −860, while right-top gives x 1080 − 150 − 540 = 390.
            if (posIndex == POS_LEFT_TOP) {
                xf = boxWidth / 2 - subtitleWidth / 2;
                yf = boxHeight / 2 - subtitleHeight / 2;
            } else if (posIndex == POS_RIGHT_TOP) {
                xf = subtitleWidth - boxWidth / 2 - subtitleWidth / 2;
                yf = boxHeight / 2 - subtitleHeight / 2;
            } else if (posIndex == POS_LEFT_DOWN) {
                xf = boxWidth / 2 - subtitleWidth / 2;
                yf = subtitleHeight - boxHeight / 2 - subtitleHeight / 2;
            } else if (posIndex == POS_RIGHT_DOWN) {
                xf = subtitleWidth - boxWidth / 2 - subtitleWidth / 2;
                yf = subtitleHeight - boxHeight / 2 - subtitleHeight / 2;
            }

            videoSticker.setTranslateX(xf);
            videoSticker.setTranslateY(yf);
            Logger2.i("wjw02", "190419px-PixelationNewFragment-preview-width->" + width + "-height->" + height + "-xf->" + x + "-yf->" + y + "-TranslateX->" + xf + "-TranslateY->" + yf);
        }
        Logger2.i("wjw02", "190419px-PixelationNewFragment-preview-b-width->" + width + "-height->" + height + "-xf->" + x + "-yf->" + y);

        // A new sticker is added to the controllers; an existing one is repositioned on the
        // subtitle view instead.
        if (append) {
            commitSticker(append);
        } else {
            currentChild = subtitleView.updatePixelationPos(x, y, posIndex, this, currentChild);
        }
    }

    /**
     * Adds the sticker to the sticker controller and, at trackIndex, to the audio manager, but
     * only when append is true; with false it does nothing.
     */
    private void commitSticker(boolean append) {
        if (append) {
            StickerController.getInstance().addSticker(sticker, false);
            StickerAudioManager.getInstance().addStickerAt(trackIndex, (PIPVideoSticker) sticker, false, false);
        }
    }

}
