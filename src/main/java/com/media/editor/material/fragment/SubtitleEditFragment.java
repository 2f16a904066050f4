/*
 * Opens a full-screen editor for one subtitle sticker by moving the sticker's content view out of
 * its SubtitleView child and into this fragment's centred edit area, wiring the input field to it
 * through SubtitleEditHelper. Style panels for typeface, colour, outline, projection, art style
 * and background open one at a time in a bottom container managed by a FragmentHelper. The caller
 * sets the target with setEditTarget, plus optionally setBackgroundBitmap and setSourceType,
 * before attachTo shows the fragment. onViewCreated finds the views, moves the content, sizes the
 * layout from the stored keyboard height, and snapshots the sticker into stickerBackup. onDestroy
 * either pushes a save through StickerController, deletes an empty or hint-only text through the
 * parent's callback, or rolls text and style back from the backup. The static mId holds the
 * selected text view id across these steps and is reset to -1 on destroy.
 */
package com.media.editor.material.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.material.adapter.TypefaceTabAdapter;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.helper.FragmentHelper;
import com.media.editor.material.helper.SubtitleEditHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.material.view.ClearableEditText;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.KeyboardUtils;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.OptionBar;
import com.media.editor.view.SubtitleView;

import common.TaskPoster;
import common.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements KeyEventHandler so that EditFragment passes key events here; onCreate registers the
 * fragment for them and onDestroy removes it.
 */
public class SubtitleEditFragment extends Fragment implements KeyEventHandler {
    /**
     * Static, so the selection outlives any one instance and is visible to other classes. A value
     * of -1 means nothing is selected, which makes selectEditableText pick the first enabled
     * child; onDestroy sets it back to -1.
     */
    public static int mId = -1; //当前选中的TextView
    private TextView tvNumMax;              // 最大文字数
    private TextView tvNum;                 // 当前文字数
    /**
     * Set by setEditTarget and read in onViewCreated, so it must be set before the view is
     * created; when it is null, moveContentView and several panel methods return early.
     */
    SubtitleView.BaseChildView childView;
    private BaseSubtitleRelativeView relativeView; // 特效字显示View
    /**
     * The live sticker being edited. Panels and editHelper change it directly, and stickerBackup
     * keeps the state it had before editing.
     */
    SubtitleSticker sticker;
    private SubtitleView subtitleView;      // RelativeView所在容器
    private FragmentFontTypefaceMain typefaceFragment;
    private ColorFragment colorFragment;
    private FontOutlineFragment outlineFragment;
    private SubtitleProjectionFragment projectionFragment;
    private FragmentFontArtStyleMain artStyleFragment;
    private OutlineFragment backgroundFragment; //背景
    /**
     * Read from KeyboardUtils in onViewCreated; only a value above 60dp counts as a known height.
     */
    int keyboardHeight; // 键盘高度
    /**
     * Added to rlRootView's view tree observer in onViewCreated and removed in onDestroy; the
     * removal needs this same instance.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private SubtitleEditHelper editHelper;  // 编辑控制器
    int screenHeight;
    int navigationBarHeight;
    private BaseSubtitleTextView editingTextView; // 特效字显示View中的具体TextView
    /**
     * The pulsing animator behind the selected border. setEditBorder cancels it before drawing new
     * borders, so only one runs at a time.
     */
    private ValueAnimator borderAnimator;
    Bitmap backgroundBitmap; // 背景图
    private Context context;
    private int offset;
    private View rootView;
    RelativeLayout rlRootView;              // 根布局
    RelativeLayout rlContainer;
    RelativeLayout llEditBar;
    ImageView ivBg;
    private RelativeLayout rlView;
    /**
     * The value 2 makes onDestroy reset EditFragment.currentToolId to -1.
     */
    int sourceType; // 来源
    private RelativeLayout rlViewLine;
    String originalText;
    OptionBar optionBar;                    // 属性选择控制器
    /**
     * Filled in setEditTarget from sticker.copy(), together with originalText, but only when a
     * sticker is given.
     */
    SubtitleSticker stickerCopy;
    private ImageView btnCancel;
    private ImageView btnGuide;             // 使用帮助按钮
    private TextView tvCancel;
    TextView tvConfirm;
    private View viewBottom;
    private String editType;                // 根据进入来的item判断编辑什么属性
    FrameLayout bottomContainer;            // 底部容器
    ViewPager viewPager;
    private TypefaceTabAdapter typefaceTabAdapter;
    private FragmentHelper bottomHelper;//底部容器的fragment控制器
    FragmentHelper fragmentHelper;//二级fragment控制器
    private LinearLayout llInput;
    ClearableEditText etInput;              // 输入框
    private TextView btnInput;
    private RelativeLayout rlHint;

