/*
 * Bottom panel of styling tools for the selected subtitle sticker. The option bar picks a tool,
 * and each show method creates its panel once and brings the shared selection up to date through
 * syncSticker. The panel is then bound to the provider's selectedChild, selectedSticker and
 * subtitleView and receives selectedIds. Finally it is swapped into bottomContainer through
 * bottomHelper, hiding the previous panel when it differs. setProvider must be called before any
 * show method, because syncSticker reads the provider without a null check. setMediaData or
 * setRecordData must run before onViewCreated, which turns the source's id list into selectedIds.
 */
package com.media.editor.xunfei.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseDialogFragment;
import com.media.editor.material.bean.SubtitleEditStyleEnum;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.bean.SubtitleShowStyleEnum;
import com.media.editor.material.fragment.ColorFragment;
import com.media.editor.material.fragment.FontOutlineFragment;
import com.media.editor.material.fragment.FragmentFontArtStyleMain;
import com.media.editor.material.fragment.FragmentFontTypefaceRecyclerV;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.OutlineFragment;
import com.media.editor.material.fragment.SubtitleProjectionFragment;
import com.media.editor.material.helper.FragmentHelper;
import com.media.editor.material.helper.TemplateSelectListener;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleOptionBar;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.XfSubtitleTransfer;

import java.util.List;
import java.util.Set;

public class SubtitleStyleFragment extends BaseDialogFragment {

    private RelativeLayout editBar;
    private SubtitleOptionBar optionBar;
    private FragmentHelper bottomHelper;

    /**
     * Stays null when the chosen source has no ids; panels then receive null from setItems.
     */
    private List<Integer> selectedIds;
    /**
     * Set only while attached; showTypefaceFragment does nothing while it is null.
     */
    private Context context;
    private FragmentFontTypefaceRecyclerV typefaceFragment;
    private ColorFragment colorFragment;
    private FontOutlineFragment outlineFragment;
    private SubtitleProjectionFragment projectionFragment;
    private FragmentSubtitleClassify classifyFragment;
    private FragmentFontArtStyleMain artStyleFragment;
    private OutlineFragment backgroundFragment;
    private FragmentProvider provider;

    private int sourceType = 0; //0 media, 1 record
    private XfSubtitleTransfer recordData;
    private MediaData mediaData;

