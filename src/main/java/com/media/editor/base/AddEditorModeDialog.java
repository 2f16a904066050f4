/*
 * Bottom dialog with buttons to add a subtitle, a video or camera content. Each button dismisses
 * the dialog and then runs the Runnable given for it; the camera button starts hidden. The root
 * view's bottom padding tracks the height of an outside content view. On show, RootHeightListener
 * is registered so that every global layout of that view calls adjustRootPadding, and a layout
 * change listener is also added. dismiss removes both listeners.
 */
package com.media.editor.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.badlogic.utils.Tools;
import com.badlogic.utils.Logger2;
import com.media.editor.R;

public class AddEditorModeDialog extends Dialog {
    private TextView subtitleView;
    private TextView videoView;
    private TextView cameraView;
    /**
     * Added to contentView in show and removed in dismiss; null before show and after dismiss.
     */
    View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Window height set in configureWindow, twice the display height; adjustRootPadding uses it
     * when the root has no height yet.
     */
    private int screenHeight;
    Handler uiHandler;
    View contentView;
    View rootView;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public AddEditorModeDialog(Context context, Runnable addCamera, Runnable addSubtitle, Runnable addVideo, Runnable addPicture, View content) {
        super(context, R.style.DialogFullTransparentAddUp);
        this.layoutChangeListener = null;
        this.uiHandler = new Handler(Looper.getMainLooper());
        View inflate = getLayoutInflater().inflate(R.layout.dialog_eidtor_add, null);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Must run before adjustRootPadding below, because that method reads screenHeight, which
        // configureWindow sets.
        configureWindow();

        this.subtitleView = (TextView) inflate.findViewById(R.id.subtitle);
        this.videoView = (TextView) inflate.findViewById(R.id.video);
        this.cameraView = (TextView) inflate.findViewById(R.id.camera);
        this.contentView = content;
        int iconSize = Tools.dp2px(context, 28f);
        int spacing = Tools.dp2px(context, 8f);
        this.rootView = inflate.findViewById(R.id.root_view);
        // Runs before the dialog is laid out, so the root height is still 0 and screenHeight is
        // used instead.
        adjustRootPadding();
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.videoedit_video_add_subtitle);
        // setCompoundDrawablesRelative uses the drawable's existing bounds, so each icon is sized
        // here to 28dp square.
        drawable.setBounds(0, 0, iconSize, iconSize);
        this.subtitleView.setCompoundDrawablesRelative(drawable, null, null, null);
        this.subtitleView.setCompoundDrawablePadding(spacing);
        drawable = getContext().getResources().getDrawable(R.drawable.videoedit_common_add_album);
        drawable.setBounds(0, 0, iconSize, iconSize);
        this.videoView.setCompoundDrawablesRelative(drawable, null, null, null);
        this.videoView.setCompoundDrawablePadding(spacing);
        drawable = getContext().getResources().getDrawable(R.drawable.videoedit_video_add_shoot);
        drawable.setBounds(0, 0, iconSize, iconSize);
        this.cameraView.setCompoundDrawablesRelative(drawable, null, null, null);
        this.cameraView.setCompoundDrawablePadding(spacing);
        this.subtitleView.setBackground(Tools.createRoundDrawable(-1, spacing));
        this.videoView.setBackground(Tools.createRoundDrawable(-1, spacing));
        this.cameraView.setBackground(Tools.createRoundDrawable(-1, spacing));

        // Tapping the background outside the buttons closes the dialog without running any action.
        inflate.findViewById(R.id.bg_view).setOnClickListener(new DismissClickListener(this));
        this.subtitleView.setOnClickListener(new DismissThenRunClickListener(this, addSubtitle));
        this.videoView.setOnClickListener(new DismissThenRunVideoClickListener(this, addVideo));
        this.cameraView.setOnClickListener(new DismissThenRunCameraClickListener(this, addCamera));
        // Hidden after its listener is attached, so the camera action cannot be reached unless the
        // view is shown again.
        this.cameraView.setVisibility(View.GONE);
    }

    // Pads the root view's bottom so the dialog content sits above the given content view.
    final void adjustRootPadding() {
        try {
            Logger2.i("dbg02", "191210s-AddEditorModeDialog-check_height-heightPixels_show->" + this.screenHeight
                    + "-root_view.getHeight()->" + this.rootView.getHeight()
                    + "-contentView.getHeight()->" + this.contentView.getHeight()
                    + "-root_view.getPaddingBottom()->" + this.rootView.getPaddingBottom());
            int rootHeight = this.rootView.getHeight();
            // A root that has not been laid out reports 0, so screenHeight is used instead.
            // Example: a 1920-pixel display gives 3840, and a content view of 1200 then gives a
            // padding of 2640.
            if (rootHeight <= 0) {
                rootHeight = this.screenHeight;
            }
            int contentHeight = this.contentView.getHeight();
            int padding = rootHeight - contentHeight;
            // The padding changes only when it differs, because this runs on every global layout
            // pass, and an unconditional requestLayout would start another pass each time.
            if (this.rootView.getPaddingBottom() != padding) {
                this.rootView.setPadding(0, 0, 0, padding);
                this.rootView.requestLayout();
                ViewCompat.postInvalidateOnAnimation(this.rootView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pins the window to the bottom, sets its width to the display width and its height to twice
     * the display height, and stores that height in screenHeight.
     */
    private void configureWindow() {
        Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        window.setWindowAnimations(R.style.AnimaRightInRightOut);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = screenWidth;
        this.screenHeight = displayMetrics.heightPixels * 2;
        layoutParams.height = this.screenHeight;
        window.setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger2.i("dbg02","191210s-AddEditorModeDialog-dismiss");
        if(contentView!=null) {
            if(layoutChangeListener!=null) {
                contentView.removeOnLayoutChangeListener(layoutChangeListener);
                layoutChangeListener = null;
            }
        }
        if (layoutListener != null) {
            Tools.removeOnGlobalLayoutListener(contentView.getViewTreeObserver(), this.layoutListener);
            layoutListener = null;
        }
    }

    @Override
    public void show() {
        super.show();
        registerLayoutListeners();
        adjustRootPadding();
        onPostShow();
    }

    /**
     * Each call creates and adds a new pair of listeners; only dismiss removes them.
     */
    private void registerLayoutListeners() {
        this.layoutListener = new RootHeightListener(this);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        this.layoutChangeListener = new ContentLayoutChangeListener(this);
        contentView.addOnLayoutChangeListener(this.layoutChangeListener);
    }

    private void onPostShow() {
    }
}