    private final String TAG = "FragmentSubtitleViewEdit";
    /**
     * In pixels. checkSoftInputShown treats the keyboard as open when more than this much of the
     * root view's height lies outside the visible window frame.
     */
    private final int keyboardThreshold = 150;
    boolean keyboardShown = false;
    /**
     * Indexes 1 to 4 map to the typeface, colour, outline and projection panels in
     * getCurrentPanelFragment; 0 and any other value give no fragment.
     */
    int currentPanel = 0; // 底部当前打开的模式
    boolean isSubtitleType = true;
    boolean firstLayout = false;
    /**
     * init sets this to true, and while it is true onResume posts ClearFlagTask 100 ms later.
     */
    boolean needsReset = true;
    /**
     * Screen height minus the navigation bar minus 284dp, computed in onViewCreated.
     */
    int availableHeight = 0;
    /**
     * Height given to rlContainer when the keyboard height is known: the screen minus the
     * navigation bar, the 44dp bar, the 48dp option bar (only outside subtitle mode) and the
     * keyboard.
     */
    int panelHeight = 0;
    boolean isSaved = false; // 表示是否点击保存
    /**
     * onDestroy sets this after the parent's delete callback runs, which then skips
     * restoreSticker. If it is already true when onDestroy starts, restoreContentView is skipped
     * as well.
     */
    private boolean deleted = false; // 因为输入框没有输入，取消编辑
    /**
     * When set, leaving without saving makes onDestroy delete the sticker, because the text never
     * got past its placeholder.
     */
    private boolean isHintText = false; // 输入框显示的是提示文字
    private boolean hasKeyboardHeight = false;
    /**
     * Written by saveBackup from init, and read by restoreSticker on any exit other than save or
     * delete.
     */
    private SubtitleSticker stickerBackup = new SubtitleSticker(); // 编辑前的文字及样式备份
    /**
     * refreshEditPanel toggles the keyboard once when this is set, then clears it.
     */
    boolean keyboardPending = false;

    /**
     * Undoes moveContentView by detaching relativeView from the edit area and handing it back to
     * childView through setView. It expects relativeView to be attached to a RelativeLayout at
     * this point.
     */
    private void restoreContentView() {
        if (childView != null && relativeView != null) {
            RelativeLayout parent = (RelativeLayout) relativeView.getParent();
            parent.removeView(relativeView);
            childView.setView(relativeView);
        }
    }

