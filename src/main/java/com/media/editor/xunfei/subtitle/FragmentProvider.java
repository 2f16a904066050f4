/*
 * Hosts subtitle editing for either a media source or a record source: a title bar, a tab strip
 * and a pager whose two page titles come from string resources. setMediaSource or setRecordSource
 * picks the source and its sticker list. setSelectedSticker records the chosen sticker and view.
 * The create methods then build the edit and style fragments from that state. selectedSticker,
 * selectedChild and subtitleView are public and shared with SubtitleStyleFragment, which may fill
 * them in itself. While attached, the fragment listens on the event bus: navigation refreshes the
 * editor, item events dismiss it, and subtitle-bean events batch-restyle the stickers.
 */
package com.media.editor.xunfei.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.material.adapter.FontPagerAdapter;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.FragmentHelper;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.XfSubtitleTransfer;
import com.media.editor.xunfeiWebapi.WebLfasrData;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import common.TaskPoster;
import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentProvider extends  Fragment  implements KeyEventHandler {

    public static final String TAG = "o";

    private EditTitleBarHolder titleBarHolder;
    private RelativeLayout contentContainer;
    private SmartTabLayout tabLayout;
    public NoScrollViewPager viewPager;

    private FragmentHelper fragmentHelper;
    private FontPagerAdapter pagerAdapter;
    private List<String> pageTitles = new ArrayList<>();
    private boolean ready = true;
    private View rootView;
    private RelativeLayout titleLayout;

    boolean dirty = false;
    public String mediaTag = "";
    String templateId;

    private int sourceType = 0;  //0 media, 1 record
    private BaseEditFragment baseEditFragment;
    private XfSubtitleTransfer recordData;
    private MediaData mediaData;
    private List<WebLfasrData> stickers;
    private BatchSubtitleHelper batchHelper;
    /**
     * Shared selection state; SubtitleStyleFragment.syncSticker writes selectedSticker and
     * selectedChild here when no sticker was chosen before it opens a panel.
     */
    public SubtitleView.BaseChildView selectedChild;
    public SubtitleSticker selectedSticker;
    public SubtitleView subtitleView;

    public static FragmentProvider newInstance() {
        Bundle args = new Bundle();
        FragmentProvider fragment = new FragmentProvider();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * offsetX becomes the editor's starting position for a record source when no sticker is
     * selected; setOffset sets both values.
     */
    private int offsetX;
    private int offsetY;

    /**
     * Reached from NavigateEvent; does nothing until createSubtitleEditFragment has run and that
     * fragment is currently visible.
     */
    void refreshSubtitleEditor() {
        if (subtitleEditFragment != null) {
            if (subtitleEditFragment.isVisible()) {
                subtitleEditFragment.setupLrcView();
            }
        }
    }

    /**
     * Maps the selected sticker's index to its position in stickers by matching stickerId, e.g.
     * ids [5, 8, 12] with index 8 gives 1; returns 0 when nothing matches or either value is null.
     */
    private int findSelectedIndex() {
        if (selectedSticker != null && stickers != null) {
            int index = selectedSticker.getIndex();
            for (int i = 0; i < stickers.size(); i++) {
                int stickerId = stickers.get(i).stickerId;
                if (index == stickerId) {
                    return i;
                }
            }
        }
        return 0;
    }

    //装载
    final void setupPager() {
        // The same PageChangeListener instance is registered on the pager and on the tab layout.
        pagerAdapter = new FontPagerAdapter(getChildFragmentManager(), pageTitles);
        pagerAdapter.setFragmentProvider(this);
        viewPager.setAdapter(pagerAdapter);
        PageChangeListener mPageListener = new PageChangeListener(this);
        viewPager.addOnPageChangeListener(mPageListener);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(mPageListener);
    }

    final void init() {
        // titleLayout is assigned in onViewCreated, so this must run after the view exists.
        titleBarHolder = new EditTitleBarHolder(titleLayout);
        titleBarHolder.setTitle("");
        titleBarHolder.getCancelButton().setOnClickListener(new DismissClickListener(this));
        titleBarHolder.getConfirmButton().setOnClickListener(new TemplateClickListener(this));
    }

    SubtitleEditFragment subtitleEditFragment;
    SubtitleStyleFragment styleFragment;

    public SubtitleEditFragment createSubtitleEditFragment() {
        // The new fragment is kept in a field so refreshSubtitleEditor and later calls act on the
        // latest instance. A sourceType other than 0 or 1 leaves it without data.
        subtitleEditFragment = SubtitleEditFragment.newInstance();

        if (sourceType == 0) {
            subtitleEditFragment.setMediaData(stickers ,mediaData, findSelectedIndex());
        } else if (sourceType == 1) {
            // For a record source with no selection, offsetX is passed as the starting position
            // instead of a looked-up index.
            subtitleEditFragment.setRecordData(stickers, recordData, selectedSticker == null ? offsetX : findSelectedIndex());
        }
        subtitleEditFragment.setController(this);

        return subtitleEditFragment;
    }

    public SubtitleStyleFragment createStyleFragment() {
        // Same pattern as the edit fragment: the source chosen by the last setter decides which
        // data is handed over, and the provider reference lets the style fragment read the shared
        // selection.
        styleFragment = SubtitleStyleFragment.newInstance();
        if (sourceType == 0) {
            styleFragment.setMediaData(mediaData);
        } else if (sourceType == 1){
            styleFragment.setRecordData(recordData);
        }
        styleFragment.setProvider(this);
        return styleFragment;
    }


    public void dismiss() {
        // Clears the VIP sign on the parent editor first. fragmentHelper exists only after
        // showFragment, so an earlier call changes nothing else.
        if (getParentFragment() != null && getParentFragment() instanceof EditFragment) {
            ((EditFragment)getParentFragment()).showVIPTopSign(false, "font");
        }
        if ( (fragmentHelper != null) ) {
            fragmentHelper.hideThenRemove(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach, so events arrive only while attached. showEditControl is
        // false while attached and set back to true on detach.
        EventBusHelper.register(this);
        if (subtitleView != null) {
            subtitleView.showEditControl = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failure in the fold call is only printed, so interaction is still re-enabled and the
        // key listener is still removed, undoing what onViewCreated set up.
        try {
            EditFragment.getInstance().deal_preView_fold_or_not(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EditFragment.setInteractionEnabled(true);
        EditFragment.removeOnKeyDownListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
        if (subtitleView != null) {
            subtitleView.showEditControl = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.NavigateEvent e) {
        if (e == null) {
            return;
        }
        refreshSubtitleEditor();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // EditFragment interaction is switched off and this fragment starts receiving its key
        // events until onDestroy reverses both.
        view.setClickable(false);
        EditFragment.setInteractionEnabled(false);
        EditFragment.addOnKeyDownListener(this);
        try {
            EditFragment.getInstance().deal_preView_fold_or_not(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rootView = view;
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(true);
        PlayerLayoutControler.getInstance().showPlayControlLayout();
        contentContainer = view.findViewById(R.id.rlContainer);
        tabLayout = view.findViewById(R.id.smartTablayout);
        viewPager = view.findViewById(R.id.vp);
        titleLayout = view.findViewById(R.id.rlTitle);

        contentContainer.setClickable(true);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // The pager gets a fixed height of 200 dp, converted to pixels with the screen density.
        layoutParams.height = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 200.0F);
        viewPager.setLayoutParams(layoutParams);
        viewPager.requestLayout();

        // Titles are appended before the delayed RefreshTask runs 220 ms later, and dirty starts
        // out false for each new view.
        addPageTitles();
        TaskPoster.postDelayed(new RefreshTask(this), 220L);
        dirty = false;
    }


    public void setOffset(int offsetX, int offsetY) {
        // Only stores the values; they take effect the next time createSubtitleEditFragment runs.
        this.offsetX = offsetX;
        this.offsetY = offsetY;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ItemEvent e) {
        if (e == null) {
            return;
        }
        // Any non-null ItemEvent closes this editor.
        dismiss();
    }

    public void showFragment(Fragment fragment,  int containerId) {
        // Each call replaces fragmentHelper, so dismiss acts on the most recently shown one.
        fragmentHelper = new FragmentHelper(fragment);
        fragmentHelper.setContainerId(containerId);
        fragmentHelper.setFragment(this);
        fragmentHelper.show(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.SubtitleBeanEvent e) {
        if (e == null) {
            return;
        }
        SubtitleBean bean = e.bean;
        List stickerList = e.times;
        // Work is done only with a bean, a subtitle view and a non-empty sticker list. The helper
        // is created on first use and reused afterwards.
        if (bean != null && subtitleView != null && stickerList != null && stickerList.size() != 0) {
            Logger2.i("mtest", "BatchSubtitleReplaceEvent  stickerList.size: " + stickerList.size());
            if (batchHelper == null) {
                batchHelper = new BatchSubtitleHelper();
            }
            //now change sticker
            if (sourceType == 0) {
                // The source type decides between the media and voice batch paths; a sourceType
                // other than 0 or 1 restyles nothing but still posts the template task.
                batchHelper.batchModifySubtitles(subtitleView, bean, stickerList, mediaData, null);
            } else if (sourceType == 1) {
                batchHelper.batchModifyVoiceSubtitles(subtitleView, bean, stickerList, recordData, null);
            }

            // Setting the template id is posted as a task rather than run inline, so it runs after
            // this handler returns.
            TaskPoster.post(new SetTemplateIdTask(this, bean));
        }
    }

    public void setSelectedSticker(SubtitleSticker sticker, SubtitleView view) {
        // selectedChild is looked up only for a XunfeiSubtitleSticker with a view; for any other
        // sticker it keeps its previous value.
        selectedSticker = sticker;
        subtitleView = view;
        if (selectedSticker != null && selectedSticker instanceof XunfeiSubtitleSticker) {
            if (subtitleView != null) {
                selectedChild = (SubtitleView.BaseChildView)subtitleView.getImageViewMap().get(sticker.getIndex());
            }
        }
    }

    public void setMediaSource(BaseEditFragment fragment, List<WebLfasrData> stickers, MediaData md) {
        // Call this or setRecordSource before the create methods, since they read sourceType and
        // the data set here.
        baseEditFragment = fragment;
        this.stickers = stickers;
        mediaData = md;
        sourceType = 0; //media
    }

    public void setRecordSource(BaseEditFragment fragment, List<WebLfasrData> stickers, XfSubtitleTransfer recordData) {
        baseEditFragment = fragment;
        this.stickers = stickers;
        this.recordData = recordData;
        sourceType = 1; //record
    }

    public void remapStickerIds(HashMap<Integer, Integer> map) {

        // Remapping happens only when the map has exactly one entry per sticker. Each used entry
        // is removed, so the caller's map is emptied as it goes. For example, ids [3, 4] with
        // {3→10, 4→11} become [10, 11] and the map ends empty. A second sticker with an already
        // used old id is left unchanged.
        if (map != null && stickers != null && map.size() == stickers.size()) {
            for (int i = 0; i < stickers.size(); i++) {
                int stickerId = stickers.get(i).stickerId;
                if ( map.containsKey(stickerId)){
                    int newId = map.get(stickerId);
                    stickers.get(i).stickerId = newId;
                    map.remove(stickerId);
                }
            }
        }
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent keyEvent) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent keyEvent) {
        return true;
    }

    /**
     * Appends to pageTitles on every call and does not clear it first.
     */
    private void addPageTitles() {
        pageTitles.add(AssetUtils.getString(R.string.FragmentDialogXFSubtitleModify1));
        pageTitles.add(AssetUtils.getString(R.string.FragmentDialogXFSubtitleModify2));
    }

    public int getLayoutId() {
        return R.layout.fragment_subtitle_sticker_container;
    }

}
