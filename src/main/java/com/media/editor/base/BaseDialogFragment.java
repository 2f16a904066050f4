/*
 * Base class for editor panels shown as a DialogFragment. Subclasses supply a layout through
 * getLayoutResId, and the base creates a transparent, untitled dialog that fills the width and
 * sits at the bottom, or at the top once attachToTopContainer has been called. While its view
 * exists, the play image and progress bar states in PlayerLayoutControler are switched for the
 * dialog unless showPlayer is set, and onDestroy switches them back. An optional content container
 * receives touches from the upper half of the screen through TouchDispatchDialog. For top-aligned
 * dialogs, the container also drives the dialog height through DialogHeightListener.
 */
package com.media.editor.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.badlogic.utils.Tools;
import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.video.PlayerLayoutControler;
import com.qihoo.qme.plugins.Plugin;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Read by TouchDispatchDialog; while null, generic and trackball events are not redirected.
     */
    Activity activity;
    /**
     * Read by BackKeyListener: when true, releasing the back key notifies dismissListener.
     */
    boolean dismissOnBack = true;
    DialogInterface.OnDismissListener dismissListener;
    private Plugin plugin;
    /**
     * Receives forwarded touches and, after attachToTopContainer, sets the dialog height; nulled
     * in onDestroy.
     */
    ViewGroup contentContainer;

    public boolean autoDismiss = false;
    /**
     * Last container height applied to the window; DialogHeightListener resizes only when the
     * measured height differs.
     */
    int contentHeight = 0;
    public boolean keepPlayerState = false;
    protected boolean showPlayer = false;
    protected boolean forwardTouch = false;
    /**
     * Chooses top or bottom gravity in onCreateDialog; only attachToTopContainer sets it.
     */
    private boolean topAligned = false;
    private ViewTreeObserver.OnGlobalLayoutListener heightListener;
    protected boolean isLocked = false;
    private View rootView;

    public abstract int getLayoutResId();

    public Plugin getPlugin() {
        return this.plugin;
    }

    /**
     * Clears the window animation first so the dialog closes without the animation set in
     * onViewCreated. A missing dialog or window is caught, and dismissal still proceeds.
     */
    @Override
    public void dismiss() {
        try {
            getDialog().getWindow().setWindowAnimations(R.style.AnimaDialogNull);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    public void setDismissOnBack(boolean dismissOnBack) {
        this.dismissOnBack = dismissOnBack;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Logger2.i("dbg06", "test-1818141430-a5->");
        super.onCreate(bundle);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        // The custom dialog redirects events in the upper half of the screen to the activity or
        // the content container.
        Dialog dialog = new TouchDispatchDialog(this, getActivity(), R.style.DialogFullTransparentEdit);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams;
        if (window != null) {
            // FEATURE_NO_TITLE must be requested before content is set.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.getDecorView().setPadding(0, 0, 0, 0);
            // Both branches use full width and wrapped height; top alignment also pins y to 0.
            if (this.topAligned) {
                window.setGravity(Gravity.TOP);
                layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.y = 0;
                window.setAttributes(layoutParams);
            } else {
                window.setGravity(Gravity.BOTTOM);
                layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        if (getDialog() != null) {
            // BackKeyListener reads dismissOnBack and dismissListener when each key arrives, so
            // later changes to them take effect.
            getDialog().setOnKeyListener(new BackKeyListener(this));
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        return layoutInflater.inflate(getLayoutResId(), viewGroup, false);
    }

    @Override
    public void onDestroy() {
        // Undoes onViewCreated's changes to the tutorial guide and player controls, and detaches
        // the height listener from the container.
        super.onDestroy();
        EditFragment.refreshTutorialGuide(true);
        if (contentContainer != null) {
            Tools.removeOnGlobalLayoutListener(this.contentContainer.getViewTreeObserver(), this.heightListener);
        }
        contentContainer = null;
        PlayerLayoutControler.getInstance().setPlayImageViewStateforDialogShow(false);
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(true);
        PlayerLayoutControler.getInstance().removePreviewListenerTmp();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        this.rootView = view;
        super.onViewCreated(view, bundle);
        // Setting a click listener makes the root clickable, so the root consumes taps on its
        // empty areas.
        view.setOnClickListener(new EmptyClickListener(this));
        // When forwardTouch is set, every touch on the root goes to contentContainer instead.
        if (this.forwardTouch) {
            view.setOnTouchListener(new TouchForwardListener(this));
        }
        if (!this.keepPlayerState) {
            EditFragment.refreshTutorialGuide(false);
        }
        if (!this.showPlayer) {
            PlayerLayoutControler.getInstance().setPlayImageViewStateforDialogShow(true);
            PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);
        }
        try {
            // Sets the window animation style used while the dialog is shown; dismiss replaces it
            // with none.
            getDialog().getWindow().setWindowAnimations(R.style.AnimaDialogEditBottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Exceptions from the fragment manager, such as showing after state has been saved, are
        // printed instead of thrown.
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return this.dismissListener;
    }

    public void setContentContainer(@Nullable ViewGroup viewGroup) {
        this.contentContainer = viewGroup;
    }

    /**
     * Switches to top alignment and sizes the dialog to the container on every layout. If the
     * dialog already exists, its gravity is changed at once.
     */
    public void attachToTopContainer(@Nullable ViewGroup viewGroup) {
        this.topAligned = true;
        this.contentContainer = viewGroup;
        this.heightListener = new DialogHeightListener(this);
        if (this.contentContainer != null) {
            this.contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(this.heightListener);
        }
        if (getDialog() != null) {
            getDialog().getWindow().setGravity(Gravity.TOP);
        }
    }

    /**
     * Stores plugin before showing so subclasses can read it through getPlugin once the dialog is
     * created.
     */
    public void showWithPlugin(FragmentManager fragmentManager, String tag, Plugin plugin) {
        try {
            this.plugin = plugin;
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