    /**
     * editHelper is created and registered before the childView check. onDestroy calls
     * editHelper.applySizeToView and unregister without a null check, so it must exist even when
     * there is no child to edit.
     */
    private void moveContentView() {
        //找到需要编辑的view并移动到container中
        editHelper = new SubtitleEditHelper();
        editHelper.register();
        if (childView == null) {
            return;
        }
        // The child's content must be a BaseSubtitleRelativeView; the cast fails for any other
        // view.
        relativeView = (BaseSubtitleRelativeView) childView.getViewContent();
        if (relativeView != null) {
            RelativeLayout parent = (RelativeLayout) relativeView.getParent();
            // An Android view can have only one parent, so it is removed from the old parent
            // first; addView on a view that still has a parent throws IllegalStateException.
            parent.removeView(relativeView);
            rlView.addView(relativeView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeView.getLayoutParams();
            // Centers the text block in the edit area.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeView.setLayoutParams(layoutParams);
            // Needs relativeView to be set and editHelper to exist, and both are true at this
            // point.
            selectEditableText();
        }
        if (subtitleView != null) {
            // Hides the subtitle view's control actions while editing; onDestroyView shows them
            // again unless the input ends up empty.
            subtitleView.getControlActionView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The art style and background panels have no index here, so they never come back from this
     * lookup.
     */
    private Fragment getCurrentPanelFragment() {
        switch (currentPanel) {
            case 0:
                return null;
            case 1:
                return typefaceFragment;
            case 2:
                return colorFragment;
            case 3:
                return outlineFragment;
            case 4:
                return projectionFragment;
            default:
                return null;
        }
    }

    /**
     * toggleSoftInput flips the keyboard's state, so it is called only when the frame check says
     * the keyboard is open; otherwise it would open it.
     */
    final void hideKeyboardIfNeeded() {
        if (checkSoftInputShown()) {
            KeyboardUtils.toggleSoftInput();
        }
    }

    private void initBottomHelper() {
        // Every show*Panel method uses bottomHelper, so this must run in onViewCreated before any
        // panel can be opened; its callback receives this fragment.
        bottomHelper = new FragmentHelper(this)
                .setContainerId(com.media.editor.R.id.bottomContainer);
        bottomHelper.setListener(new BottomContainerCallback(this));
    }

    private void initRootView() {
        checkRootView();
    }

    private void setupContent() {
        moveContentView();
    }

    /**
     * 判断屏幕中软键盘是否已显示
     */
    final boolean checkSoftInputShown() {
        // Measures how much of rlRootView's height lies below the visible window frame, which is
        // the part the keyboard covers.
        Rect rect = new Rect();
        rlRootView.getWindowVisibleDisplayFrame(rect);
        int height = rlRootView.getHeight() - (rect.bottom - rect.top);
        // Example: a root height of 2000 px with a visible frame 1200 px tall gives 800, which is
        // above 150, so the keyboard counts as shown. A gap of 100 px from system bars does not.
        if (height > keyboardThreshold) {
            return true;
        }
        return false;
    }

    private void checkRootView() {
        if (rootView != null && !(rootView instanceof RelativeLayout)) {
        }
    }

    /**
     * Rolls back an unsaved edit according to the content type. NORMAL copies the six backed-up
     * texts into the sticker and into child views looked up by id 0 to 5. WORDART reapplies the
     * backed-up text and each style through its panel fragment, creating any panel that was never
     * opened.
     */
    private void restoreSticker() {
        if (relativeView == null) {
            return;
        }
        if (BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType().equals(relativeView.getType())) {
            if (sticker != null) {
                sticker.setText(stickerBackup.getText());
                sticker.setText2(stickerBackup.getText2());
                sticker.setText3(stickerBackup.getText3());
                sticker.setText4(stickerBackup.getText4());
                sticker.setText5(stickerBackup.getText5());
                sticker.setText6(stickerBackup.getText6());
            }
            int childCount = relativeView.getChildCount();
            // Each loop index is used as a view id, so this relies on NORMAL children carrying ids
            // 0 to 5; a seventh or later child gets no text.
            for (int i = 0; i < childCount; i++) {
                BaseSubtitleTextView textView = (BaseSubtitleTextView) relativeView.findViewById(i);
                if (i == 0) {
                    textView.setText(stickerBackup.getText());
                } else if (i == 1) {
                    textView.setText(stickerBackup.getText2());
                } else if (i == 2) {
                    textView.setText(stickerBackup.getText3());
                } else if (i == 3) {
                    textView.setText(stickerBackup.getText4());
                } else if (i == 4) {
                    textView.setText(stickerBackup.getText5());
                } else if (i == 5) {
                    textView.setText(stickerBackup.getText6());
                }
            }
        } else if (BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(relativeView.getType())) {
            if (sticker != null) {
                sticker.setText(stickerBackup.getText());
            }
            if (editHelper != null) {
                // editHelper puts the text back on the view, while the line above only changes the
                // sticker's data.
                editHelper.applyText(stickerBackup.getText());
            }
            if (typefaceFragment == null) {
                typefaceFragment = FragmentFontTypefaceMain.newInstance();
            }
            // Each panel is used only to reapply the backed-up values onto relativeView, so it is
            // created here even if the user never opened it.
            typefaceFragment.applyTypeface(relativeView, stickerBackup.getFontTypefacePath(), stickerBackup.getFontId());
            if (colorFragment == null) {
                colorFragment = ColorFragment.newInstance();
            }
            colorFragment.bindSticker(relativeView, stickerBackup);
            if (projectionFragment == null) {
                projectionFragment = SubtitleProjectionFragment.newInstance();
            }
            projectionFragment.bindSticker(relativeView, stickerBackup);
            if (outlineFragment == null) {
                outlineFragment = FontOutlineFragment.newInstance();
            }
            outlineFragment.bindView(relativeView, stickerBackup);
            BaseStyleFragment artStyle = artStyleFragment;
            if (artStyle != null) {
                // Clears the art-style panel's modified flag, but only if that panel was opened
                // during this session.
                artStyle.modified = false;
            }
            if (backgroundFragment == null) {
                backgroundFragment = OutlineFragment.newInstance();
            }
            backgroundFragment.restore(relativeView, stickerBackup);
            // Copies the backup's values back into the sticker after the views have been restored,
            // so the data matches what is shown.
            copyStickerState(stickerBackup, sticker);
        }
    }

    /**
     * Called from init after setEditBorder, once relativeView exists; copyStickerState returns
     * without copying anything while relativeView is null.
     */
    private void saveBackup() {
        copyStickerState(sticker, stickerBackup);
    }

    private void initListeners() {
        // Each listener is given this fragment so it can call back into its package-level fields
        // and methods.
        tvCancel.setOnClickListener(new ClosePanelClickListener(this));
        tvConfirm.setOnClickListener(new TextEditDoneListener(this));
        btnInput.setOnClickListener(new ProxyClickListener(this));
        etInput.setOnClickListener(new ScrollToStartClickListener(this));
        btnCancel.setOnClickListener(new SubtitleEditCancelClickListener(this));
        btnGuide.setOnClickListener(new HelpClickListener(this));
    }

    /**
     * 选中 需要编辑的TextView,及更新底部编辑字体内容
     */
    private void selectEditableText() {
        // With no selection, the first enabled child wins. Example: children with ids 3, 4 and 5
        // where 3 is disabled give mId = 4.
        if (mId == -1) {//不存在选中第一个可以编辑的text
            for (int i = 0; i < relativeView.getChildCount(); i++) {
                int tmpId = relativeView.getChildAt(i).getId();
                BaseSubtitleTextView textViewItem = (BaseSubtitleTextView) relativeView.findViewById(tmpId);
                if (textViewItem != null && textViewItem.isEnabled()) {
                    mId = tmpId;
                    break;
                }
            }
        } else {
            // A stored selection that points at a disabled view falls back to the first enabled
            // child. An id that is not found in this view is left unchanged.
            BaseSubtitleTextView selectedTextView = (BaseSubtitleTextView) relativeView.findViewById(mId);
            if ((selectedTextView != null) && (!selectedTextView.isEnabled())) {
                for (int i = 0; i < relativeView.getChildCount(); i++) {
                    int tmpId = relativeView.getChildAt(i).getId();
                    BaseSubtitleTextView textViewItem = (BaseSubtitleTextView) relativeView.findViewById(tmpId);
                    if (textViewItem != null && textViewItem.isEnabled()) {
                        mId = tmpId;
                        break;
                    }
                }
            }

        }
        // NORMAL edits the selected child. WORDART always edits the projection layer child,
        // whatever mId holds.
        if (BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType().equals(relativeView.getType())) {
            editingTextView = (BaseSubtitleTextView) relativeView.findViewById(mId);
            if (sticker != null) {
                int tempId = mId;
                if (tempId == 0) {
                    sticker.getText();
                } else if (tempId == 1) {
                    sticker.getText2();
                } else if (tempId == 2) {
                    sticker.getText3();
                } else if (tempId == 3) {
                    sticker.getText4();
                } else if (tempId == 4) {
                    sticker.getText5();
                } else if (tempId == 5) {
                    sticker.getText6();
                }

            }
        } else if (BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(relativeView.getType())) {
            editingTextView = (BaseSubtitleTextView) relativeView.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);//投影图层
            if (sticker != null) {
                sticker.getText();
            }
        }
        // Nothing is bound when no text view was found, so the input and counters keep whatever
        // state they had before.
        if (editingTextView == null) {
            return;
        }
        // The setText calls below run with no watcher attached; etInput is handed to editHelper
        // afterwards.
        etInput.setTextWatcher(null);
        String currentText = editingTextView.getText().toString();
        String inputHint = AssetUtils.getString(com.media.editor.R.string.input_text_hint);
        String tailHint = AssetUtils.getString(com.media.editor.R.string.tail_text_hint);
        int num = 0; // 输入长度限制
        // The input is left blank and isHintText is set when the view shows the input hint or the
        // fixed placeholder, or, for a tail-style sticker, the tail hint. Otherwise the real text
        // is copied in. If inputHint is empty, this first branch is always taken.
        if (TextUtils.isEmpty(inputHint) || (!inputHint.equals(currentText) && !currentText.equals("Enter your text here…"))) {
            BaseSticker baseSticker = sticker;
            if ((baseSticker != null) && (MediaStyle.tail == baseSticker.mediaStyle) && (!TextUtils.isEmpty(tailHint)) && (tailHint.equals(currentText))) {
                etInput.setText("");
                isHintText = true;
            } else {
                etInput.setText(currentText);
            }
        } else {
            etInput.setText("");
            isHintText = true;
        }

        // Puts the cursor at the end of the text: "Hello" gives selection 5, and an empty field
        // gives 0.
        etInput.setSelection(!TextUtils.isEmpty(etInput.getText().toString()) ? etInput.getText().toString().length() : 0);

        // Tail-style stickers limit input to 23 characters; any other style leaves num at 0, so
        // null is passed and no limit is given.
        if ((childView != null) && (childView.getBaseSticker() != null) && (MediaStyle.tail == childView.getBaseSticker().mediaStyle)) {
            num = 23;
        }
        // bind runs first so that the input, content view and counters are attached to the current
        // target. updateCounter then shows the current length, and resizeWordArt receives -1 when
        // there is no sticker.
        editHelper.bind(relativeView, editingTextView, sticker);
        editHelper.setEditText(etInput, num > 0 ? Integer.valueOf(num) : null);
        editHelper.setContentView((View) rlViewLine);
        editHelper.setCounters(rlHint, tvNum, tvNumMax);
        editHelper.updateCounter(etInput.getText().toString());
        editHelper.resizeWordArt(sticker != null ? sticker.getIndex() : -1);
    }

    /**************************** 二级目录 start ****************************/
    // 添加花字
    final void showArtStylePanel() {
        // All panel methods follow the same pattern: create the panel once, point it at the
        // current target, set 192dp and #1a1a1a, hide a different panel that is currently showing,
        // then set and show this one. This one returns after creating the panel when there is no
        // childView.
        if (artStyleFragment == null) {
            artStyleFragment = FragmentFontArtStyleMain.newInstance();
            artStyleFragment.setEnabled(true);
        }
        if (childView == null) {
            return;
        }
        artStyleFragment.onStyleClicked(artStyleFragment, childView, sticker, subtitleView);
        artStyleFragment.setSizeDp(192);
        artStyleFragment.setText("#1a1a1a");
        artStyleFragment.setShowTitle(false);
        Fragment topFragment = bottomHelper.getFragment();
        if (topFragment != null && topFragment != artStyleFragment) {
            bottomHelper.hide(false);
        }
        bottomHelper.setFragment(artStyleFragment);
        bottomHelper.show(false);
    }

    final void showBackgroundPanel() {
        if (backgroundFragment == null) {
            backgroundFragment = OutlineFragment.newInstance();
            backgroundFragment.setEnabled(true);
        }
        // Unlike the art style and typeface panels, this one is configured without checking
        // childView.
        backgroundFragment.setData(backgroundFragment, childView, sticker, subtitleView);
        backgroundFragment.setSizeDp(192);
        backgroundFragment.setText("#1a1a1a");
        // The key is the same string as TAG.
        backgroundFragment.setKey("FragmentSubtitleViewEdit");
        backgroundFragment.setTitleVisible(false);
        Fragment topFragment = bottomHelper.getFragment();
        if (topFragment != null && topFragment != backgroundFragment) {
            bottomHelper.hide(false);
        }
        bottomHelper.setFragment(backgroundFragment);
        bottomHelper.show(false);
    }

    final void showColorPanel() {
        // Same pattern as the other panels; initFromSticker points the colour panel at the current
        // target.
        if (colorFragment == null) {
            colorFragment = ColorFragment.newInstance();
            colorFragment.setEnabled(true);
        }
        colorFragment.initFromSticker(colorFragment, childView, sticker, subtitleView);
        colorFragment.setSizeDp(192);
        colorFragment.setText("#1a1a1a");
        colorFragment.setKey("FragmentSubtitleViewEdit");
        colorFragment.setShowTitle(false);
        Fragment topFragment = bottomHelper.getFragment();
        if (topFragment != null && topFragment != colorFragment) {
            bottomHelper.hide(false);
        }
        bottomHelper.setFragment(colorFragment);
        bottomHelper.show(false);
    }

    final void showProjectionPanel() {
        // Same pattern; setupFromSticker binds the projection panel to the current target.
        if (projectionFragment == null) {
            projectionFragment = SubtitleProjectionFragment.newInstance();
            projectionFragment.setEnabled(true);
        }
        projectionFragment.setupFromSticker(projectionFragment, childView, sticker, subtitleView);
        projectionFragment.setSizeDp(192);
        projectionFragment.setText("#1a1a1a");
        projectionFragment.setKey("FragmentSubtitleViewEdit");
        projectionFragment.setTitleVisible(false);
        Fragment topFragment = bottomHelper.getFragment();
        if (topFragment != null && topFragment != projectionFragment) {
            bottomHelper.hide(false);
        }
        bottomHelper.setFragment(projectionFragment);
        bottomHelper.show(false);
    }

    final void showOutlinePanel() {
        // Same pattern; showForSticker binds the outline panel to the current target.
        if (outlineFragment == null) {
            outlineFragment = FontOutlineFragment.newInstance();
            outlineFragment.setEnabled(true);
        }
        outlineFragment.showForSticker(outlineFragment, childView, sticker, subtitleView);
        outlineFragment.setSizeDp(192);
        outlineFragment.setText("#1a1a1a");
        outlineFragment.setKey("FragmentSubtitleViewEdit");
        outlineFragment.setTitleVisible(false);
        Fragment topFragment = bottomHelper.getFragment();
        if (topFragment != null && topFragment != outlineFragment) {
            bottomHelper.hide(false);
        }
        bottomHelper.setFragment(outlineFragment);
        bottomHelper.show(false);
    }

    final void showTypefacePanel() {
        // Also needs context, which is set only between onAttach and onDetach, so this panel does
        // not open while the fragment is detached.
        if (context == null) {
            return;
        }
        if (typefaceFragment == null) {
            typefaceFragment = FragmentFontTypefaceMain.newInstance();
            typefaceFragment.setEnabled(true);
        }
        if (childView == null) {
            return;
        }
        typefaceFragment.trackTypefaceClick(typefaceFragment, childView, sticker, subtitleView);
        typefaceFragment.setSizeDp(192);
        typefaceFragment.setText("#1a1a1a");
        Fragment topFragment = bottomHelper.getFragment();
        if (topFragment != null && topFragment != typefaceFragment) {
            bottomHelper.hide(false);
        }
        bottomHelper.setFragment(typefaceFragment);
        bottomHelper.show(false);
    }

    /**************************** 二级目录 end ****************************/

    private void init() {
        // Gives the input focus, keeps the bottom container hidden until a panel opens, and draws
        // the border. The backup is taken last, once moveContentView has set relativeView, because
        // copyStickerState reads its type.
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();
        bottomContainer.setVisibility(View.GONE);
        needsReset = true;
        setEditBorder(true);
        saveBackup();
    }

    public static SubtitleEditFragment newInstance(String editType) {
        // editType travels in the arguments and onCreate reads it back. A null or empty value, or
        // SUBTITLE, hides the option bar in onViewCreated.
        Bundle bundle = new Bundle();
        SubtitleEditFragment fragment = new SubtitleEditFragment();
        bundle.putString("editType", editType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public boolean onBackPressed() {
        // With no panel open, Back selects option 1 instead. It returns false in every case.
        if (currentPanel == 0) {
            currentPanel = 1;
            optionBar.selectOptionAt(1);
        }
        return false;
    }

    public void refreshEditPanel() {
        // Gives the input focus again; a pending keyboard request is carried out once and then
        // cleared.
        EditText editText = this.etInput;
        if (editText != null) {
            editText.requestFocus();
        }
        if (this.keyboardPending) {
            KeyboardUtils.toggleSoftInput();
            this.keyboardPending = false;
        }
    }

    @Override
    public boolean OnKeyUp(int i, KeyEvent keyEvent) {
        // Removes this fragment through the helper that attachTo creates, so attachTo must have
        // run first. It returns true for every key.
        fragmentHelper.remove();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Registers for EventBus events such as SizeEvent; onDetach unregisters.
        EventBusHelper.register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.editType = (String) getArguments().get("editType");
        }
        // Matched by removeOnKeyDownListener in onDestroy.
        EditFragment.addOnKeyDownListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        initRootView();
        // Inflated with attachToRoot false, because the fragment manager adds the returned view
        // itself.
        View view = layoutInflater.inflate(com.media.editor.R.layout.fragment_subtitle_view_edit,
                viewGroup, false);
        // onViewCreated later sets RootTouchListener on the same view, and a view keeps only one
        // OnTouchListener, so that one replaces this one.
        view.setOnTouchListener(new ViewTouchListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only source type 2 clears the editor's current tool id.
        if (this.sourceType == 2) {
            EditFragment.currentToolId = -1;
        }
        // The help button's tutorial loading dialog (MainActivity.loadTutorialCategory) closes with the panel.
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        // It undoes the mode set in onViewCreated, so the host
        // window no longer resizes for the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Stops key routing before the content view is handed back and the sticker is finalised.
        EditFragment.removeOnKeyDownListener(this);
        if (!this.deleted) {
            restoreContentView();
        }
        // A text saved empty was deleted at Done (TextEditDoneListener's DELETE): its size is not
        // pushed back, which would put the sticker back into the editor's map.
        if (!this.isSaved || !TextUtils.isEmpty(this.etInput.getText().toString())) {
            this.editHelper.applySizeToView(this.subtitleView, -1);
        }
        this.editHelper.unregister();
        // Clears the shared selection so the next edit session starts from the first enabled
        // child.
        mId = -1;
        this.rlRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        // Deletes when the text was saved empty, or when the user leaves without saving while the
        // input still shows a placeholder. Example: saved with "Hi" keeps the sticker, and
        // cancelled from a hint also deletes it.
        if ((this.isSaved && TextUtils.isEmpty(this.etInput.getText().toString())) || (!this.isSaved && this.isHintText)) {
            Fragment parentFragment = getParentFragment();
            if ((parentFragment != null) && (parentFragment instanceof EditFragment)) {
                StickerTextEditPop.StickerEditCallback stickerEditCallback = ((EditFragment) parentFragment).getTextEditListener();
                if (stickerEditCallback != null) {
                    stickerEditCallback.delete();
                    this.deleted = true;
                }
            }
        }
        // Refreshes the editor's tutorial guide only when the container fragment is not attached.
        if (!SubtitleStickerContainerFragment.attached) {
            EditFragment.refreshTutorialGuide(true);
        }
        com.badlogic.utils.Logger2.d("mtest", "FragmentSubtitleViewEdit onDestroy  isSave: " + this.isSaved);
        // Saving pushes the edited sticker through StickerController. Any other exit rolls the
        // text and style back from stickerBackup, unless the text was deleted above (its typeface
        // restore would post a style event that puts the sticker back). restoreSticker needs
        // relativeView and its type, and both are still set at this point.
        if (this.isSaved) {
            StickerController.getInstance().updateSticker(null, false);
        } else if (!this.deleted) {
            restoreSticker();
        }
    }

    @Override
    public void onDestroyView() {
        // The controls come back unless the input is empty, since an empty text is deleted in
        // onDestroy.
        super.onDestroyView();
        if (this.subtitleView != null) {
            if ((this.etInput == null) || (!TextUtils.isEmpty(this.etInput.getText().toString()))) {
                this.subtitleView.getControlActionView().setVisibility(View.VISIBLE);
            }
        }
        // setEditBorder cancels the running border animator before it clears the backgrounds and
        // layer types.
        setEditBorder(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageChildSelectedEvent(EventbusEvents.SizeEvent event) {
        // Delivered on the main thread. Any size event whose height differs from its width redraws
        // the borders and selects again; events with equal sides are ignored.
        if ((event != null) && (event.height != event.width)) {
            setEditBorder(true);
            selectEditableText();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // needsReset is set by init, so the first resume after view creation posts ClearFlagTask
        // with a 100 ms delay.
        if (this.needsReset) {
            TaskPoster.postDelayed(new ClearFlagTask(this), 100L);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(new RootTouchListener(this));
        rlRootView = view.findViewById(com.media.editor.R.id.rlRootView);
        rlContainer = view.findViewById(com.media.editor.R.id.rlContainer);
        bottomContainer = view.findViewById(com.media.editor.R.id.bottomContainer);
        llEditBar = view.findViewById(com.media.editor.R.id.llEditBar);
        ivBg = view.findViewById(com.media.editor.R.id.ivBg);
        tvCancel = view.findViewById(com.media.editor.R.id.tvCancel);
        tvConfirm = view.findViewById(com.media.editor.R.id.tvConfirm);
        viewBottom = view.findViewById(com.media.editor.R.id.viewBottom);
        rlView = view.findViewById(com.media.editor.R.id.rlView);
        rlViewLine = view.findViewById(com.media.editor.R.id.rlViewLine);
        llInput = view.findViewById(com.media.editor.R.id.llInput);
        etInput = view.findViewById(com.media.editor.R.id.etInput);
        btnInput = view.findViewById(com.media.editor.R.id.btnInput);
        TextFitUtil.fitTextToDpWidth(btnInput, AssetUtils.getString(com.media.editor.R.string.complete), 44);
        rlHint = view.findViewById(com.media.editor.R.id.rlHint);
        tvNumMax = view.findViewById(com.media.editor.R.id.tvNumMax);
        tvNum = view.findViewById(com.media.editor.R.id.tvNum);
        btnCancel = view.findViewById(com.media.editor.R.id.btnCancel);
        ((RelativeLayout.LayoutParams) btnCancel.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());
        // Right-to-left layouts use the right arrow for the cancel button.
        if (LanguageUtil.isRtl()) {
            btnCancel.setImageResource(com.media.editor.R.drawable.arrow_right);
        }
        btnGuide = view.findViewById(com.media.editor.R.id.show_guide_text);
        ((RelativeLayout.LayoutParams) btnGuide.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());
        llEditBar.setBackgroundColor(Color.parseColor("#1a1a1a"));
        // The blur runs only when setBackgroundBitmap was called before the view was created.
        if (this.backgroundBitmap != null) {
            TaskPoster.run(new BlurBitmapRunnable(this));
        }
        optionBar = new OptionBar(MediaApplication.getAppContext(), llEditBar, this.editType);
        optionBar.setOptionListener(new PanelStateCallback(this));
        // The first option is selected before the bar is hidden in subtitle mode below.
        optionBar.selectOptionAt(0);
        if ((TextUtils.isEmpty(this.editType)) ||
                (this.editType.equals(SubtitleEditTypeEnum.SUBTITLE.getName()))) {
            this.isSubtitleType = true;
            llEditBar.setVisibility(View.GONE);
        } else {
            this.isSubtitleType = false;
        }
        // The content is moved first so that relativeView exists for the helper, the sizing and
        // init.
        setupContent();
        initBottomHelper();
        // onDestroy switches back to SOFT_INPUT_ADJUST_NOTHING.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //动态修改dialog高度
        screenHeight = ScreenUtils.getScreenHeight(MediaApplication.getAppContext());
        navigationBarHeight = ScreenUtils.getNavigationBarHeight(MediaApplication.getAppContext());
        // Example: a 2400 px screen with a 120 px navigation bar at density 3 gives 2400 - 120 -
        // 852 = 1428.
        availableHeight = screenHeight - navigationBarHeight - ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 284.0f);
        keyboardHeight = KeyboardUtils.getKeyboardHeight(MediaApplication.getAppContext());
        // Only a stored keyboard height above 60dp is trusted for pre-sizing; otherwise the panel
        // is not resized here.
        if (keyboardHeight > ScreenUtils.dp2pxApp(60.0f)) {
            hasKeyboardHeight = true;
            int barHeight = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 44.0f);
            int optionBarHeight = 0;
            if (!isSubtitleType) {
                optionBarHeight = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 48.0f);
            }
            // Example at density 3: 2400 - 120 - 132 - 144 - 900 = 1104 px outside subtitle mode,
            // or 1248 in subtitle mode, where the option bar counts as 0.
            panelHeight = screenHeight - navigationBarHeight - barHeight - optionBarHeight - keyboardHeight;
            // hasKeyboardHeight is already true here, so animateHeight sets the height without
            // animating.
            animateHeight(panelHeight);
            setBottomContainerHeight(keyboardHeight);
        }
        // 监听键盘
        layoutListener = new KeyboardLayoutListener(this);
        rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // init runs after sizing and before the listeners, so its focus request and backup happen
        // before any click can arrive.
        init();
        initListeners();
    }

    private void setEditBorder(boolean show) {
        // Any earlier border animator is stopped first, so at most one pulse runs.
        if (relativeView != null) {
            if (borderAnimator != null) {
                borderAnimator.removeAllUpdateListeners();
                borderAnimator.cancel();
            }
            if (BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType().equals(relativeView.getType())) {
                int childCount = relativeView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    BaseSubtitleTextView baseSubtitleTextView = (BaseSubtitleTextView) relativeView.getChildAt(i);
                    if (baseSubtitleTextView == null || !baseSubtitleTextView.isEnabled()) {
                        continue;
                    }
                    if (show) {
                        int id = baseSubtitleTextView.getId();
                        // Only the selected child gets the animated border; the other enabled
                        // children get the static dashed one.
                        if (mId == id && id != -1) {
                            //当前选中的就执行动画
                            setDashBorder(baseSubtitleTextView, show);
                        } else {
                            //非选中的使用固定边框
                            baseSubtitleTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            baseSubtitleTextView.setBackground(MediaApplication.getAppContext().getResources().getDrawable(
                                    com.media.editor.R.drawable.shape_dash_line_subtitle_edit));
                        }
                    } else {
                        baseSubtitleTextView.setBackground(null);
                        baseSubtitleTextView.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            } else if (BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(relativeView.getType())) {
                // The word-art outline follows the view's size, with its width capped at 1800 px.
                // Example: 2000 x 400 gives 1800 x 400, and 900 x 400 stays as it is.
                int width = relativeView.getWidth();
                int height = relativeView.getHeight();
                if (width < 1800) {
                    ViewGroup.LayoutParams params = rlViewLine.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    rlViewLine.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = rlViewLine.getLayoutParams();
                    params.width = 1800;
                    params.height = height;
                    rlViewLine.setLayoutParams(params);
                }
                setDashBorder(rlViewLine, show);
            }
        }
    }

    final void setBottomContainerHeight(int height) {
        // The argument only guards against negative values; the container is always set to 210dp.
        if (height < 0) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
        layoutParams.height = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 210.0f);
        bottomContainer.setLayoutParams(layoutParams);
    }

    final void animateHeight(int height) {
        // Does nothing for heights of zero or less, or when the height is unchanged.
        if (height <= 0) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlContainer.getLayoutParams();
        int currentHeight = layoutParams.height;
        if (currentHeight == height) {
            return;
        }
        // With a known keyboard height the value is written straight into the params. Called from
        // onViewCreated before the first layout, it takes effect when the view is laid out.
        // Otherwise the height is animated linearly over 300 ms.
        if (hasKeyboardHeight) {
            layoutParams.height = height;
        } else {
            ValueAnimator va = ValueAnimator.ofInt(currentHeight, height);
            va.setDuration(300L);
            va.setInterpolator(new LinearInterpolator());
            va.addUpdateListener(new HeightAnimatorListener(this, layoutParams));
            va.start();
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isCurrentPanel() {
        // Needs fragmentHelper, which is set only by attachTo.
        return this.fragmentHelper.getFragment() == this;
    }

    public void attachTo(Fragment fragment, int containerId) {
        // The helper is owned by the given host fragment, which adds this fragment into
        // containerId and shows it.
        fragmentHelper = new FragmentHelper(fragment);
        fragmentHelper.setContainerId(containerId);
        fragmentHelper.setFragment(this);
        fragmentHelper.show(false);
    }

    public void setEditTarget(SubtitleView.BaseChildView childView, SubtitleSticker sticker, SubtitleView subtitleView) {
        // Must be called before the view is created, because onViewCreated moves childView's
        // content and binds the sticker.
        this.childView = childView;
        this.sticker = sticker;
        this.subtitleView = subtitleView;
        if (sticker != null) {
            this.stickerCopy = (SubtitleSticker) sticker.copy();
            this.originalText = sticker.getText();
        }
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        this.backgroundBitmap = bitmap;
    }

    private void setDashBorder(View view, boolean show) {
        // When shown, the view gets the editing drawable and its alpha pulses 0 to 255 and back, 1
        // s each way, repeating without end. The animator is stored in borderAnimator so that
        // setEditBorder can cancel it.
        if (view == null) {
            return;
        }
        if (show) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setBackground(MediaApplication.getAppContext().getResources().getDrawable(
                    com.media.editor.R.drawable.shape_dash_line_subtitle_editing));
            // The drawable is read after setBackground, so the animator changes the one that is
            // actually displayed.
            final Drawable drawable = view.getBackground();
            borderAnimator = ValueAnimator.ofInt(0, 255);
            borderAnimator.setDuration(1000L);
            borderAnimator.setRepeatCount(ValueAnimator.INFINITE);
            borderAnimator.setRepeatMode(ValueAnimator.REVERSE);
            borderAnimator.setInterpolator(new LinearInterpolator());
            borderAnimator.addUpdateListener(new AlphaAnimatorListener(
                    this, drawable
            ));
            borderAnimator.start();
        } else {
            view.setBackground(null);
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    private void copyStickerState(SubtitleSticker s, SubtitleSticker to) {
        // Copies from the first argument into the second. relativeView decides which fields apply,
        // and nothing is copied while it is null.
        if (relativeView == null) {
            return;
        }
        if (BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType().equals(relativeView.getType())) {
            if (s != null) {
                to.setText(s.getText());
                to.setText2(s.getText2());
                to.setText3(s.getText3());
                to.setText4(s.getText4());
                to.setText5(s.getText5());
                to.setText6(s.getText6());
            }
        } else if (BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(relativeView.getType())) {
            // Word art copies the text, font and style fields in separate try blocks, so an
            // exception in one group is printed and the later groups are still copied.
            if (s == null) {
                return;
            }
            to.setText(s.getText());
            try {
                String fontTypefacePath = s.getFontTypefacePath();
                String fontId = s.getFontId();
                to.setFontTypefacePath(fontTypefacePath);
                to.setFontId(fontId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String fontColor = s.getFontColor();
                float alpha = s.getFontAlpha();
                float outline = s.getFontOutlineSize();
                String outlineColor = s.getFontOutlineColor();
                float projectionAlpha = s.getFontProjectionAlpha();
                float projectionWidth = s.getFontProjectionWidth();
                String projectionColor = s.getFontProjectionColor();
                float outlineX = s.getFontProjectionX();
                float outlineY = s.getFontProjectionY();
                float backgroundAlpha = s.backgroundAlpha;
                float backgroundRadius = s.backgroundRadius;
                String backgroundColor = s.backgroundColor;
                to.setFontColor(fontColor);
                to.setFontAlpha(alpha);
                to.setFontOutlineSize(outline);
                to.setFontOutlineColor(outlineColor);
                to.setFontProjectionAlpha(projectionAlpha);
                to.setFontProjectionWidth(projectionWidth);
                to.setFontProjectionColor(projectionColor);
                to.setFontProjectionX(outlineX);
                to.setFontProjectionY(outlineY);
                to.backgroundColor = backgroundColor;
                // Casting the float local back to int drops any fraction; for example, 12.7
                // becomes 12.
                to.backgroundRadius = (int) backgroundRadius;
                to.backgroundAlpha = backgroundAlpha;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                float outline = s.getFontOutlineSize();
                float projectionAlpha = s.getFontProjectionAlpha();
                float projectionWidth = s.getFontProjectionWidth();
                String projectionColor = s.getFontProjectionColor();
                to.setFontOutlineSize(outline);
                to.setFontProjectionAlpha(projectionAlpha);
                to.setFontProjectionWidth(projectionWidth);
                to.setFontProjectionColor(projectionColor);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                float outline = s.getFontOutlineSize();
                String outlineColor = s.getFontOutlineColor();
                to.setFontOutlineSize(outline);
                to.setFontOutlineColor(outlineColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean OnKeyDown(int i, KeyEvent keyEvent) {
        // Consumes every key press; the fragment is removed on the matching key up in OnKeyUp.
        return true;
    }
}
