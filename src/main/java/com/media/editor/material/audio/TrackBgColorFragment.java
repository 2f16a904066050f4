/*
 * Shows a horizontal strip of background colors parsed from a plist asset and keeps the editor's
 * color on entry so a choice can be confirmed or undone. One shared fragment is handed out by
 * getInstance and forgotten in onDestroy. The host must call setControllers, and usually
 * setCallbacks, before use, because showHintIfNeeded reads the scale controller. onViewCreated
 * loads the colors, builds the adapter with a ColorItemSelectListener, marks the entry color and
 * scrolls it into view. onConfirm reports whether the pick differs from the entry color, and
 * revertBackground writes the entry color back to the editor.
 */
package com.media.editor.material.audio;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adapter.WordartColorAdapter;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.PlayerLayoutControler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class TrackBgColorFragment extends Fragment implements View.OnClickListener {
    /**
     * Asset read by loadColorsFromAssets; it is public and static, so changing it affects every
     * caller.
     */
    public static String plistFileName = "qhme_effect_video_background.plist";
    /**
     * Cleared in onDestroy, so the next getInstance after destruction builds a new fragment.
     */
    public static TrackBgColorFragment instance;
    private static String logTag;
    /** UI 布局完成 */
    public boolean viewCreated = false;
    /** 刚创建的生命周期 */
    public boolean freshlyCreated = false;
    /**
     * Listener added by the last moveToPosition call, kept so the next call can unregister it
     * first.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /** 颜色选择RecyclerView */
    RecyclerView colorScroller;
    /** 颜色适配器 */
    WordartColorAdapter colorAdapter;
    /** 视频比例控制器 */
    EditVideoScaleFragment controller;
    /** 当前选中的颜色 */
    String selectedColor;
    /** 确认回调 */
    Runnable confirmAction;
    /** 颜色列表数据 */
    List<WordartBean.ColorBean> colorBeans = new ArrayList<>();
    List<String> colorStrings = new ArrayList<>();
    /** 原始颜色 */
    String originalColor;
    /** 标题栏持有者 */
    private EditTitleBarHolder headerBar;
    private final boolean disabledFlag = false;
    /**
     * Found in onViewCreated; colorScroller is then set to this same view and is the one the
     * scroll helpers use.
     */
    private RecyclerView colorList;
    private Dismissible hintDialog;
    private Runnable cancelAction;
    /**
     * Main-thread handler whose pending work revertBackground removes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pixel width of one item (28dp), used to center items in moveToPositionNext.
     */
    private int itemWidth;
    /**
     * Set true before programmatic scrolls: every non-smooth moveToPosition and the interpolated
     * scroll to an off-screen item.
     */
    boolean scrolling = false;
    private List<String> colorNames;
    /** 是否显示提示 */
    private boolean hintEnabled = false;
    /** 主编辑界面Fragment */
    EditFragment parentFragment;
    private int itemSpacing;
    /** 颜色适配器引用 */
    private RecyclerView.Adapter adapterRef;

    public TrackBgColorFragment() {
    }

    /**
     * Creates the fragment on first use; freshlyCreated is true only on the call that made it, so
     * callers can tell a new fragment from a reused one.
     */
    public static TrackBgColorFragment getInstance() {
        if (instance == null) {
            instance = new TrackBgColorFragment();
            instance.freshlyCreated = true;
        } else {
            instance.freshlyCreated = false;
        }
        return instance;
    }

    /**
     * Does nothing when hintDialog is null.
     */
    final void dismissHintDialog() {
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
    }

    /**
     * Needs controller from setControllers, since the call before the try would otherwise throw.
     * The hint shows only when the controller reports a pixelation change, and errors building it
     * are printed and ignored.
     */
    final void showHintIfNeeded() {
        hintEnabled = controller.hasPixelationChange();
        if (hintEnabled) {
            try {
                showHintDialog(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only flips the flags; the adapter is not notified here.
     */
    final void clearSelections() {
        if (colorBeans != null) {
            for (WordartBean.ColorBean colorBean : colorBeans) {
                colorBean.setSelected(false);
            }
        }
    }

    private void placeholder() {
    }

    /**
     * Acts only when the player time is 1 or less. It seeks to 26, seeks again to the time the
     * player reports after that, then refreshes. Later times are left alone.
     */
    final void resetPlayerPosition() {
        Logger2.e("wjw02", "FragmentTrackBgColor-updateSeek-PlayerLayoutControler.getInstance().getCurrentTime()->" + PlayerLayoutControler.getInstance().getCurrentTime());
        if (PlayerLayoutControler.getInstance().getCurrentTime() <= 1L) {
            PlayerLayoutControler.getInstance().seekTo(26L);
            PlayerLayoutControler.getInstance().seekTo(PlayerLayoutControler.getInstance().getCurrentTime());
            PlayerLayoutControler.getInstance().refresh();
        }
    }

    /**
     * The adapter wraps colorBeans itself, so it sees the colors loadColorsFromAssets filled in
     * place; colorList must already be found.
     */
    private void init() {
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        colorList.setLayoutManager(layoutManager);
        colorAdapter = new WordartColorAdapter(colorBeans);
        colorList.setAdapter(colorAdapter);
        colorAdapter.setOnColorSelectListener(new ColorItemSelectListener(this));
    }

    /**
     * Scrolls so targetPos moves toward the middle. At or before the first visible item it scrolls
     * left by half the free width, and past the last visible one it scrolls right by the same
     * amount. A visible item is centered exactly. direct picks an instant scrollBy over a smooth
     * scroll.
     */
    final void moveToPositionNext(int targetPos, boolean direct) {
        int firstVisible = ((LinearLayoutManager) colorScroller.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisible = ((LinearLayoutManager) colorScroller.getLayoutManager()).findLastVisibleItemPosition();
        int distance;
        if (targetPos <= firstVisible) {
            // E.g. a 1000px strip with itemWidth 84px gives (1000 - 84) / 2 = 458px.
            distance = (colorScroller.getWidth() - itemWidth) / 2;
            if (direct) {
                colorScroller.scrollBy(-distance, 0);
            } else {
                colorScroller.smoothScrollBy(-distance, 0);
            }
        } else if (targetPos <= lastVisible) {
            // Children are indexed from the first visible item. E.g. left 300 and itemWidth 84
            // give center 342; on a 1000px strip distance = 500 - 342 = 158, and scrollBy(-158)
            // moves that center to 500.
            int x = colorScroller.getChildAt(targetPos - firstVisible).getLeft() + itemWidth / 2;
            distance = colorScroller.getWidth() / 2 - x;
            if (direct) {
                colorScroller.scrollBy(-distance, 0);
            } else {
                colorScroller.smoothScrollBy(-distance, 0);
            }
        } else {
            distance = (colorScroller.getWidth() - itemWidth) / 2;
            if (direct) {
                colorScroller.scrollBy(distance, 0);
            } else {
                // Only this path sets scrolling for a smooth scroll and uses the custom
                // interpolator.
                scrolling = true;
                ProgressInterpolator interpolator = new ProgressInterpolator(this);
                colorScroller.smoothScrollBy(distance, 0, interpolator);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_track_bg_color, container, false);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The analytics event is sent only when isOverSea() is false.
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_background");
        }
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        headerBar = new EditTitleBarHolder(view);
        headerBar.setTitle(AssetUtils.getString(R.string.background));
        headerBar.getCancelButton().setOnClickListener(new BackgroundDismissClickListener(this));
        headerBar.getConfirmButton().setOnClickListener(new BackgroundSureClickListener(this));
        colorList = (RecyclerView) view.findViewById(R.id.rvColor);
        // Entry color, compared in applyBackgroundChange and restored by revertBackground.
        originalColor = editor_context.getInstance().getBgColor2();
        Logger2.i("wjw02", "190409btc-trackbg-FragmentTrackBgColor-onViewCreated-bgColorStr_last->" + originalColor);
        // Colors must be in colorBeans before init wraps the list, and colorScroller must be set
        // before moveToPosition below uses it.
        loadColorsFromAssets(getResources(), colorBeans);
        init();
        colorScroller = colorList;
        adapterRef = colorAdapter;
        // Converted from dp to pixels for the current density.
        itemWidth = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 28);
        itemSpacing = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 31);

        try {
            int checkedIndex = -1;
            // Marks the first bean whose color equals the entry color. With no match, nothing is
            // selected and no scroll happens; a null originalColor throws here, is caught and
            // gives the same result.
            for (int index = 0; index < colorBeans.size(); ++index) {
                if (originalColor.equals(colorBeans.get(index).getPrimaryColor())) {
                    checkedIndex = index;
                    colorBeans.get(index).setSelected(true);
                    break;
                }
            }
            if (checkedIndex != -1) {
                // smooth false makes moveToPosition set scrolling before the jump.
                moveToPosition(checkedIndex, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.i("wjw02", "FragmentTrackBgColor-onViewCreated-bgColorStr_last->" + originalColor);
        EventLogger.logEvent(getContext(), "ve_video_background_show");
    }

    /**
     * Returns false with no side effects if the view was never created. Otherwise it closes the
     * hint, runs the confirm callback and returns applyBackgroundChange's result.
     */
    public boolean onConfirm() {
        if (!viewCreated) {
            return false;
        } else {
            dismissHintDialog();
            if (confirmAction != null) {
                confirmAction.run();
            }
            return applyBackgroundChange();
        }
    }

    /**
     * Cancels queued handler work and the hint. Only if a different color was picked does it write
     * originalColor back to the editor, while the progress dialog is shown.
     */
    final void revertBackground(boolean resume) {
        handler.removeCallbacksAndMessages(null);
        dismissHintDialog();
        if (selectedColor != null && !originalColor.equals(selectedColor)) {
            ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
            editor_context.getInstance().setBgTrackColor(originalColor);
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        }
    }

    /**
     * True only when a color was picked and it differs from originalColor; then an apply event
     * carrying that color is logged. Logging errors are printed and do not change the result. E.g.
     * entry A and pick B gives true, while pick A or no pick gives false.
     */
    public boolean applyBackgroundChange() {
        if (selectedColor == null) {
            return false;
        } else if (selectedColor == null || !originalColor.equals(selectedColor)) {
            try {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("action", selectedColor);
                EventLogger.logEvent(getContext(), "ve_video_background_apply", eventMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Jumps to pos immediately, then hands pos and smooth to a MoveOnLayoutListener for the next
     * layout pass. Any listener from an earlier call is removed first, so only one stays
     * registered.
     */
    public void moveToPosition(final int pos, final boolean smooth) {
        if (!smooth) {
            scrolling = true;
        }
        colorScroller.scrollToPosition(pos);
        if (globalLayoutListener != null) {
            Tools.removeOnGlobalLayoutListener(colorScroller.getViewTreeObserver(), globalLayoutListener);
            globalLayoutListener = null;
        }
        globalLayoutListener = new MoveOnLayoutListener(this, pos, smooth);
        colorScroller.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * The first argument goes into hintEnabled, which showHintIfNeeded later overwrites from the
     * controller.
     */
    public void setControllers(boolean disabledFlag, EditFragment parentFragment, EditVideoScaleFragment controller) {
        this.hintEnabled = disabledFlag;
        this.parentFragment = parentFragment;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 关于显示提示
     */
    private Dialog showHintDialog(Context context) {
        // Builds and shows the hint dialog sized to the screen and returns it, or returns null
        // when the fragment has no activity.
        View parentView = LayoutInflater.from(context).inflate(R.layout.dialog_trackbg_select_hint, null);
        View contentParent = parentView.findViewById(R.id.contentParent);
        View hintPic = parentView.findViewById(R.id.hint_pic);
        int contentWidth = Tools.dp2px(context, 312);
        Tools.dp2px(context, 360);
        int margin = Tools.dp2px(context, 32);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Width is 312dp unless that plus 32dp margins on each side overflows the screen. E.g. at
        // 3px per dp on a 1080px screen, 936 + 2 * 96 = 1128 > 1080, so the width becomes 1080 -
        // 192 = 888px.
        if (contentWidth + margin * 2 > screenWidth) {
            contentWidth = screenWidth - margin * 2;
        }
        contentParent.getLayoutParams().width = contentWidth;
        contentParent.requestLayout();
        // With its own click listener the card consumes taps, so only taps outside it reach the
        // listener on parentView.
        contentParent.setOnClickListener(new TrackBgNoOpClickListener(this));
        hintPic.getLayoutParams().width = contentWidth;
        // The picture's height follows its width at a fixed ratio.
        hintPic.getLayoutParams().height = (int) ((float) contentWidth * 0.5769231F);
        hintPic.requestLayout();
        ((View) contentParent).setBackground(Tools.createRoundDrawable(-1, Tools.dp2px(context, 8.0F)));
        TextView confirmBtn = (TextView) parentView.findViewById(R.id.hint_button);
        confirmBtn.setBackground(Tools.createSelectorDrawable(-16742401, -1728018433, Tools.dp2px(context, 4.0F)));
        if (this.getActivity() != null) {
            Dialog dialog = new Dialog(this.getActivity(), R.style.DialogFullTransparentSlideUp);
            parentView.findViewById(R.id.close).setOnClickListener(new DialogDismissClickListener(this, dialog));
            parentView.setOnClickListener(new DialogCloseClickListener(this, dialog));
            confirmBtn.setOnClickListener(new TrackBgColorConfirmClickListener(this, dialog));
            // The back key closes the dialog, but a touch outside the window does not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(parentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width with wrapped height.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.AnimaDialogScale);
            dialog.show();
            return dialog;
        } else {
            return null;
        }
    }

    /**
     * Parses the plist asset with a pull parser and replaces the contents of beans with one
     * ColorBean per collected string, in file order.
     */
    public static void loadColorsFromAssets(Resources resources, List<WordartBean.ColorBean> beans) {
        List<String> mString = new ArrayList<>();
        InputStream is = null;
        boolean isBgcolor = false;
        try {
            is = resources.getAssets().open(plistFileName);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");

            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        Logger2.i("wjw02", "FragmentTrackBgColor-parse-START_DOCUMENT-parser.getName()->" + parser.getName());
                        break;
                    case XmlPullParser.START_TAG:
                        Logger2.i("wjw02", "FragmentTrackBgColor-parse-START_TAG-parser.getName()->" + parser.getName());
                        if (parser.getName().equals("video_background_color")) {
                            Logger2.i("wjw02", "FragmentTrackBgColor-parse-START_TAG- parser.getAttributeCount()->" + parser.getAttributeCount());
                        } else if (parser.getName().equals("key")) {
                            String keyValue = parser.nextText();
                            // The color key turns on collection, and every later string element
                            // becomes a color; the image key ends parsing.
                            if (keyValue.equals("video_background_color")) {
                                isBgcolor = true;
                            } else if (keyValue.equals("video_background_image")) {
                                // 颜色段之后是图片段，停止解析
                                return;
                            }
                        } else if (parser.getName().equals("string") && isBgcolor) {
                            // nextText returns the text inside the string element.
                            mString.add(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        Logger2.i("wjw02", "FragmentTrackBgColor-parse-END_TAG-parser.getName()->" + parser.getName());
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        Logger2.i("wjw02", "FragmentTrackBgColor-parse-END_DOCUMENT-parser.getName()->" + parser.getName());
                        break;
                    default:
                        Logger2.i("wjw02", "FragmentTrackBgColor-parse-default-eventType->" + event + "-parser.getName()->" + parser.getName());
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on normal end, on the early return at the image key and after a parse error. In
            // each case beans is filled with the colors collected so far, possibly none.
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Clearing first makes repeated calls replace the list instead of appending to it.
                beans.clear();
                for (int i = 0; i < mString.size(); i++) {
                    WordartBean.ColorBean colorBean = new WordartBean.ColorBean();
                    colorBean.setPrimaryColor(mString.get(i));
                    beans.add(colorBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (String item : mString) {
                Logger2.i("wjw02", "FragmentTrackBgColor-parse-mString->" + item);
            }
        }
    }

    /**
     * confirmAction is later run by onConfirm.
     */
    public void setCallbacks(Runnable confirmAction, Runnable cancelAction) {
        this.confirmAction = confirmAction;
        this.cancelAction = cancelAction;
    }

}
