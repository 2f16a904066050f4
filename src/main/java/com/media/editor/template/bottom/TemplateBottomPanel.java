/*
 * Drives a three-step status strip for composing a template: a make step, an upload step and a
 * success step. attachPanel inflates the strip once and binds its views, so it must run before any
 * show or retry method, since those all write to the bound views. showMakeProgress and
 * showUploadProgress turn a progress value or a special code into text, icons and colours. The
 * retry setters put up the failure state and attach a caller's action to its status icon, and the
 * short public methods at the end only forward to these.
 */
package com.media.editor.template.bottom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.ComposeFragment;
import com.media.editor.util.DensityUtils;

public class TemplateBottomPanel {
    private ImageView successIcon;
    private TextView successTitle;
    private ImageView makeIcon = null;
    private TextView makeTitle = null;
    private TextView makeProgressText = null;
    private ImageView makeDescIcon = null;

    private ImageView uploadIcon = null;
    private TextView uploadTitle = null;
    private TextView uploadProgress = null;
    private ImageView uploadDescIcon = null;
    private Context context;
    private ComposeFragment host;

    public boolean panelShown = false;

    public TemplateBottomPanel(Context ctx, ComposeFragment host) {
        context = ctx;
        this.host = host;
    }

    /**
     * Only hides the strip and leaves it attached; attachPanel does not make it visible again,
     * because it inflates only while panelView is null.
     */
    public void hidePanel(){
        if(panelView != null){
            panelView.setVisibility(View.GONE);
        }
    }

    /**
     * Codes: -200 is a failure with no retry icon, -100 a failure with an enabled retry icon, and
     * 100 is success, which also lights the success step. Any other value is shown as a
     * percentage, so 42 shows the uploading text followed by 42%, and a plain 100% never appears.
     */
    public void showUploadProgress(int progress) {
        com.badlogic.utils.Logger2.i("wjw_template_compose", "showUploadProgress:" + progress);
        switch (progress) {
            case -200:  {
                uploadProgress.setText(MediaApplication.getAppContext().getString(R.string.fail_re_edit_again));
                uploadDescIcon.setVisibility(View.GONE);
            }
                break;
            //上传失败
            case -100: {
                uploadProgress.setText(R.string.upload_fail_please_try);
                uploadDescIcon.setImageResource(R.drawable.template_bottom_make_fail);
                uploadDescIcon.setVisibility(View.VISIBLE);
                // Enabled so that the listener from setUploadRetryAction gets clicks; the success
                // state disables the same icon, so that listener stops firing.
                uploadDescIcon.setEnabled(true);
            }
                break;
            case 100: {
                uploadProgress.setText(MediaApplication.getAppContext().getString(R.string.template_upload_success));
                uploadDescIcon.setImageResource(R.drawable.template_botom_make_success);
                uploadDescIcon.setVisibility(View.VISIBLE);
                uploadDescIcon.setEnabled(false);
                successIcon.setImageResource(R.drawable.template_bottom_finish_icon);
                successTitle.setTextColor(Color.parseColor("#FE2E4E"));
            }
            break;
            //上传中
            default: {
                uploadProgress.setText(context.getResources().getString(R.string.upload_tempalte_ing) + progress + "%");
                uploadDescIcon.setVisibility(View.GONE);
            }
            break;

        }

        // Whatever the code, reaching the upload step marks its icon and title as active and shows
        // its text, which undoes the dimming that showMakeProgress applies.
        uploadIcon.setImageResource(R.drawable.template_bottom_finish_icon);
        uploadTitle.setTextColor(Color.parseColor("#FE2E4E"));
        uploadProgress.setVisibility(View.VISIBLE);
    }

    public void showUploadFailed() {
        showUploadProgress(-200);
    }

    public void showUploadSuccess() {
        showUploadProgress(100);
    }

    private View panelView;

