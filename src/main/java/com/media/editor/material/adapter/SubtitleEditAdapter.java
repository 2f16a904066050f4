/*
 * Adapter of editable text lines, one EditText per SubtitleEditBean, with a character counter
 * shown when the bean has a limit (maxNum other than -1). Binding removes the holder's previous
 * SubtitleTextWatcher, fills in the hint, text and counter, then attaches a fresh watcher tied to
 * this bean. That watcher writes edits back into the bean and uses previousLength and
 * selectionStart, two fields shared on the adapter, to restore the cursor. A bean marked as
 * editing has the keyboard opened through a posted call.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.SubtitleEditBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class SubtitleEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SubtitleEditBean> beans;
    private final String tag = "SubtileEditItemAdapter";

    /**
     * A null list is replaced by an empty one, and beans is assigned nowhere else, so getItemCount
     * needs no null check.
     */
    public SubtitleEditAdapter(List<SubtitleEditBean> dataList) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        this.beans = dataList;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    int lastIndex;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (beans.size() <= 0 || beans.size() <= position) return;
        SubtitleEditBean bean = beans.get(position);
        // Removing the old watcher first keeps the setText calls below from triggering it, and
        // stops a recycled row from writing into the bean it was bound to before.
        if (((EditViewHolder) holder).textWatcher != null) {
            ((EditViewHolder) holder).editText.removeTextChangedListener(((EditViewHolder) holder).textWatcher);
            ((EditViewHolder) holder).textWatcher = null;
        }
        // A single line gets a plain hint; with several lines the hint includes the line number,
        // so position 0 gets the Chinese numeral for one.
        if (beans.size() == 1) {
            ((EditViewHolder) holder).hintView.setText(AssetUtils.getString(R.string.input_text_hint));
        } else {
            ((EditViewHolder) holder).hintView.setText(AssetUtils.getString(R.string.input_line) + numberToChinese(position) + AssetUtils.getString(R.string.num_line));
        }
        // Null or empty content is set to an empty string in the bean itself, so the length calls
        // below never see null.
        if (TextUtils.isEmpty(bean.getContent())) {
            bean.setContent("");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(
                bean.getContent());
        // With a limit and some text, the span starting at maxNum colors the characters past the
        // limit; for example, maxNum 5 with 7 characters colors indices 5 and 6 in the second
        // color.
        if (bean.getMaxNum() != -1 && bean.getContent().length() >= 1) {
            if (bean.getContent().length() > bean.getMaxNum()) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#EDEDED")), 0,
                        bean.getMaxNum() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A5A")), bean.getMaxNum(),
                        bean.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#EDEDED")), 0,
                        bean.getContent().length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((EditViewHolder) holder).editText.setText(builder);
        } else {
            ((EditViewHolder) holder).editText.setText(bean.getContent());
        }

        ((EditViewHolder) holder).editText.setSelection(bean.getContent().length());
        ((EditViewHolder) holder).maxNumView.setText(bean.getMaxNum() + "");
        ((EditViewHolder) holder).numView.setText(bean.getContent().length() + "");
        if (bean.getMaxNum() == -1) {
            ((EditViewHolder) holder).maxNumView.setVisibility(View.GONE);
            ((EditViewHolder) holder).numView.setVisibility(View.GONE);
            ((EditViewHolder) holder).symbolView.setVisibility(View.GONE);
        } else {
            ((EditViewHolder) holder).maxNumView.setVisibility(View.VISIBLE);
            ((EditViewHolder) holder).numView.setVisibility(View.VISIBLE);
            ((EditViewHolder) holder).symbolView.setVisibility(View.VISIBLE);
        }
        if (bean.getMaxNum() != -1 && bean.getContent().length() > bean.getMaxNum()) {
            ((EditViewHolder) holder).numView.setTextColor(Color.parseColor("#FF5A5A"));
        } else {
            ((EditViewHolder) holder).numView.setTextColor(Color.parseColor("#EDEDED"));
        }


        // Posted so the keyboard request runs after this bind has returned.
        if (bean.isEditing()) {
            final EditText editing = ((EditViewHolder) holder).editText;
            editing.post(() -> KeyboardUtils.showKeyboard(editing));
        }

        ((EditViewHolder) holder).textWatcher = new SubtitleTextWatcher(this, holder,
                bean, builder);
        ((EditViewHolder) holder).editText.addTextChangedListener(((EditViewHolder) holder).textWatcher);
    }

    /**
     * Shared by every row's watcher: beforeTextChanged sets them and afterTextChanged reads them
     * during the same edit, so they only hold meaning within one change.
     */
    int previousLength;
    int selectionStart;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = MediaApplication.getAppContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_subtitle_edit, parent, false);
        return new EditViewHolder(view);
    }

    public class EditViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;

        public TextView hintView;
        public TextView numView;
        public TextView symbolView;
        public TextView maxNumView;
        public EditText editText;
        /**
         * Kept so the next bind can detach it; it stays null until the first bind.
         */
        TextWatcher textWatcher;

        public EditViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.rl);
            hintView = itemView.findViewById(R.id.tvHint);
            maxNumView = itemView.findViewById(R.id.tvNumMax);
            numView = itemView.findViewById(R.id.tvNum);
            symbolView = itemView.findViewById(R.id.tvSymbol);
            editText = itemView.findViewById(R.id.et);
        }
    }


    /**
     * Maps a zero-based position to the Chinese numeral for position + 1; positions 7 and above,
     * and negative ones, all get the numeral for eight.
     */
    private String numberToChinese(int pos) {
        switch (pos) {
            case 0:
                return "一";
            case 1:
                return "二";
            case 2:
                return "三";
            case 3:
                return "四";
            case 4:
                return "五";
            case 5:
                return "六";
            case 6:
                return "七";
            default:
                return "八";
        }
    }
}
