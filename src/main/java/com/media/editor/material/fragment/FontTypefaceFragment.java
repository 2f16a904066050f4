/*
 * Shows one page of a font grid inside a FragmentFontTypefaceMain parent and applies the picked
 * font to the view set through setTargets. Each pick goes through selectItem, which records the
 * font id, shows or hides the VIP sign, logs an event and moves the check mark. It then either
 * applies a downloaded font file or performs a click on the cell's retry layout. Downloads run
 * through TypefaceHelper and return in onComplete, and a finished font is applied only if its id
 * still matches the latest pick. The page calls the parent's addFragment in onCreate and
 * removeFragment in onDestroy, and reports each pick to the parent.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.adapter.TypefaceGridAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.helper.WordartViewHelper;
import com.media.editor.material.listener.TypefaceDownloadCallback;
import com.media.editor.material.view.MGridView;
import com.media.editor.util.EventLogger;
import com.media.editor.util.NetworkUtil;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.media.editor.view.SubtitleView;

import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FontTypefaceFragment extends Fragment implements TypefaceGridAdapter.TypefaceGridClickListener, TypefaceDownloadCallback {
    private final String TAG = "FragmentFontTypeface";
    private Context context;
    /**
     * Grid position of the current pick. The value -1 means none, and resetSelection sets it back
     * to -1.
     */
    private int curPostion = -1;
    /**
     * Id of the most recent pick. A finished download is applied only when its font id equals this
     * value.
     */
    private String curTypefaceId;
    private MGridView mGridView;
    private ArrayList<TypefaceBean.ListBean> mList;
    /**
     * Index of this page among the parent's pages, read from the arguments.
     */
    private int pageNum;
    private TypefaceGridAdapter tadapter;
    private TypefaceHelper typefaceHelper;

    /**
     * Only a result with exactly one path is used: that path and the font id in str2 go to
     * typefaceLoadOver. Null results and results with several paths are ignored.
     */
    @Override
    public void onComplete(String str, ArrayList<String> arrayList, String str2) {
        Logger2.i("FragmentFontTypeface", " onTypefaceFileDownloadSuc path: " + str, new Object[0]);
        if (arrayList != null && arrayList.size() == 1) {
            typefaceLoadOver(arrayList.get(0), str2);
        }
    }

    /**
     * Acts on the item at position i in mList. NONE starts a download, DOWNLOADING ignores the
     * tap, and LOADED sets LOADED on the passed listBean. Positions past the end of the list are
     * ignored.
     */
    @Override
    public void onItemClick(int i, TypefaceBean.ListBean listBean, View view) {
        if (i < this.mList.size()) {
            TypefaceBean.ListBean itemAtPosition = this.mList.get(i);
            switch (itemAtPosition.getDownloadStatus()) {
                case NONE:
                    startDownload(i, itemAtPosition, view);
                    break;
                case DOWNLOADING:
                    return;
                case LOADED:
                    listBean.setDownloadStatus(DownloadStatus.LOADED);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context is kept from onAttach until onDetach nulls it. The adapter built in
        // onViewCreated receives it.
        this.context = context;
    }

    /**
     * Clears the selected flag on every bean in mList. A null list is skipped.
     */
    private void clearSelection() {
        ArrayList arrayList = this.mList;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((TypefaceBean.ListBean) it.next()).setSelected(false);
            }
        }
    }

    private View rootView;
    private SubtitleView subtitleView;
    private SubtitleView.BaseChildView adhocCanvas;
    private WordartViewHelper wordartViewHelper;

    /**
     * editable and subtitleSticker come from setTargets. The sticker's index is sent with each
     * size event, or -1 when no sticker is set.
     */
    private boolean editable = false;
    private SubtitleSticker subtitleSticker;

    /**
     * Reads the font list and page number from the arguments built by newInstance. Without
     * arguments the list is empty and pageNum stays 0. The parent is cast to
     * FragmentFontTypefaceMain, so any other parent type throws.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.mList = (ArrayList) getArguments().getSerializable("FragmentFontTypeface");
            this.pageNum = getArguments().getInt("pageNum");
        } else {
            this.mList = new ArrayList();
        }
        if (getParentFragment() != null) {
            ((FragmentFontTypefaceMain) getParentFragment()).addFragment(this);
        }
        this.typefaceHelper = new TypefaceHelper(this);
        this.wordartViewHelper = new WordartViewHelper();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_font_typeface, viewGroup, false);
        this.mGridView = (MGridView) inflate.findViewById(R.id.gv);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetSelection();
        if (getParentFragment() != null) {
            ((FragmentFontTypefaceMain) getParentFragment()).removeFragment(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Builds the adapter from mList and wires both click paths. If the parent's current page
     * equals this page and its item index is 0 or more, that item is selected again, so a
     * recreated page shows the earlier pick. getChildAt returns null for a cell that is not laid
     * out, and selectItem accepts a null view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.tadapter = new TypefaceGridAdapter(this.mList, this.pageNum, this.context);
        this.tadapter.setOnItemClickListener(this);
        // ColorDrawable(0) is fully transparent, so the grid draws no pressed highlight and only
        // the check mark shows the pick.
        this.mGridView.setSelector(new ColorDrawable(0));
        this.mGridView.setAdapter(this.tadapter);
        this.mGridView.setOnItemClickListener(new TypefaceGridItemClickListener(this));
        if (getParentFragment() != null) {
            int pageNum = ((FragmentFontTypefaceMain) getParentFragment()).getPageNum();
            int itemIndex = ((FragmentFontTypefaceMain) getParentFragment()).getItemIndex();
            if (pageNum == this.pageNum && itemIndex >= 0) {
                selectItem(itemIndex, this.mGridView.getChildAt(itemIndex));
            }
        }
    }

    // Lets the grid's item click listener reach the private selectItem
    static void selectItemAt(FontTypefaceFragment fragment, int i, View view) {
        fragment.selectItem(i, view);
    }

    /**
     * With no network it calls ToastHelper.runIfAlive and returns, leaving the status at NONE.
     * Otherwise the view's tag must be the adapter's holder. The status becomes DOWNLOADING before
     * the download starts, so onItemClick ignores further taps on this item until the status
     * changes.
     */
    private void startDownload(int i, TypefaceBean.ListBean listBean, View view) {
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastHelper.runIfAlive(getActivity());
            return;
        }
        TypefaceGridAdapter.TypefaceGridHolder typefaceGridHolder = (TypefaceGridAdapter.TypefaceGridHolder) view.getTag();
        listBean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        Logger2.i("mtest", "postion: " + i + "  holder : " + typefaceGridHolder.hashCode(), new Object[0]);
        typefaceGridHolder.retryLayout.setVisibility(View.GONE);
        typefaceGridHolder.progressWheel.setVisibility(View.VISIBLE);
        typefaceGridHolder.progressWheel.startSpinning();
        this.typefaceHelper.downloadFont(listBean, typefaceGridHolder.progressWheel, typefaceGridHolder.retryLayout, null, null, this);
    }

    public int getPageIndex() {
        return this.pageNum;
    }

    /**
     * Clears every selection flag, redraws if the adapter exists and sets curPostion to -1. Before
     * onViewCreated the adapter is null, so only the flags and the position are reset.
     */
    public void resetSelection() {
        clearSelection();
        TypefaceGridAdapter typefaceGridAdapter = this.tadapter;
        if (typefaceGridAdapter != null) {
            typefaceGridAdapter.notifyDataSetChanged();
        }
        this.curPostion = -1;
    }

    /**
     * Packs the list and page index into arguments under the keys that onCreate reads back. The
     * list is stored as a Serializable.
     */
    public static FontTypefaceFragment newInstance(ArrayList<TypefaceBean.ListBean> arrayList, int i) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FragmentFontTypeface", arrayList);
        bundle.putInt("pageNum", i);
        FontTypefaceFragment fontTypefaceFragment = new FontTypefaceFragment();
        fontTypefaceFragment.setArguments(bundle);
        return fontTypefaceFragment;
    }

    /**
     * Sets the view and sticker that fonts are applied to. typefaceLoadOver returns early while
     * rootView is null.
     */
    public void setTargets(View rootView, SubtitleView subtitleView, SubtitleView.BaseChildView adhocCanvas, boolean editable, SubtitleSticker subtitleSticker) {
        this.rootView = rootView;
        this.subtitleView = subtitleView;
        this.adhocCanvas = adhocCanvas;
        this.editable = editable;
        this.subtitleSticker = subtitleSticker;
    }

    /**
     * Applies the downloaded font at path str for font id str2, but only if the path is not empty,
     * rootView is set and str2 equals curTypefaceId. A download that finishes after another pick
     * is dropped. The VIP flag comes from the bean at curPostion, and any failure while reading it
     * counts as not VIP.
     */
    private void typefaceLoadOver(String str, String str2) {
        boolean z;
        if (!TextUtils.isEmpty(str) && this.rootView != null) {
            try {
                if (this.curPostion != -1) {
                    z = (this.mList.get(this.curPostion)).getVip() == 1;
                } else {
                    z = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                z = false;
            }
            Logger2.i("mtest", "typefaceLoadOver   curPostion: " + this.curPostion + "   path: " + str + "   fondId: " + str2, new Object[0]);
            if (str2.equals(this.curTypefaceId)) {
                try {
                    // A rootView that is not a RelativeLayout makes this cast throw, and the
                    // exception is only printed.
                    this.typefaceHelper.applyFontAndPost((RelativeLayout) this.rootView, str, str2, z);
                } catch (ClassCastException e2) {
                    e2.printStackTrace();
                }
                this.wordartViewHelper.sendSizeEvent((RelativeLayout) this.rootView, this.subtitleSticker != null ? this.subtitleSticker.getIndex() : -1);
                boolean z2 = this.editable;
            }
        }
    }

    /**
     * view may be null, as when onViewCreated restores a pick. In that case a font that is not yet
     * downloaded is neither fetched nor applied.
     */
    void selectItem(final int i, View view) {
        final TypefaceBean.ListBean listBean = this.mList.get(i);
        if (listBean == null) {
            return;
        }
        this.curTypefaceId = listBean.getId();
        boolean z = false;
        // The VIP sign is shown for vip == 1 and hidden otherwise. Either way this happens only
        // when the grandparent is a SubtitleStickerFragment with a non-null editor.
        if (listBean.getVip() == 1) {
            if (!(getParentFragment() == null || getParentFragment().getParentFragment() == null || !(getParentFragment().getParentFragment() instanceof SubtitleStickerFragment) || ((SubtitleStickerFragment) getParentFragment().getParentFragment()).editor == null)) {
                ((SubtitleStickerFragment) getParentFragment().getParentFragment()).editor.showVIPTopSign(true, "font");
            }
        } else if (!(getParentFragment() == null || getParentFragment().getParentFragment() == null || !(getParentFragment().getParentFragment() instanceof SubtitleStickerFragment) || ((SubtitleStickerFragment) getParentFragment().getParentFragment()).editor == null)) {
            ((SubtitleStickerFragment) getParentFragment().getParentFragment()).editor.showVIPTopSign(false, "font");
        }
        // The event name depends on the great-grandparent, with the font title as the action. An
        // EditFragment logs the photo or video font event according to photoMode, and a
        // Fragment_Packaging_Template logs the template event. Any other owner logs nothing.
        if (!(getParentFragment() == null || getParentFragment().getParentFragment() == null || getParentFragment().getParentFragment().getParentFragment() == null)) {
            HashMap hashMap = new HashMap();
            hashMap.put("action", listBean.getTitle());
            if (getParentFragment().getParentFragment().getParentFragment() instanceof EditFragment) {
                EditFragment editFragment = (EditFragment) getParentFragment().getParentFragment().getParentFragment();
                if (editFragment.photoMode) {
                    EventLogger.logEvent(getContext(), "ve_photo_text_font", hashMap);
                } else {
                    EventLogger.logEvent(getContext(), "ve_video_text_font", hashMap);
                }
            } else if (getParentFragment().getParentFragment().getParentFragment() instanceof Fragment_Packaging_Template) {
                EventLogger.logEvent(getContext(), "ve_template_text_font", hashMap);
            }
        }
        clearSelection();
        listBean.setSelected(true);
        Logger2.i("mtest", "itemClick curPostion : " + this.curPostion + "  position: " + i + "  bean.getId(): " + listBean.getId(), new Object[0]);
        // Moves the check mark: the old cell goes INVISIBLE and the new one VISIBLE. On the
        // first selection curPostion is -1, so getChildAt returns null and that step is skipped.
        if (this.curPostion != i) {
            View childAt = this.mGridView.getChildAt(this.curPostion);
            if (childAt != null) {
                ImageView imageView = (ImageView) childAt.findViewById(R.id.ivSelected);
                if (imageView != null) {
                    Logger2.i("mtest", "pageNum :" + this.pageNum + "  position: " + this.curPostion + " imageView GONE holder.ivSelected hash: " + imageView.hashCode(), new Object[0]);
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
            View childAt2 = this.mGridView.getChildAt(i);
            if (childAt2 != null) {
                ImageView imageView2 = (ImageView) childAt2.findViewById(R.id.ivSelected);
                if (imageView2 != null) {
                    Logger2.i("mtest", " position: " + i + " imageView VISIBLE holder.ivSelected hash: " + imageView2.hashCode(), new Object[0]);
                    imageView2.setVisibility(View.VISIBLE);
                }
            }
        }
        // curPostion is updated before the font work, so a later typefaceLoadOver reads the VIP
        // flag of this pick.
        this.curPostion = i;
        // A font not yet on disk is handled by performing a click on the cell's retry layout.
        if (!this.typefaceHelper.checkDownloaded(listBean)) {
            if (view != null) {
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.retry_layout);
                if (relativeLayout != null) {
                    relativeLayout.performClick();
                }
            }
        } else {
            try {
                RelativeLayout relativeLayout2 = (RelativeLayout) this.rootView;
                String filePath = listBean.getFilePath();
                String id = listBean.getId();
                if (listBean.getVip() == 1) {
                    z = true;
                }
                this.typefaceHelper.applyFontAndPost(relativeLayout2, filePath, id, z);
            } catch (ClassCastException e3) {
                e3.printStackTrace();
            }
            this.wordartViewHelper.sendSizeEvent((RelativeLayout) this.rootView, this.subtitleSticker != null ? this.subtitleSticker.getIndex() : -1);
            boolean z2 = this.editable;
        }
        // The parent hears of the pick only after the font has been applied or fetched.
        if (getParentFragment() != null) {
            ((FragmentFontTypefaceMain) getParentFragment()).selectItem(i, listBean, this.pageNum);
        }
    }
}