    /**
     * Each call hides previewBackground and sets the container height to 330dp, but only the first
     * call inflates and binds the strip. Adding it at index 0 makes it the first child, so the
     * container's later children draw over it.
     */
    public void attachPanel(ViewGroup parentContainer,  View previewBackground) {
        previewBackground.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = parentContainer.getLayoutParams();
        //默认高度
        params.height = DensityUtils.dipToPx(context, 330.0F);
        parentContainer.setLayoutParams(params);


        if (panelView == null) {
            panelView = LayoutInflater.from(context).inflate(R.layout.fragment_compose_template_bottom, null, false);
            parentContainer.addView(panelView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            bindViews(panelView);
        }
    }

    /**
     * Looks up every view the show methods write to; if an id is missing from the inflated layout,
     * its field stays null.
     */
    public void bindViews(View container) {
        makeIcon = container.findViewById(R.id.template_bottom_make_icon);
        makeTitle = container.findViewById(R.id.template_bottom_make_title);
        makeProgressText = container.findViewById(R.id.template_bottom_make_progress);
        makeDescIcon = container.findViewById(R.id.template_bottom_make_desc_icon);

        uploadIcon = container.findViewById(R.id.template_bottom_upload_icon);
        uploadTitle = container.findViewById(R.id.template_bottom_upload_title);
        uploadProgress = container.findViewById(R.id.template_bottom_upload_progress);
        uploadDescIcon = container.findViewById(R.id.template_bottom_upload_desc_icon);

        successIcon = container.findViewById(R.id.template_bottom_success_icon);
        successTitle = container.findViewById(R.id.template_bottom_success_title);


    }

    /**
     * Puts the upload step into its -100 state first, which enables the icon, and then attaches
     * the listener; each call replaces the earlier listener.
     */
    public void setUploadRetryAction(Runnable action) {
        this.showUploadProgress(-100);
        uploadDescIcon.setOnClickListener(new UploadClickListener(this, action));
    }

    /**
     * Uses the same scheme as showUploadProgress, but without -200. Here -100 is a failure with a
     * retry icon, 100 reads as saved to the album, and 30 gives the outputting text, a space and
     * 30%. Every call also dims the upload and success steps, so going back to making clears what
     * those steps showed.
     */
    public void showMakeProgress(int progress) {
        com.badlogic.utils.Logger2.i("wjw_template_compose", "showMakeProgress:" + progress);

        switch (progress) {
            //制作失败
            case -100: {
                makeProgressText.setText(R.string.upload_fail_please_try);
                makeDescIcon.setImageResource(R.drawable.template_bottom_make_fail);
                makeDescIcon.setVisibility(View.VISIBLE);
                makeDescIcon.setEnabled(true);
            }
            break;
            case 100: {
                makeProgressText.setText(R.string.saved_to_local_album);
                makeDescIcon.setImageResource(R.drawable.template_botom_make_success);
                makeDescIcon.setVisibility(View.VISIBLE);
                makeDescIcon.setEnabled(false);
            }
            break;
            //制作中
            default: {
                makeProgressText.setText(context.getResources().getString(R.string.outputing) + " " + progress + "%");
                makeDescIcon.setVisibility(View.GONE);
            }
            break;

        }
        uploadIcon.setImageResource(R.drawable.template_bottom_unfinish_icon);
        // This is the active red with a 0x4C alpha prefix, so the step is drawn dimmed.
        uploadTitle.setTextColor(Color.parseColor("#4CFE2E4E"));
        uploadProgress.setVisibility(View.GONE);

        successIcon.setImageResource(R.drawable.template_bottom_unfinish_icon);
        successTitle.setTextColor(Color.parseColor("#4CFE2E4E"));
    }

    /**
     * Works like setUploadRetryAction, but for the make step.
     */
    public void setMakeRetryAction(Runnable action) {
        this.showMakeProgress(-100);
        makeDescIcon.setOnClickListener(new MakeClickListener(this, action));
    }

    public void resetUpload() {
    }

    /** Upload went through: the strip ends on its success step. */
    public void stopCompose() {
        showUploadSuccess();
    }

    /** Upload refused: the strip ends on the failure without a retry icon. */
    public void finishCompose() {
        showUploadFailed();
    }

    /** The make step failed; its retry icon runs the action. */
    public void onFailed(Runnable action) {
        setMakeRetryAction(action);
    }

    /** The upload failed; the action runs after the person taps the retry icon. */
    public void runAfter(Runnable action) {
        setUploadRetryAction(action);
    }

    /** Shows the make step at the given progress, as showMakeProgress does. */
    public void setProgress(int progress) {
        showMakeProgress(progress);
    }

    /** Shows the make step at the mapped compose progress, as showMakeProgress does. */
    public void updateProgress(int progress) {
        showMakeProgress(progress);
    }

    /** Shows the upload step at the given progress, as showUploadProgress does. */
    public void selectIndex(int progress) {
        showUploadProgress(progress);
    }

    /** Drops the retry actions, which hold the compose screen. */
    public void release() {
        makeDescIcon.setOnClickListener(null);
        uploadDescIcon.setOnClickListener(null);
    }
}