    public static SubtitleStyleFragment newInstance() {
        Bundle args = new Bundle();
        SubtitleStyleFragment fragment = new SubtitleStyleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // with no sticker selected, take the current (or else the first) subtitle view as the selection
    private void syncSticker() {
        // Runs only when a subtitle view exists and nothing is selected yet, so an explicit
        // selection is never overwritten.
        if (provider.subtitleView != null && provider.selectedSticker == null) {
            int currentViewIndex = provider.subtitleView.getCurrentViewIndex();
            // -1 means no current view; the first key of the map's key set is used instead, e.g.
            // keys {7, 9} pick whichever the set yields first. If the set is empty the index stays
            // -1.
            if (currentViewIndex == -1) {
                Set<Integer> set = provider.subtitleView.getImageViewMap().keySet();
                if (set == null || set.size() <= 0) {

                } else {
                    currentViewIndex = (Integer) set.toArray()[0];
                }
            }
            SubtitleView.BaseChildView currentEditTextView = null;
            // With an empty map nothing is selected, and the show methods then return before
            // touching their panel.
            if (provider.subtitleView.getImageViewMap() == null || provider.subtitleView.getImageViewMap().size() == 0) {

            } else {
                currentEditTextView = (SubtitleView.BaseChildView) provider.subtitleView.getImageViewMap().get(currentViewIndex);
                if (currentEditTextView != null) {
                    // The selection is set only when the child's sticker is a SubtitleSticker;
                    // other children leave it empty.
                    if (currentEditTextView.getBaseSticker() instanceof SubtitleSticker) {
                        provider.selectedSticker = (SubtitleSticker)currentEditTextView.getBaseSticker();
                        provider.selectedChild = (SubtitleView.BaseChildView) provider.subtitleView.getImageViewMap().get(currentViewIndex);
                    }
                }
            }
        }
    }


    //bottom
    private void setupBottomHelper() {
        // Panels are placed in bottomContainer; the visibility callbacks installed here do
        // nothing.
        bottomHelper = new FragmentHelper(this).setContainerId(R.id.bottomContainer);
        bottomHelper.setListener(new EmptyFragmentVisibilityListener(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the context makes showTypefaceFragment a no-op after detach.
        this.context = null;
    }

    //字体装饰
    final void showArtStyleFragment() {
        // The panel is created and configured once; later calls reuse it and only rebind it to the
        // current selection.
        if (artStyleFragment == null) { //字体装饰main
            artStyleFragment = FragmentFontArtStyleMain.newInstance();
            artStyleFragment.setShowTitle(false);
            artStyleFragment.setStyle(SubtitleEditStyleEnum.VOICE_EDIT);
        }
        // syncSticker runs first so a view with children but no explicit selection can still open
        // the panel.
        syncSticker();
        if (provider != null && provider.selectedChild != null && provider.selectedSticker != null && provider.subtitleView != null) {
            artStyleFragment.onStyleClicked(artStyleFragment, provider.selectedChild, provider.selectedSticker, provider.subtitleView);
        } else {
            // Without a complete selection, the method returns before the bottom container is
            // touched, so the current panel stays.
            return;
        }

        artStyleFragment.setItems(selectedIds);
        artStyleFragment.setEnabled(true);
        // The previous panel is hidden only when it differs; choosing the same tool again just
        // shows it again.
        Fragment previous = bottomHelper.getFragment();
        if (previous != null) {
            if (previous != artStyleFragment) {
                bottomHelper.hide(false);
            }
        }

        bottomHelper.setFragment(artStyleFragment);
        bottomHelper.show(false);
    }

    //字幕装饰
    final void showBackgroundFragment() {
        // Same flow as the art style panel, and it also tags the panel with the edit key.
        if (backgroundFragment == null) {
            backgroundFragment = OutlineFragment.newInstance();
            backgroundFragment.setTitleVisible(false);
            backgroundFragment.setStyle(SubtitleEditStyleEnum.VOICE_EDIT);
        }
        syncSticker();
        if (provider != null && provider.selectedChild != null && provider.selectedSticker != null && provider.subtitleView != null) {
            backgroundFragment.setData(backgroundFragment, provider.selectedChild, provider.selectedSticker, provider.subtitleView);
        } else {
            return;
        }
        backgroundFragment.setItems(selectedIds);
        backgroundFragment.setKey("FragmentSubtitleViewEdit");
        backgroundFragment.setEnabled(true);

        Fragment previous = bottomHelper.getFragment();
        if (previous != null) {
            if (previous != backgroundFragment) {
                bottomHelper.hide(false);
            }
        }

        bottomHelper.setFragment(backgroundFragment);
        bottomHelper.show(false);
    }

    final void showColorFragment() {
        if (colorFragment == null) {
            // Unlike the other panels, the style is applied on every call rather than only at
            // creation.
            colorFragment = ColorFragment.newInstance();
            colorFragment.setShowTitle(false);
        }

        syncSticker();
        if (provider != null && provider.selectedChild != null && provider.selectedSticker != null && provider.subtitleView != null) {
            colorFragment.initFromSticker(colorFragment, provider.selectedChild, provider.selectedSticker, provider.subtitleView);
        } else {
            return;
        }
        colorFragment.setItems(selectedIds);
        colorFragment.setStyle(SubtitleEditStyleEnum.VOICE_EDIT);
        colorFragment.setKey("FragmentSubtitleViewEdit");
        colorFragment.setEnabled(true);

        Fragment previous = bottomHelper.getFragment();
        if (previous != null) {
            if (previous != colorFragment) {
                bottomHelper.hide(false);
            }
        }

        bottomHelper.setFragment(colorFragment);
        bottomHelper.show(false);
    }

    //投影
    final void showProjectionFragment() {
        // Projection panel follows the same create, sync, bind, swap sequence.
        if (projectionFragment == null) {
            projectionFragment = SubtitleProjectionFragment.newInstance();
            projectionFragment.setTitleVisible(false);
            projectionFragment.setStyle(SubtitleEditStyleEnum.VOICE_EDIT);
        }

        syncSticker();
        if (provider != null && provider.selectedChild != null && provider.selectedSticker != null && provider.subtitleView != null) {
            projectionFragment.setupFromSticker(projectionFragment, provider.selectedChild, provider.selectedSticker, provider.subtitleView);
        } else {
            return;
        }
        projectionFragment.setItems(selectedIds);
        projectionFragment.setKey("FragmentSubtitleViewEdit");
        projectionFragment.setEnabled(true);

        Fragment previous = bottomHelper.getFragment();
        if (previous != null) {
            if (previous != projectionFragment) {
                bottomHelper.hide(false);
            }
        }

        bottomHelper.setFragment(projectionFragment);
        bottomHelper.show(false);
    }

    //描边
    final void showOutlineFragment() {
        // Outline panel follows the same sequence as projection.
        if (outlineFragment == null) {
            outlineFragment = FontOutlineFragment.newInstance();
            outlineFragment.setTitleVisible(false);
            outlineFragment.setStyle(SubtitleEditStyleEnum.VOICE_EDIT);
        }

        syncSticker();
        if (provider != null && provider.selectedChild != null && provider.selectedSticker != null && provider.subtitleView != null) {
            outlineFragment.showForSticker(outlineFragment, provider.selectedChild, provider.selectedSticker, provider.subtitleView);
        } else {
            return;
        }
        outlineFragment.setItems(selectedIds);
        outlineFragment.setKey("FragmentSubtitleViewEdit");
        outlineFragment.setEnabled(true);

        Fragment previous = bottomHelper.getFragment();
        if (previous != null) {
            if (previous != outlineFragment) {
                bottomHelper.hide(false);
            }
        }

        bottomHelper.setFragment(outlineFragment);
        bottomHelper.show(false);
    }

    //样式
    final void showClassifyFragment() {
        if (classifyFragment == null) {
            classifyFragment = FragmentSubtitleClassify.newInstance();
            classifyFragment.setShowTitle(false);
            // The template listener is attached only at creation, and the panel is made read-only
            // with property restore on.
            TemplateSelectListener listener = new TemplateSelectListener(this);
            classifyFragment.setStickerOperator(listener);
            classifyFragment.setPropertyRestoreEnabled(true);
            classifyFragment.setShowStyle(SubtitleShowStyleEnum.RECYCLER_VIEW);
            classifyFragment.setEditable(false);
        }
        syncSticker();
        if (provider != null && provider.selectedChild != null && provider.selectedSticker != null && provider.subtitleView != null) {
            classifyFragment.checkXunfeiSticker(provider.selectedChild, provider.selectedSticker, provider.subtitleView);
        } else {
            return;
        }
        classifyFragment.setFromType(FragmentSubtitleClassify.FromTypeEnum.XUNFEI_STYLE);
        classifyFragment.setSelectedIds(selectedIds);
        // The show style is set again on every call as well as at creation.
        classifyFragment.setShowStyle(SubtitleShowStyleEnum.RECYCLER_VIEW);
        Fragment previous = bottomHelper.getFragment();
        if (previous != null) {
            if (previous != classifyFragment) {
                bottomHelper.hide(false);
            }
        }

        bottomHelper.setFragment(classifyFragment);
        bottomHelper.show(false);
    }

    //字体
    final void showTypefaceFragment() {
        // Typeface is the only panel that needs an attached context before it is built.
        if (context == null) {
            return;
        }
        if (typefaceFragment == null) {
            typefaceFragment = FragmentFontTypefaceRecyclerV.newInstance();
            typefaceFragment.setShowTitle(false);
            typefaceFragment.setStyle(SubtitleEditStyleEnum.VOICE_EDIT);
        }

        syncSticker();
        if (provider != null && provider.selectedChild != null && provider.selectedSticker != null && provider.subtitleView != null) {
            typefaceFragment.selectTypeface(typefaceFragment, provider.selectedChild, provider.selectedSticker, provider.subtitleView);
        } else {
            return;
        }
        // The source type is set on every call after binding, before the ids are passed.
        typefaceFragment.setFromType(FragmentFontTypefaceRecyclerV.FromTypeEnum.XUNFEI);
        typefaceFragment.setItems(selectedIds);

        Fragment previous = bottomHelper.getFragment();
        if (previous != null) {
            if (previous != typefaceFragment) {
                bottomHelper.hide(false);
            }
        }

        bottomHelper.setFragment(typefaceFragment);
        bottomHelper.show(false);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The id list is taken from whichever source was set, and only when it is non-empty;
        // otherwise selectedIds keeps its current value.
        if (sourceType == 0) {
            if (mediaData != null && mediaData.mlstXunfeiSubtilteIds != null && mediaData.mlstXunfeiSubtilteIds.size() > 0) {
                selectedIds = mediaData.mlstXunfeiSubtilteIds;
            }
        } else if (sourceType == 1) {
            if (recordData != null && recordData.stickerIds != null && recordData.stickerIds.size() > 0) {
                selectedIds = recordData.stickerIds;
            }
        }
        editBar = view.findViewById(R.id.llEditBar);
        // The option bar is built with the application context inside editBar, and its clicks go
        // to SubtitleOptionListener.
        optionBar = new SubtitleOptionBar(MediaApplication.getAppContext(), editBar, SubtitleEditTypeEnum.WORDART.getName());
        optionBar.setListener(new SubtitleOptionListener(this));
        optionBar.show();

        // bottomHelper is created before selectAt(0), so any show method reached through the
        // listener finds it ready.
        setupBottomHelper();
        optionBar.selectAt(0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_fragment_xf_subtitle_style;
    }

    public void setProvider(FragmentProvider p) {
        // Must be called before any show method runs; syncSticker reads this reference without
        // checking it.
        provider = p;
    }

    public void setMediaData(MediaData mediaData) {
        // Setting media data makes onViewCreated take selectedIds from the media's subtitle id
        // list.
        this.mediaData = mediaData;
        sourceType = 0; //media
    }

    public void setRecordData(XfSubtitleTransfer recordData) {
        // Setting record data makes onViewCreated take selectedIds from the record's sticker ids.
        this.recordData = recordData;
        sourceType = 1; //record
    }

}
