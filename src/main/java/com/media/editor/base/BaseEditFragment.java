/*
 * Base for edit panels that are shown over the bottom area of EditFragment and later removed,
 * tying fragment transactions to preview folding, player controls and key handling. showFragment
 * can first fold the preview or move the bottom panel through EditFragment. It then stores the
 * FragmentManager and adds or re-shows the fragment in getContainerId(). dismissFragment clears
 * EditFragment.currentToolId and can restore the preview or panel. After 220 ms, or on a later
 * main-loop pass, it hides and removes the fragment through the stored manager, so a fragment must
 * be shown before it is dismissed. onViewCreated registers key handling and sets the tool id;
 * onDestroy undoes both.
 */
package com.media.editor.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.video.PlayerLayoutControler;

/**
 *
 * Fragment Base
 *
 */
public abstract class BaseEditFragment extends Fragment implements KeyEventHandler {
    private static final String TAG = "MyFragment";
    /**
     * When true, both the show and the dismiss transactions set the bottom enter and exit
     * animations.
     */
    public boolean customAnimations = false;
    public boolean hidden = false;
    /**
     * Written by showFragment and read later by the delayed runnable in dismissFragment; it stays
     * null until the first show.
     */
    FragmentManager fragmentManager = null;
    /**
     * When false, onViewCreated publishes getPreviewState() as the current tool id and refreshes
     * the tutorial guide.
     */
    public boolean syncPreview = false;
    protected boolean keepProgressBars = false;
    protected Animation.AnimationListener animationListener;
    Animation.AnimationListener exitAnimationListener;
    private View rootView;
    /**
     * When false, onViewCreated replaces the root's layout params with full width, a fixed height
     * from edit_bottom_content_height, and bottom gravity.
     */
    protected boolean useBottomHeight = false;

    /**
     * The parent's quality view is refreshed right away, before the delayed removal started by
     * dismissAnimated has run.
     */
    public void dismiss() {
        dismissAnimated(true);
        if(getParentFragment() != null && getParentFragment() instanceof EditFragment){
            EditFragment parentTmp = (EditFragment) getParentFragment();
            parentTmp.initQualityView();
        }
    }

    public void dismissAnimated(boolean animate) {
        dismissFragment(animate, false);
    }

