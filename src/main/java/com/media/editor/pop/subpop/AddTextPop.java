/*
 * Shows a bar of four add-content entries (text, template, voice subtitle, stickers) and turns a
 * tap into a call on an AddTextListener. The constructor builds the entry list, sizes the adapter
 * to it and hands it over, and refreshOptions repeats the build later. Item taps go to the
 * AddTextListener set through setListener, while dismissal is reported through the inherited
 * listener, so the two listeners are independent and either may be absent.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.EditBarPop;
import com.media.editor.pop.PopAdapter;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

public class AddTextPop extends RecyclerPop {
    private List<OpraBean> opraBeans;
    private AddTextListener addTextListener;

    public AddTextPop(Context context) {
        super(context);
        // The list must exist before the adapter calls below, which read its size and contents;
        // with four entries the fill width is computed for 4 items.
        initOptions(true);
        adapter.setColumnCount(5.5f);
        adapter.setFillWidth(opraBeans.size(), true);
        adapter.setBeans(opraBeans);
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void setupData() {

    }

    /**
     * Builds a new list on each call, so earlier bean objects are dropped rather than updated; the
     * order is text, template, voice subtitle, stickers, and each bean's code holds its drawable
     * id.
     */
    private void initOptions(boolean hasFont) {
        opraBeans = new ArrayList<>();

        OpraBean text = new OpraBean();
        text.setLabel(AssetUtils.getString(R.string.text));
        text.setCode(R.drawable.videoedit_function_text_subtitle);

        opraBeans.add(text);

        OpraBean template = new OpraBean();
        template.setLabel(AssetUtils.getString(R.string.template));
        template.setCode(R.drawable.videoedit_function_ksubtitle_template);
        opraBeans.add(template);

        OpraBean voice = new OpraBean();
        voice.setLabel(AssetUtils.getString(R.string.voice_subtitle));
        voice.setCode(R.drawable.videoedit_function_main_subtitle);
        opraBeans.add(voice);

        OpraBean stickers = new OpraBean();
        stickers.setLabel(AssetUtils.getString(R.string.stickers));
        stickers.setCode(R.drawable.videoedit_function_text_sticker);
        opraBeans.add(stickers);
    }

    /**
     * Returns this so the listener can be set in the same expression that constructs the pop.
     */
    public AddTextPop setListener(AddTextListener listener) {
        this.addTextListener = listener;
        return this;
    }

    @Override
    public PopAdapter createAdapter() {
        return new EditBarPop(context);
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        // Reports this class so the receiver can tell which pop closed; nothing is sent when no
        // inherited listener is set.
        if (null != listener) {
            listener.onPopDismissed(AddTextPop.class);
        }
    }

    @Override
    protected void onItemSelected(int index) {
        // Without an AddTextListener a tap does nothing, not even the label lookup.
        if (null == addTextListener) {
            return;
        }
        // Dispatch compares the label with localized strings; onOtherClick is never called from here.
        String label = opraBeans.get(index).getLabel();
        // A label equal to none of the four strings falls through every branch and is ignored.
        if (AssetUtils.getString(R.string.text).equals(label)) {
            addTextListener.onTextClick();
        } else if (AssetUtils.getString(R.string.template).equals(label)) {
            addTextListener.onTemplateClick();
        } else if (AssetUtils.getString(R.string.voice_subtitle).equals(label)) {
            addTextListener.onVoiceSubtitleClick();
        } else if (AssetUtils.getString(R.string.stickers).equals(label)) {
            addTextListener.onStickersClick();
        }
    }

    /**
     * Rebuilds the entries and passes the new list to the adapter; the column count and fill width
     * set in the constructor are left as they were.
     */
    public void refreshOptions(boolean hasFont) {
        initOptions(hasFont);
        adapter.setBeans(opraBeans);
    }

    /**
     * Callbacks for the entries of this bar; a single tap calls at most one of them.
     */
    public interface AddTextListener {
        void onTextClick();

        /** The subtitle categories and their templates. */
        void onTemplateClick();

        void onVoiceSubtitleClick();

        void onStickersClick();

        void onOtherClick();
    }
}
