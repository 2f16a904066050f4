/*
 * A frameless dialog that pages through guide screens in a ViewPager fed by GuidePagerAdapter. Its
 * two page fragments are created lazily by getPageHelper and getStepHelper, which link them back
 * to this dialog. selectSecondPage moves to the second page, and closeGuide resets the edit-page
 * guide flag before dismissing the dialog.
 */
package com.media.editor.guidelite.view;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.guide.adapter.GuidePagerAdapter;
import com.media.editor.guide.fragment.GuideLiteFragmentOne;
import com.media.editor.guide.fragment.GuideLiteFragmentTwo;
import com.media.editor.material.subtitle.GradientDrawableUtil;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.ScreenUtils;

public class GuideDialogFragment extends DialogFragment {
    private GuidePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private Fragment currentFragment;
    private GuideLiteFragmentOne pageHelper;
    private GuideLiteFragmentTwo stepHelper;

    private void initViewPager(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setPageMargin(0);
        // Keeping up to three pages on each side alive means guide pages are not destroyed while
        // the user swipes between them.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new GuidePagerAdapter(getChildFragmentManager(), this);
        pagerAdapter.setGuideView(this);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupViews(View view) {
        initViewPager(view);
    }

    /**
     * Does nothing before the view exists. Otherwise it scrolls to index 1 with animation.
     */
    public void selectSecondPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(1, true);
        }
    }

    /**
     * Returns the same instance on every call, creating it and linking it to this dialog on first
     * use.
     */
    public GuideLiteFragmentOne getPageHelper() {
        if (pageHelper == null) {
            pageHelper = new GuideLiteFragmentOne();
            pageHelper.setGuideView(this);
        }
        return pageHelper;
    }

    public GuideLiteFragmentTwo getStepHelper() {
        if (stepHelper == null) {
            stepHelper = new GuideLiteFragmentTwo();
            stepHelper.setGuideView(this);
        }
        return stepHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NO_FRAME, R.style.DialogGuide);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_guide_lottie, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置内容的宽度
        float screenW = ScreenUtils.getScreenWidth(getContext()) * 0.033333335F;
        lp.width = ScreenUtils.getScreenWidth(MediaApplication.getAppContext()) - (int)screenW * 2;
        window.setAttributes(lp);
        // Touches outside the dialog do not close it. closeGuide is the path that dismisses it and
        // also resets the guide flag.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getArguments();

        GradientDrawable drawable = GradientDrawableUtil.createRoundedColorDrawableWithContext(getContext(), 4.0f, "");
        view.setBackground(drawable);

        setupViews(view);
    }

    public void closeGuide() {
        GuideSpInfoUtils.getInstance().resetEditPageGuide();
        dismiss();
    }


}
