/*
 * Full-screen dialog for editing the text of a subtitle or word-art sticker view. setEditSource
 * must be called before the view is built, because onCreateView scans that container into
 * SubtitleEditBean entries holding content, length limit and target text view. onViewCreated shows
 * the list in a vertical RecyclerView through SubtitleEditAdapter and wires the cancel and confirm
 * buttons. A tag on the container's second child chooses subtitle or word-art handling.
 */
package com.media.editor.material.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adapter.SubtitleEditAdapter;
import com.media.editor.material.bean.SubtitleEditBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.video.data.SubtitleSticker;

import java.util.ArrayList;

/**
 * 编辑字幕的dialog fragment
 */
public class SubtitleEditDialogFragment extends DialogFragment {
    /**
     * Sticker view given by setEditSource; loadEditBeans expects a RelativeLayout with exactly two
     * children, the second holding the text views.
     */
    private View container;
    private String source;
    //子贴纸列表
    ArrayList<SubtitleEditBean> subtitleBeans;
    /**
     * The inner layout that was scanned; it is assigned together with editType only when a
     * subtitle or word-art layout is recognised.
     */
    RelativeLayout editLayout;
    SubtitleEditTypeEnum editType;
    private RecyclerView recyclerView;
    private SubtitleEditAdapter adapter;

    /**
     * 通过sticker的类型，重置可编辑数据
     */
    SubtitleSticker sticker;

    private final String logTag = "FragmentSubtitleEdit";

    /**
     * Starts from a fresh empty list on every call, so re-creating the view never appends
     * duplicate entries.
     */
    private void resetBeans() {
        subtitleBeans = new ArrayList<>();
        loadEditBeans();
    }

    private void loadEditBeans() {
        if (container == null || !(container instanceof RelativeLayout)) {
            return;
        }

        RelativeLayout baseContainer = (RelativeLayout) container;

        // A layout without exactly two children yields an empty list, and the adapter then has
        // nothing to show.
        if (baseContainer.getChildCount() != 2) {
            return;
        }

        View subChild = baseContainer.getChildAt(1);
        if (!(subChild instanceof RelativeLayout)) {
            //默认容器不是相对布局
            return;
        }
        //相对布局
        final RelativeLayout editLayout = (RelativeLayout) subChild;
        int childCount = editLayout.getChildCount();
        if (childCount <= 0) {
            return;
        }
        // The tag must match a SubtitleEditTypeEnum name; an empty or unmatched tag leaves the
        // list empty.
        String sType = (String) editLayout.getTag();
        if (TextUtils.isEmpty(sType)) {
            return;
        }
        if (SubtitleEditTypeEnum.SUBTITLE.getName().equals(sType)) {
            editType = SubtitleEditTypeEnum.SUBTITLE;
            this.editLayout = editLayout;
            int index = 0;
            // index counts only enabled BaseSubtitleTextView children, so with a disabled view at
            // position 1, the view at position 2 gets index 1 and maps to getText2.
            for (int i = 0; i < childCount; i++) {
                View child = editLayout.getChildAt(i);
                if (!(child instanceof BaseSubtitleTextView)) {
                    continue;
                }
                BaseSubtitleTextView textView = (BaseSubtitleTextView) child;
                if (!textView.isEnabled()) {
                    continue;
                }
                InputFilter[] filters = textView.getFilters();
                int maxNum = -1;
                // A limit is read only when the view has exactly one filter and it is a
                // LengthFilter; otherwise maxNum stays -1.
                if (filters != null && filters.length == 1 && filters[0] instanceof InputFilter.LengthFilter) {
                    InputFilter.LengthFilter lengthFilter = (InputFilter.LengthFilter) filters[0];
                    maxNum = lengthFilter.getMax();
                }
                String textViewContent = textView.getText().toString();

                SubtitleEditBean subtitleEdit = new SubtitleEditBean();
                //直接获取原始sticker的编辑文本
                if (sticker != null) {
                    if (index == 0) {
                        subtitleEdit.setContent(sticker.getText());
                    } else if (index == 1) {
                        subtitleEdit.setContent(sticker.getText2());
                    } else if (index == 2) {
                        subtitleEdit.setContent(sticker.getText3());
                    } else if (index == 3) {
                        subtitleEdit.setContent(sticker.getText4());
                    } else if (index == 4) {
                        subtitleEdit.setContent(sticker.getText5());
                    } else if (index == 5) {
                        subtitleEdit.setContent(sticker.getText6());
                    }
                } else {
                    subtitleEdit.setContent(textViewContent);
                }
                // Only the first collected view starts in editing state.
                if (index == 0) {
                    subtitleEdit.setEditing(true);
                } else {
                    subtitleEdit.setEditing(false);
                }
                index++;
                subtitleEdit.setMaxNum(maxNum);
                subtitleEdit.setTextView(textView);
                subtitleBeans.add(subtitleEdit);
            }
        } else if (SubtitleEditTypeEnum.WORDART.getName().equals(sType)) {
            View wordArtChild = editLayout.getChildAt(0);
            if (wordArtChild != null && wordArtChild instanceof BaseSubtitleTextView) {
                BaseSubtitleTextView textView = (BaseSubtitleTextView) wordArtChild;
                // Prefers the view's stored content and falls back to its displayed text when that
                // is empty.
                String wordArtContent = textView.getContent();
                if (TextUtils.isEmpty(wordArtContent)) {
                    wordArtContent = textView.getText().toString();
                }
                editType = SubtitleEditTypeEnum.WORDART;
                this.editLayout = editLayout;
                SubtitleEditBean wordArtEdit = new SubtitleEditBean();
                wordArtEdit.setContent(wordArtContent);

                int maxFaceTitleNum = sticker.faceTitleMaxSize;
                // A positive faceTitleMaxSize becomes the limit; zero or negative is stored as -1,
                // the same value a subtitle view without a single length filter gets.
                if (maxFaceTitleNum > 0) {
                    wordArtEdit.setMaxNum(maxFaceTitleNum);
                } else {
                    wordArtEdit.setMaxNum(-1);
                }
                wordArtEdit.setTextView(textView);
                wordArtEdit.setEditing(true);
                subtitleBeans.add(wordArtEdit);
            }
        }
    }

    private void init() {
        // The adapter wraps the subtitleBeans list built in onCreateView, so init must run after
        // resetBeans.
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubtitleEditAdapter(subtitleBeans);
        recyclerView.setAdapter(adapter);
    }

    public static SubtitleEditDialogFragment newInstance() {
        Bundle args = new Bundle();
        SubtitleEditDialogFragment fragment = new SubtitleEditDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen dialog theme before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setOnKeyListener(new DialogKeyListener(this));
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // loadEditBeans reads the field set by setEditSource, not this method's container
        // parameter, and it runs before the fragment's own layout is inflated.
        resetBeans();
        return inflater.inflate(R.layout.fragment_subtitle_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The RecyclerView must be found before init, which attaches the layout manager and
        // adapter to it.
        recyclerView = view.findViewById(R.id.rv);
        view.findViewById(R.id.tvCancel).setOnClickListener(new DismissClickListener(this));
        view.findViewById(R.id.tvConfirm).setOnClickListener(new SubtitleConfirmListener(this));
        init();
    }

    /**
     * The beans are read only in onCreateView, so values set after that take effect only when the
     * view is created again.
     */
    public void setEditSource(View container, String source, SubtitleSticker sticker) {
        this.container = container;
        this.source = source;
        this.sticker = sticker;
    }
}
