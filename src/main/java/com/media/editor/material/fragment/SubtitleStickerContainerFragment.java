/*
 * Runs the bottom panel for adding subtitle stickers over the editor. showFragment adds or
 * re-shows the panel with a slide animation and resizes the player surface, and dismiss undoes
 * that before a posted hide. The view is wired in onViewCreated, and the rest of the setup runs in
 * a task posted 220 ms later. createSubtitleController builds the StickerClassifyFragment that
 * holds the sticker list and connects it to the editor. An addedStickerId of -1 on that controller
 * means no sticker has been added yet. The panel shares the static attached flag,
 * EditFragment.currentToolId and the editor's subtitleView selection flags with the editor.
 */
package com.media.editor.material.fragment;

import android.graphics.Color;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.adapter.SubtitleStickerTabAdapter;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import common.TaskPoster;
import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加贴纸字幕的主页面
 */

public class SubtitleStickerContainerFragment extends Fragment {

    /**
     * Filled by addStickerTab from onViewCreated and handed to the tab adapter in setupViewPager.
     */
    private List<String> tabTitles = new ArrayList<String>();
    private SubtitleStickerTabAdapter pagerAdapter;
    private SmartTabLayout tabLayout;
    /**
     * Swiping is switched off in onViewCreated, so pages change only through the tabs or through
     * setCurrentItem calls such as the one in onEvent.
     */
    public NoScrollViewPager viewPager;
    private RelativeLayout containerLayout;
    private EditTitleBarHolder titleHelper;
    private RelativeLayout titleLayout;
    View selectView;
    private KeyEventHandler keyListener;

    private final String tag = "FragmentSubtitleStickerContainer";

    public EditFragment editorFragment;
    FragmentManager fragmentManager;

    /**
     * Stored by showFragment. It is passed to StickerHelper and decides whether the preview is
     * folded and whether the hide in dismiss waits 220 ms.
     */
    private boolean fullScreen;
    private Context context;

    protected Animation.AnimationListener animationListener;

    OnFragmentCreatedListener fragmentCreatedListener;
    boolean pending = false;
    /**
     * Set by defer. A controller created afterwards is told to auto-click the shop.
     */
    boolean deferred = false;
    /**
     * Holds a store bean that arrives before the controller exists. createSubtitleController
     * passes it on.
     */
    private StickerStoreBean pendingStickerStore = null;
    /**
     * Replaced on every createSubtitleController call. Its addedStickerId of -1 means nothing has
     * been added.
     */
    StickerClassifyFragment subtitleController;

    public SubtitleStickerContainerFragment() {
    }

    public interface OnFragmentCreatedListener {
        void onFragmentClosed();

        void onFragmentReady(Fragment fragment);
    }

    /**
     * Static, so it describes any instance: true from onAttach until onDetach.
     */
    public static boolean attached = false;