    /**
     * The two controls always get opposite values: true sends false to the play-image state and
     * true to the progress bars, and false sends the reverse.
     */
    public void updatePlayerForDialog(boolean dialogShown){
        if(dialogShown){//dialog show
            PlayerLayoutControler.getInstance().setPlayImageViewStateforDialogShow(false);
            PlayerLayoutControler.getInstance().setPlayerProgressBarsState(true);
        }else{//dialog hide
            PlayerLayoutControler.getInstance().setPlayImageViewStateforDialogShow(true);
            PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);
        }
    }

    public void setCustomAnimations(boolean customAnimations) {
        this.customAnimations = customAnimations;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract int getLayoutId();

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        try{
            // With no animation requested, nextAnim is 0 and loadAnimation throws. The catch then
            // lets null be returned, and FragmentManager runs the transition unanimated.
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            // Set by dismissFragment just before the remove commit, so the exit animation gets the
            // removal listener. The field stays set, so any later exit animation gets it too.
            if (!enter && animationListener != null) {
                animation.setAnimationListener(animationListener);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return animation;
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle b) {
        try {
            // The root is made clickable so that touches on the panel do not reach the views
            // behind it. If inflation fails, an empty FrameLayout is returned instead.
            this.rootView = inflater.inflate(this.getLayoutId(), container, false);
            rootView.setClickable(true);
            return rootView;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new FrameLayout(container.getContext());
    }

    @Override
    public void onDestroy() {
        // Restores what onViewCreated changed: the tutorial guide, the play button, the progress
        // bars and the key listener. The temporary preview listener is dropped too.
        super.onDestroy();
        EditFragment.refreshTutorialGuide(true);
        PlayerLayoutControler.getInstance().setPlayImageViewStateforDialogShow(false);//on Dialog dismiss,show play button;
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(true);//after dismiss-dialog update player state;
        PlayerLayoutControler.getInstance().removePreviewListenerTmp();
        EditFragment.removeOnKeyDownListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if(!useBottomHeight){
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.edit_bottom_content_height));
            layoutParams.gravity = Gravity.BOTTOM;
            view.setLayoutParams(layoutParams);
        }
        // Registered on every view creation, and removed only in onDestroy.
        EditFragment.addOnKeyDownListener(this);
        if(!syncPreview){
            EditFragment.currentToolId = getPreviewState();
            EditFragment.refreshTutorialGuide(false);
        }
        if(!keepProgressBars){
            PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);
        }
    }

    public abstract void onPositionChanged(final int containerId);

    public void show(final FragmentManager fragmentManager, final String tag) {
        // Default height of 240 dp, converted to pixels. Trace: show goes to showWithHeight, then
        // to showWithHeightAnimated with animate true, then to showFragment with useBottomPanel
        // false, so the preview folds by that height.
        showWithHeight(fragmentManager, tag, Tools.dp2px(MediaApplication.getAppContext(), 240.0f));
    }

    public void showAnimated(final FragmentManager fragmentManager, final String tag, final boolean animate) {
        showWithHeightAnimated(fragmentManager, tag, Tools.dp2px(MediaApplication.getAppContext(), 240.0f), animate);
    }

    public void showWithHeight(final FragmentManager fragmentManager, final String tag, final int height) {
        showWithHeightAnimated(fragmentManager, tag, height, true);
    }

    public void showWithHeightAnimated(final FragmentManager fragmentManager, final String tag, final int height, final boolean animate) {
        showFragment(fragmentManager, tag, height, animate, false);
    }

    public abstract int getContainerId();

    /**
     * animate: fold the preview or move the bottom panel by height before showing. useBottomPanel:
     * pick the bottom panel instead of the preview.
     */
    public void showFragment(final FragmentManager fragmentManager, final String tag, final int height, final boolean animate, final boolean useBottomPanel) {
        Logger2.i("wjw02", "190617r-BaseEditFragment-show-01->");
        if (animate) {
            try {
                if(useBottomPanel){//deal with bottom panel
                    EditFragment.getInstance().animateBottomPanel(false, height);//height: how high to change
                }else{//deal with preview and quality adjust image
                    EditFragment.getInstance().deal_preView_fold_or_not(false, height);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Stored so that dismissFragment can commit its removal through the same manager.
        this.fragmentManager = fragmentManager;
        final FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
        if (customAnimations) {
            beginTransaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        }
        // An added fragment may be hidden, so it is shown again rather than added a second time.
        if (this.isAdded()) {
            beginTransaction.show(this);
        } else {
            beginTransaction.add(getContainerId(), this);
        }
        // Committing with state loss allowed keeps this from throwing after the activity has saved
        // its state, at the cost of the change possibly not being restored.
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     *  hides and removes this fragment, optionally restoring the preview or bottom panel first
     * @param animate whether to animate and delay the removal
     * @param restoreBottomPanel whether to restore the bottom panel instead of the preview
     */
    public void dismissFragment(final boolean animate, final boolean restoreBottomPanel) {
        // Cleared synchronously, before any animation or delayed removal.
        EditFragment.currentToolId = -1;//global index,first set -1;
        Logger2.i("wjw02", "BaseEditFragment-dismiss-01->");
        if (animate) {
            try {
                if(restoreBottomPanel){//deal with bottom panel
                    EditFragment.getInstance().animateBottomPanel(true);
                }else{//deal with preview and quality adjust image
                    EditFragment.getInstance().deal_preView_fold_or_not(true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Even with a delay of 0 the removal is posted, so it runs on a later pass of the main
        // loop and not inside this call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                final FragmentTransaction beginTransaction = BaseEditFragment.this.fragmentManager.beginTransaction();
                if (BaseEditFragment.this.customAnimations) {
                    beginTransaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
                }
                // Installed before the commit so that onCreateAnimation, called for the exit,
                // attaches this listener to the exit animation.
                BaseEditFragment.this.animationListener = new RemoveFragmentAnimationListener(BaseEditFragment.this);
                // If the fragment is no longer added when the runnable fires, for example after a
                // second dismissal, nothing is committed.
                if (BaseEditFragment.this.isAdded()) {
                    beginTransaction.hide(BaseEditFragment.this);
                    beginTransaction.remove(BaseEditFragment.this);
                    beginTransaction.commitAllowingStateLoss();
                }
            }
        }, animate ? 220 : 0);
    }

    /*
    makes the given view clickable and the root view not clickable
     */
    public void switchClickableView(final View view) {
        // Moves touch consumption from the root to the given view, so touches outside that view
        // can reach what lies behind the panel.
        if (view != null) {
            view.setClickable(true);
        }
        if (this.rootView != null) {
            this.rootView.setClickable(false);
        }
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        // Both key handlers decline by default; subclasses return true to consume a key.
        return false;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Returns -1, the same value that dismissFragment writes, so a subclass that does not override
     * this leaves the tool id cleared on show.
     */
    public int getPreviewState() {
        return -1;
    }
}
