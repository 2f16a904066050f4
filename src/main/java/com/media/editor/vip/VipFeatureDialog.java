/*
 * Builds a card-style dialog that presents premium features, filled in through chained setters
 * before it is shown. The constructor inflates the layout, sets margins, makes the window the
 * screen width minus 80dp, looks up the child views and wires only the close button to dismiss.
 * Callers then chain setTitle, setContent, the button setters and applyFeatureList, each of which
 * returns this and does nothing on null or missing input, and finally call show. The feature rows
 * and the third button's visibility both come from VipFeatureManager's selected indices; the third
 * button is shown only while their count is within an ad-config limit.
 */
package com.media.editor.vip;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.talmevel.lib.ad.util.AdConfigManager;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenMetrics;
import com.media.editor.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class VipFeatureDialog  implements View.OnClickListener{
    private Dialog dialog;
    private TextView titleView;
    private TextView contentView;

    private TextView button1;
    private TextView button2;
    private TextView adTextView;
    private TextView remainTextView;
    private LinearLayout button3Container;

    private RecyclerView featureRecycler;
    private FrameLayout featureRecyclerParent;

    /**
     * Read by initDialog when it calls setCancelable, so the two-argument constructor assigns it
     * before calling initDialog.
     */
    private boolean cancelable = true;
    private Activity activity;

    public VipFeatureDialog(Activity activity){
        initDialog(activity);
    }

    public VipFeatureDialog(Activity activity, boolean cancelable){
        this.cancelable = cancelable;
        initDialog(activity);
    }

    private void initDialog(Activity activity){
        this.activity = activity;
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = LayoutInflater.from(activity).inflate(R.layout.vip_feature_dialog_bottom, null);
        RelativeLayout root = (RelativeLayout) rootView.findViewById(R.id.root_view);
        ImageView close = rootView.findViewById(R.id.close_btn);

        dialog.setContentView(rootView);
        dialog.setCancelable(cancelable);

        // The cast requires root's parent in the layout to be a LinearLayout; 10dp margins become
        // 20px at density 2.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
        params.bottomMargin = (int) (10 * activity.getResources().getDisplayMetrics().density);
        params.leftMargin = (int) (10 * activity.getResources().getDisplayMetrics().density);
        params.rightMargin = (int) (10 * activity.getResources().getDisplayMetrics().density);
        params.weight = activity.getResources().getDisplayMetrics().widthPixels;
        root.setLayoutParams(params);

        LinearLayout.LayoutParams paramsClose = (LinearLayout.LayoutParams) close.getLayoutParams();
        paramsClose.setMarginEnd((int) (10 * activity.getResources().getDisplayMetrics().density));
        paramsClose.weight = activity.getResources().getDisplayMetrics().widthPixels;
        close.setLayoutParams(paramsClose);

        Window dialogWindow = dialog.getWindow();

        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Example: on a 1080px-wide screen where 80dp is 240px, the dialog window is 840px
            // wide.
            lp.width = activity.getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2pxApp(80);
            dialogWindow.setAttributes(lp);
        }

        titleView = (TextView) rootView.findViewById(R.id.dialog_title);

        contentView = (TextView) rootView.findViewById(R.id.dialog_content_tv);

        button1 = (TextView) rootView.findViewById(R.id.dialog_btn1);
        button2 = (TextView) rootView.findViewById(R.id.dialog_btn2);
        button3Container =  (LinearLayout) rootView.findViewById(R.id.dialog_btn3);

        adTextView = (TextView) rootView.findViewById(R.id.show_ad);
        // The ad label always shows the "free" string in upper case, whatever the caller sets
        // elsewhere.
        adTextView.setText(AssetUtils.getString(R.string.free).toUpperCase());
        remainTextView = (TextView) rootView.findViewById(R.id.remain_tv);
        featureRecycler = (RecyclerView) rootView.findViewById(R.id.vip_feature_recycler);
        featureRecyclerParent = (FrameLayout) rootView.findViewById(R.id.vip_feature_recycler_parent);

        close.setOnClickListener(this);
    }

    /**
     * Returns null when no indices are selected, which callers treat as "no list". Each row pairs
     * the icon, the title string and an "x N" usage count taken from usageCounts at the same
     * index.
     */
    private FeatureDialogAdapter buildAdapter(){
        FeatureDialogAdapter adapter = new FeatureDialogAdapter(activity);

        List<FeatureItem> items = new ArrayList<>();
        if(VipFeatureManager.getInstance().getSelectedIndices() == null){
            return null;
        }
        for (Integer index : VipFeatureManager.getInstance().getSelectedIndices()) {
            items.add(new FeatureItem(
                    VipFeatureManager.getInstance().getIconRes(index),
                    AssetUtils.getString(VipFeatureManager.getInstance().getTitleRes(index)),
                    "x " + VipFeatureManager.getInstance().usageCounts[index]
            ));
        }

        int size = items.size();
        // With three or more rows, the list container is fixed at 136dp so it scrolls; fewer rows
        // keep the layout's own height.
        if(size >= 3){
            featureRecyclerParent.getLayoutParams().height = ScreenUtils.dp2pxApp(136);
        }
        adapter.setItems(items);
        return adapter;
    }

    public VipFeatureDialog setTitle(String title) {
        return setTitle(title, false);
    }

    public VipFeatureDialog applyFeatureList(){
        if(featureRecycler == null){
            return this;
        }

        // This first build only checks for null; the adapter actually attached is a second,
        // freshly built one.
        if(buildAdapter() == null){
            return this;
        }

        featureRecycler.setAdapter(buildAdapter());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        featureRecycler.setLayoutManager(linearLayoutManager);
        return this;
    }

    /**
     * Does nothing if the activity is already destroyed, since attaching a dialog window to a
     * destroyed activity fails.
     */
    public void show() {
        if(dialog!=null && activity!=null) {
            if(activity.isDestroyed()){
                return;
            }
            dialog.show();
        }
    }

    public boolean isShowing() {
        if(dialog!=null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void dismiss() {
        // Checking isShowing first makes repeated dismiss calls, such as a close click after the
        // caller has dismissed, do nothing.
        if(dialog!=null && isShowing()) {
            dialog.dismiss();

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            this.dismiss();
        }
    }

    /**
     * A null or empty title leaves the view at its layout visibility; bold is applied only when
     * true and is never cleared.
     */
    public VipFeatureDialog setTitle(String title, boolean bold) {
        if(titleView!=null && title!=null && !title.isEmpty()) {
            titleView.setText(title);
            if(bold){
                ScreenMetrics.setTextBold(titleView, bold);
            }
            titleView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public VipFeatureDialog setContent(String content) {
        if(contentView!=null && content!=null && !content.isEmpty()) {
            contentView.setText(content);
        }
        return this;
    }

    /**
     * With a null listener the text is left unchanged too, so a button1 label can only be set
     * together with its action.
     */
    public VipFeatureDialog setButton1(String text, View.OnClickListener listener) {
        if(button1!=null && listener!=null){
            button1.setText(text);
            button1.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * With a listener, visible decides between showing button2 with the given text and hiding it.
     * Without one, button2 keeps its layout state and button1 instead gets a 20dp bottom margin.
     */
    public VipFeatureDialog setButton2(String text, View.OnClickListener listener, boolean visible) {
        if(button2!=null && listener!=null){
            if(visible){
                button2.setVisibility(View.VISIBLE);
                button2.setText(text);
                button2.setOnClickListener(listener);
            }else{
                button2.setVisibility(View.GONE);
            }
        } else if(button1!=null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button1.getLayoutParams();
            params.bottomMargin = (int) (20 * activity.getResources().getDisplayMetrics().density);
            button1.setLayoutParams(params);
        }
        return this;
    }

    /**
     * Acts only when the container, listener and remain text view are all present; button1's
     * bottom margin then shrinks to 12dp and the container's becomes 20dp.
     */
    public VipFeatureDialog setButton3(View.OnClickListener listener) {
        if(button3Container != null && listener != null && remainTextView != null) {
            if(button1!=null){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button1.getLayoutParams();
                params.bottomMargin = (int) (12 * activity.getResources().getDisplayMetrics().density);
                button1.setLayoutParams(params);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button3Container.getLayoutParams();
            params.bottomMargin = (int) (20 * activity.getResources().getDisplayMetrics().density);
            button3Container.setLayoutParams(params);

            button3Container.setOnClickListener(listener);

            // Example: with 2 selected features and a limit of 3 the button shows; with a limit of
            // 1 it is gone. When nothing is selected, visibility stays as laid out.
            if(VipFeatureManager.getInstance().getSelectedIndices() != null){
                int length = VipFeatureManager.getInstance().getSelectedIndices().size();
                int limit = AdConfigManager.getVipComposeLimit(activity);
                button3Container.setVisibility(limit >= length ? View.VISIBLE : View.GONE);
            }
        }
        return this;
    }
}