    public static SubtitleStickerContainerFragment newInstance() {
        Bundle args = new Bundle();
        SubtitleStickerContainerFragment fragment = new SubtitleStickerContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void addStickerTab() {
        tabTitles.add(AssetUtils.getString(R.string.sticker));
    }

    /**
     * Returns early when the fragment is not added, because getChildFragmentManager throws while
     * the fragment has no host. The same page listener goes to both the pager and the tab layout,
     * and the offscreen limit keeps up to three pages on each side alive.
     */
    final void setupViewPager() {
        if (!isAdded())
            return;
        if (!MediaApplication.isSimpleMode()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_start_subtitle");
        }
        pagerAdapter = new SubtitleStickerTabAdapter(getChildFragmentManager(), tabTitles);
        pagerAdapter.setFragments(this);
        viewPager.setAdapter(pagerAdapter);
        EditPagerPageListener pageListener = new EditPagerPageListener(this);
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(pageListener);

    }

    /**
     * The cancel button is hidden, so the select view's ActionClickListener is the panel's
     * title-bar action.
     */
    final void init() {
        titleHelper = new EditTitleBarHolder(titleLayout);
        titleHelper.getCancelButton().setVisibility(View.GONE);
        ActionClickListener acListener = new ActionClickListener(this);
        selectView.setOnClickListener(acListener);
    }

    /**
     * Rebuilds the editor's child index list so it holds at most the added sticker's id. For
     * example, addedStickerId 5 gives [5] and sets canSelect to true. With -1 the list stays empty
     * and canSelect is left as it was.
     */
    public void syncSelection() {
        editorFragment.subtitleView.mChildIndexes.clear();
        if (subtitleController != null && subtitleController.addedStickerId != -1) {
            if (!editorFragment.subtitleView.mChildIndexes.contains(subtitleController.addedStickerId))
                editorFragment.subtitleView.mChildIndexes.add(subtitleController.addedStickerId);
        }
        if (editorFragment != null && editorFragment.subtitleView.mChildIndexes.size() > 0) {
            editorFragment.subtitleView.canSelect = true;
        }
    }

    public void defer() {
        deferred = true;
    }

    /**
     * Order matters: the loader and the pending store bean go on the new controller before the
     * editor is switched into sticker mode (tool id -1001, subtitle edit exited). The listener is
     * told about the controller only after the helper knows it.
     */
    public StickerClassifyFragment createSubtitleController() {
        StickerHelper helper = new StickerHelper(this, fullScreen);
        subtitleController = new StickerClassifyFragment();
        //加载字幕贴纸素材
        subtitleController.setStickerLoader(helper);
        if (deferred)
            subtitleController.setAutoClickShop();

        if (pendingStickerStore != null)
            subtitleController.setPendingStoreBean(pendingStickerStore);
        if (this.editorFragment != null) {
            subtitleController.setStickerCallback(this.editorFragment);
            editorFragment.startStickerEdit();
            EditFragment.currentToolId = -1001;
            editorFragment.exitSubtitleEdit();
        }
        helper.setFragment(subtitleController);
        // The editor shows its material layout once the panel's page exists (FragmentCallbackListener).
        if (fragmentCreatedListener != null)
            fragmentCreatedListener.onFragmentReady(subtitleController);
        return subtitleController;
    }

    /**
     * The tool id and surface size are reset even when showFragment never ran. Only the hide needs
     * fragmentManager. In full screen the hide waits 220 ms. Otherwise it is still posted, so it
     * runs after the current main-thread message.
     */
    public void dismiss() {
        EditFragment.currentToolId = -1;
        if (editorFragment != null && fullScreen)
            editorFragment.deal_preView_fold_or_not(true);

        PlayerLayoutControler.getInstance().setRlSurfaceParams(false, fullScreen);

        if (fragmentManager == null)
            return;
        new Handler(Looper.getMainLooper()).postDelayed(new HideFragmentRunnable(this), fullScreen ? 220 : 0);
    }

    /**
     * Returns null when the editor, its subtitle view or its view map is missing, when no child
     * sits at the index, or when that child's sticker is not a SubtitleSticker.
     */
    public SubtitleSticker getSubtitleSticker(int index) {
        if (editorFragment == null || editorFragment.subtitleView == null || editorFragment.subtitleView.getImageViewMap() == null)
            return null;
        SubtitleView.BaseChildView v = editorFragment.subtitleView.getImageViewMap().get(index);
        if (v == null)
            return null;
        BaseSticker s = v.getBaseSticker();
        if (s == null || !(s instanceof SubtitleSticker))
            return null;
        return (SubtitleSticker) s;
    }


    /**
     * While the panel is attached, the subtitle view must not select or auto-select children, so
     * the current selection is dropped. Simple mode unselects the view directly; otherwise the
     * select listener is told with -1.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        attached = true;
        EventBusHelper.register(this);
        if (editorFragment != null) {
            editorFragment.subtitleView.canSelect = false;
            editorFragment.subtitleView.autoSelect = false;
            if (MediaApplication.isSimpleMode()) {
                editorFragment.subtitleView.unselectCurrentView();
            } else {
                if (editorFragment.subtitleView.selectListener != null)
                    editorFragment.subtitleView.selectListener.onSelected(-1);
            }
            editorFragment.subtitleView.mChildIndexes.clear();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subtitle_sticker_container, container, false);
    }

    /**
     * Turns undo/redo monitoring back on, which onViewCreated turned off. It puts the editor back
     * into subtitle edit, drops the key listener and forgets the added sticker id.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EditFragment.currentToolId = -1;
        EditorController.getInstance().monitorUndoRedo(true, true);

        if (editorFragment != null) {
            editorFragment.enterSubtitleEdit();
            editorFragment.unSelect();
        }
        if (keyListener != null)
            EditFragment.removeOnKeyDownListener(keyListener);

        if (subtitleController != null) {
            subtitleController.addedStickerId = -1;
        }

    }

    /**
     * Reverses onAttach: selection and auto-select are turned back on and the index list is
     * cleared again.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
        attached = false;
        EventBusHelper.unregister(this);
        if (editorFragment != null) {
            editorFragment.subtitleView.canSelect = true;
            editorFragment.subtitleView.autoSelect = true;
            editorFragment.subtitleView.mChildIndexes.clear();
        }
    }

    /**
     * Delivered on the main thread. The event's height field is compared with the added sticker
     * id. On a match the pager jumps to page 2 unless it is already there. Nothing happens before
     * the view exists or after the activity is gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.HeightEvent event) {
        if (event == null)
            return;
        if (viewPager == null || getActivity() == null)
            return;
        if (subtitleController != null && subtitleController.addedStickerId == event.height && viewPager.getCurrentItem() != 2) {
            viewPager.setCurrentItem(2, true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Undo/redo monitoring stays off while the panel is open. onDestroy turns it back on.
        EditorController.getInstance().monitorUndoRedo(false, true);
        containerLayout = (RelativeLayout) view.findViewById(R.id.rlContainer);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.smartTablayout);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.vp);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rlTitle);
        selectView = view.findViewById(R.id.select_iv);
        viewPager.setNoScroll(true);
        if (MediaApplication.isSimpleMode()) {
            // In simple mode the tab indicator is not drawn.
            tabLayout.setSelectedIndicatorColors(Color.TRANSPARENT);
        }
        // A clickable container consumes touches, so taps on the panel do not reach the editor
        // views beneath it.
        containerLayout.setClickable(true);
        addStickerTab();
        // The pager and title setup are not run here. They are deferred to a task posted 220 ms
        // later.
        TaskPoster.postDelayed(new InitRunnable(this), 220L);
        // Any earlier key listener is removed first, so repeated view creation leaves only one
        // listener registered with EditFragment.
        if (keyListener != null)
            EditFragment.removeOnKeyDownListener(keyListener);
        keyListener = new KeyClickListener(this);
        EditFragment.addOnKeyDownListener(keyListener);
    }

    public void setOnFragmentCreatedListener(OnFragmentCreatedListener listener) {
        this.fragmentCreatedListener = listener;
    }

    /**
     * True only while the current controller reports an added sticker, that is, an id other than
     * -1.
     */
    public boolean hasSelection() {
        return subtitleController != null && subtitleController.addedStickerId != -1;
    }


    /**
     * Goes straight to the controller if one exists. Otherwise the bean is stored and applied by
     * createSubtitleController.
     */
    public void setStickerStore(StickerStoreBean subtitleIndex) {
        if (subtitleController != null)
            subtitleController.setPendingStoreBean(subtitleIndex);
        else
            this.pendingStickerStore = subtitleIndex;
    }


    /**
     * If loading fails, for example when nextAnim is 0 because no animation was set, the exception
     * is printed and null is returned. The transaction then runs without a custom animation, and
     * any animationListener is not attached.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation ret = null;
        try {
            ret = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            if (animationListener != null) {
                ret.setAnimationListener(animationListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void setEditorFragment(EditFragment f) {
        this.editorFragment = f;
    }

    /**
     * With a null manager nothing is recorded, and later calls to dismiss will not hide the panel.
     * An instance that is already added is shown again instead of being added twice.
     * commitAllowingStateLoss lets the commit run even after the activity has saved its state.
     */
    public void showFragment(FragmentManager fragmentManager, String tag, int containerId, boolean fullScreen) {
        if (fragmentManager == null)
            return;
        this.fragmentManager = fragmentManager;
        this.fullScreen = fullScreen;
        FragmentManager manager = fragmentManager;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(containerId, this, tag);
        }
        transaction.commitAllowingStateLoss();
        if (editorFragment != null && fullScreen)
            editorFragment.deal_preView_fold_or_not(false);

        PlayerLayoutControler.getInstance().setRlSurfaceParams(true, fullScreen);

    }

    /**
     * Only acts when a sticker was added. It deletes that sticker from the controller, resets the
     * id to -1 and refreshes the controller's selected-fragment state with false.
     */
    private void clearSelection(View view) {
        if (editorFragment == null)
            return;
        if (subtitleController != null && subtitleController.addedStickerId != -1) {
            subtitleController.deleteDynamicSticker();
            subtitleController.addedStickerId = -1;
            subtitleController.updateSelectedFragment(false);
        }
    }
}
