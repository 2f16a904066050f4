/*
 * Builds the horizontal option bar of the edit screen. Four options (picture edit, subtitle,
 * sticker, background colour) are created as OpraBean items and bound to a centred RecyclerView
 * through a PopAdapter. Clicks come back through OptionItemClickListener to dispatchOption, which
 * maps the clicked position to one EditListener callback. The constructor builds the item list
 * before binding views because bindViews sizes the adapter from it. The container pair is also
 * registered with PopManager, and the returned id is kept in the static barId.
 */
package com.media.editor.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.pop.PopAdapter;
import com.media.editor.pop.PopManager;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class EditOptionsHolder extends ViewVisibilityHelper {
    /**
     * Id returned by PopManager.register for this holder's containers; it is static, so each new
     * holder overwrites the previous value.
     */
    public static String barId;
    private Context context;
    private PopAdapter adapter;
    private EditListener editListener;
    RecyclerView mainBar;
    private RelativeLayout containerLayout;
    private RelativeLayout mainContainer;
    private List<OpraBean> opraBeans;

    public EditOptionsHolder(Context context, View parent) {
        super(parent);
        this.context = context;
        initOpraBeans();
        bindViews(parent);
    }

    /**
     * The order of items here fixes the positions dispatchOption switches on: 0 picture edit, 1
     * subtitle, 2 sticker, 3 background. Reordering or inserting items must be mirrored there.
     */
    private void initOpraBeans() {
        opraBeans = new ArrayList<>();
        OpraBean opraBean0 = new OpraBean();
        opraBean0.setLabel(AssetUtils.getString(R.string.edit_pic));
        opraBean0.setCode(R.drawable.pic_edit_selector);
        opraBeans.add(opraBean0);
        OpraBean opraBean1 = new OpraBean();
        opraBean1.setLabel(AssetUtils.getString(R.string.subtitle));
        opraBean1.setCode(R.drawable.add_text_selector);
        opraBeans.add(opraBean1);
        OpraBean opraBean2 = new OpraBean();
        opraBean2.setLabel(AssetUtils.getString(R.string.sticker));
        opraBean2.setCode(R.drawable.add_pic_selector);
        opraBeans.add(opraBean2);
        OpraBean opraBean3 = new OpraBean();
        opraBean3.setLabel(AssetUtils.getString(R.string.background_color));
        opraBean3.setCode(R.drawable.add_bkg_selector);
        opraBeans.add(opraBean3);
    }

    public void setOnEditListener(EditListener listener) {
        editListener = listener;

    }

    /**
     * Maps an adapter position to its listener callback; positions outside 0 to 3 do nothing.
     * editListener is called without a null check, so setOnEditListener must run before the first
     * click.
     */
    void dispatchOption(int index) {
        switch (index) {
            case 0:
                editListener.onEditPicClick();
                break;
            case 1:
                editListener.onSubtitleClick();
                break;
            case 2:
                editListener.onStickerClick();
                break;
            case 3:
                editListener.onBackgroundClick();
                break;
        }
    }

    public interface EditListener {
        void onSubtitleClick();

        void onEditPicClick();

        void onStickerClick();

        void onBackgroundClick();
    }


    private void bindViews(View parent) {

        containerLayout = parent.findViewById(R.id.rlContainer);
        mainContainer = parent.findViewById(R.id.rlMainContainer);
        mainBar = parent.findViewById(R.id.rvMainBar);

        // 64dp converted to pixels, used both as the padding at each end of the bar and as the gap
        // between items.
        int mainBarContentPadding = ScreenUtils.dp2pxTyped(MediaApplication.getAppContext(), 64);
        // The bar wraps its content and is centred horizontally in its RelativeLayout parent, so a
        // short option list sits in the middle rather than at the start.
        RelativeLayout.LayoutParams barParam = (RelativeLayout.LayoutParams) mainBar.getLayoutParams();
        barParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        barParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mainBar.setLayoutParams(barParam);
        barId = PopManager.getInstance().register(containerLayout, mainContainer);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mainBar.setLayoutManager(layoutManager);
        adapter = new PopAdapter(context);
        adapter.setSidePadding(mainBarContentPadding);
        adapter.setGap(mainBarContentPadding);
        adapter.setOnItemClickListener(new OptionItemClickListener(this));

        // Uses the count of items built in initOpraBeans; the beans themselves are handed over
        // only after the adapter is attached to the bar.
        adapter.setFillWidth(opraBeans.size(), true);
        mainBar.setAdapter(adapter);
        adapter.setBeans(opraBeans);

    }


    /**
     * Forwards the flag to the adapter's setCompactIcons and returns this for chaining. It works
     * only after construction, since the adapter is created in bindViews.
     */
    public EditOptionsHolder setAdapterEnabled(boolean adapterEnabled) {
        adapter.setCompactIcons(adapterEnabled);
        return this;
    }
}
