/*
 * Wires an edit screen's toolbar out of a given RelativeLayout and drives it through abstract
 * click hooks that subclasses implement. The constructor finds the front buttons (draft,
 * packaging, dealmore, top_scale, more) and inflates a separate top panel of text buttons for
 * rotate, huazhi, scale and the two mirrors. One onClick routes every registered view by id,
 * either to a hook or to the internal open and close of the top panel. The panel is opened by
 * adding it to container and closed by removing it. Whether it is a child of container is the open
 * state that getMode reports.
 */
package com.media.editor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.util.AssetUtils;

/**
 * 视频编辑-处理面板-控制器
 */
public abstract class EditToolbarController implements View.OnClickListener{
    /**
     * The toolbarParent passed to the constructor, cast here, so it must be a RelativeLayout or
     * construction throws ClassCastException.
     */
    private RelativeLayout rootLayout;
    /**
     * Host that the top panel is added to and removed from; its child list is the panel's open
     * state.
     */
    private RelativeLayout container;
    private View frontParent;

    private TextView draftText;
    /**
     * Receives both the enable state and a text color through setPackagingEnabled.
     */
    private AnimButton packagingButton;
    private View helpView;

    /** 弹出的更多面板 */
    private View topToolbar;

    /** -----------处理面板----------------*/
    private ImageView dealMoreButton;
    /**
     * Shares its enable state with dealMoreButton through setToolbarEnabled.
     */
    private ImageView topScaleView;


    /** -----------更多面板----------------*/
    private View moreBack;
    private View cutLine;
    private TextView huazhiText;
    private TextView scaleText;
    private TextView rotateText;
    private TextView verticallyMirrorText;
    private TextView horizontallyMirrorText;

    /**
     * All lookups and listeners are set up here. Subclass fields are not yet initialised while
     * initViews runs, but rightRotateEnabled is already true because this class's initializers run
     * before its constructor body.
     */
    public EditToolbarController(View toolbarParent, RelativeLayout container){
        initViews(toolbarParent, container);
    }

    private void initViews(View moreBtnParent, RelativeLayout container) {
        // draftText is searched in this root rather than in frontParent, so the draft view may sit
        // outside the front area and stays when hideFrontParent runs.
        rootLayout = (RelativeLayout) moreBtnParent;
        this.container = container;
        frontParent = moreBtnParent.findViewById(R.id.front_parent);

        draftText = moreBtnParent.findViewById(R.id.draft);
        packagingButton = frontParent.findViewById(R.id.packaging);
        helpView = frontParent.findViewById(R.id.help);

        draftText.setOnClickListener(this);//"草稿"点击监听
        packagingButton.setOnClickListener(this);//"打包"点击监听

        // Hidden at start, and no listener is set on it here.
        helpView.setVisibility(View.GONE);

        dealMoreButton = frontParent.findViewById(R.id.dealmore);
        topScaleView = frontParent.findViewById(R.id.top_scale);
        dealMoreButton.setOnClickListener(this);
        topScaleView.setOnClickListener(this);


        // The more view is not kept in a field; getMoreMenuRect and the rotate-right branch find
        // it again by id.
        frontParent.findViewById(R.id.more).setOnClickListener(this);



        Context context = moreBtnParent.getContext();
        Resources resources = context.getResources();

        // Inflated with no parent, so it is not shown until openMoreToolbar adds it to container,
        // and the root's layout_ attributes from XML are not applied.
        topToolbar = View.inflate(moreBtnParent.getContext(), R.layout.toolbar_edit_top, null);
        moreBack = topToolbar.findViewById(R.id.more_back);
        cutLine = topToolbar.findViewById(R.id.cut_line);
        huazhiText = topToolbar.findViewById(R.id.huazhi);
        scaleText = topToolbar.findViewById(R.id.scale);
        rotateText = topToolbar.findViewById(R.id.rotate);
        verticallyMirrorText = topToolbar.findViewById(R.id.VerticallyMirror);
        horizontallyMirrorText = topToolbar.findViewById(R.id.HorizontallyMirror);
        /** 更多面板 */
        moreBack.setOnClickListener(this);//更多
        huazhiText.setOnClickListener(this);//画质
        scaleText.setOnClickListener(this);//缩放
        rotateText.setOnClickListener(this);//旋转
        verticallyMirrorText.setOnClickListener(this);//垂直镜像
        horizontallyMirrorText.setOnClickListener(this);//水平镜像
        // This listener does nothing, but setting it makes the panel clickable so taps on its
        // empty area are consumed.
        topToolbar.setOnClickListener(new TopToolbarClickListener(this));//顶部导航栏点击监听

        //顶部导航栏-水平镜像
        int drawablePadding = Tools.dp2px(context, 24.0F);
        // drawablePadding is used as the icon's width and height (24dp square), while the 2dp
        // value is the real gap to the text. setBounds is needed because setCompoundDrawables
        // draws the drawable with the bounds it already has.
        Drawable horizontallyMirrorIcon = Tools.getDrawable(resources, R.drawable.top_horizontally_mirror);
        horizontallyMirrorIcon.setBounds(0, 0, drawablePadding, drawablePadding);
        horizontallyMirrorText.setCompoundDrawablePadding(Tools.dp2px(context, 2.0F));
        horizontallyMirrorText.setCompoundDrawables(null, horizontallyMirrorIcon, null, null);
        //顶部导航栏-垂直镜像
        Drawable verticallyMirrorIcon = Tools.getDrawable(resources, R.drawable.top_vertically_mirror);
        verticallyMirrorIcon.setBounds(0, 0, drawablePadding, drawablePadding);
        verticallyMirrorText.setCompoundDrawablePadding(Tools.dp2px(context, 2.0F));
        verticallyMirrorText.setCompoundDrawables(null, verticallyMirrorIcon, null, null);
        //顶部导航栏-旋转90
        Drawable rotateIcon = Tools.getDrawable(resources, R.drawable.top_rotate);
        rotateIcon.setBounds(0, 0, drawablePadding, drawablePadding);
        rotateText.setCompoundDrawablePadding(Tools.dp2px(context, 2.0F));
        rotateText.setCompoundDrawables(null, rotateIcon, null, null);
        // The rotate button is labelled as a left 90 turn; the right turn is offered by the huazhi
        // button below.
        rotateText.setText(AssetUtils.getString(R.string.turnleft_90));
        //顶部导航栏-缩放
        Drawable scaleIcon = Tools.getDrawable(resources, R.drawable.top_scale_b);
        scaleIcon.setBounds(0, 0, drawablePadding, drawablePadding);
        scaleText.setCompoundDrawablePadding(Tools.dp2px(context, 2.0F));
        scaleText.setCompoundDrawables(null, scaleIcon, null, null);
        //顶部导航栏-画质
        Drawable huazhiIcon = Tools.getDrawable(resources, R.drawable.top_huazhi);
        huazhiIcon.setBounds(0, 0, drawablePadding, drawablePadding);
        huazhiText.setCompoundDrawablePadding(Tools.dp2px(context, 2.0F));
        huazhiText.setCompoundDrawables(null, huazhiIcon, null, null);

        //隐藏专业按钮
        frontParent.findViewById(R.id.professional).setVisibility(View.GONE);
        //顶部导航栏-画质改为右转90 缩放隐藏 更多图标隐藏
        if (rightRotateEnabled) {

            // rightRotateEnabled is only read here during construction, so setting it later
            // changes no layout. When true, the more image is hidden, the huazhi button is turned
            // into a rotate-right button and scale is hidden.
            ImageView moreImg = frontParent.findViewById(R.id.more);
            moreImg.setVisibility(View.GONE);

            Drawable rotateRightImg = Tools.getDrawable(resources, R.drawable.top_rotate_right_90);
            rotateRightImg.setBounds(0, 0, drawablePadding, drawablePadding);
            huazhiText.setCompoundDrawablePadding(Tools.dp2px(context, 2.0F));
            huazhiText.setCompoundDrawables(null, rotateRightImg, null, null);
            // Only the icon and label change; the view keeps id huazhi, so its clicks still reach
            // onHuazhiClick.
            huazhiText.setText(AssetUtils.getString(R.string.turnright_90));
            scaleText.setVisibility(View.GONE);
        }
    }
    //==========================业务相关===========================================

    /** 能否画质旋转 */
    public boolean rightRotateEnabled = true;

    /** 用于管理打包按钮 */
    public void showPackagingButton(String packagingText) {
        // The front area is shown even when packagingText is null; the button itself changes only
        // when both the button and the text are non-null.
        frontParent.setVisibility(View.VISIBLE);
        if (packagingButton != null && packagingText != null) {
            packagingButton.setText(packagingText);
            packagingButton.setVisibility(View.VISIBLE);
        }
    }

    /** 设置根布局显示状态 */
    public void setRootVisibility(int visibility){
        // Only VISIBLE and GONE are handled, so INVISIBLE or any other value leaves the root as it
        // is. GONE also closes the top panel so it is not left attached.
        switch (visibility) {
            case View.VISIBLE:
                rootLayout.setVisibility(View.VISIBLE);
                break;
            case View.GONE:
                rootLayout.setVisibility(View.GONE);
                closeTopToolbar();
                break;
        }
    }

    /** 获取更多按钮区域 */
    public Rect getMoreMenuRect() {
        // Screen coordinates spanning from dealmore's left edge to more's right edge (or to
        // dealmore's right edge when more is not visible), using dealmore's top and bottom.
        // Example: dealmore (100,10,140,50) and more (150,10,190,50) give (100,10,190,50).
        Rect rect = new Rect();
        Rect moreRect = new Rect();
        frontParent.findViewById(R.id.dealmore).getGlobalVisibleRect(rect);
        // The return value tells whether any part of more is on screen; only then is the right
        // edge stretched to it.
        boolean moreVisible = frontParent.findViewById(R.id.more).getGlobalVisibleRect(moreRect);
        Rect totalRect = new Rect(rect);
        if (moreVisible) {
            totalRect.right = moreRect.right;
        }
        return totalRect;
    }

    /** 获取草稿按钮状态 */
    public int getDraftVisibility() {
        // A null draft view reports INVISIBLE rather than failing.
        if (draftText == null) {
            return View.INVISIBLE;
        }
        return draftText.getVisibility();
    }

    /** 隐藏前置按钮区域 */
    public void hideFrontParent() {
        frontParent.setVisibility(View.GONE);
    }

    /** 4 while the top "more" toolbar is open, else 0. */
    public int getMode() {
        // Reads container membership, not topToolbar visibility, so a panel hidden by
        // setTopToolbarVisible(false) while still attached still yields 4.
        return container.indexOfChild(topToolbar) != -1 ? 4 : 0;
    }

    /** 显示前置按钮区域 */
    public void showMenu() {
        frontParent.setVisibility(View.VISIBLE);
    }

    public void setRightBackground(int resId) {
        packagingButton.setBackgroundResource(resId);
    }

    /** 隐藏草稿按钮 */
    public void hideDraft() {
        draftText.setVisibility(View.INVISIBLE);
    }

    /** 隐藏打包按钮 */
    public void hidePackaging() {packagingButton.setVisibility(View.GONE);}

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Both top_scale and scale lead to onTopScaleClick, professional
        // leads to onHelpClick, and dealmore and more_back are handled here instead of by a hook.
        int id = v.getId();
        if (id == R.id.draft) {//草稿
            onDraftClick();
        } else if (id == R.id.packaging) {//打包
            onPackagingClick();
        } else if (id == R.id.top_scale) {//顶部导航栏 - 缩放
            onTopScaleClick();
        } else if (id == R.id.dealmore) {
            // The clicked view is passed so its context can be used for the analytics event.
            openMoreToolbar(v);
        } else if (id == R.id.more) {
            onMoreClick();
        } else if (id == R.id.help) {
            onHelpClick();
        } else if (id == R.id.more_back) {
            closeTopToolbar();//关闭顶部导航栏
        } else if (id == R.id.huazhi) {
            onHuazhiClick();
        } else if (id == R.id.scale) {
            onTopScaleClick();
        } else if (id == R.id.rotate) {
            onRotateClick();
        } else if (id == R.id.VerticallyMirror) {
            onVerticalMirrorClick();
        } else if (id == R.id.HorizontallyMirror) {
            onHorizontalMirrorClick();
        } else if (id == R.id.professional) {
            onHelpClick();//专业
        }
    }
    /** 禁用草稿 */
    public void disableDraft() {
        draftText.setEnabled(false);
    }
    /** 启用草稿 */
    public void enableDraft() {
        draftText.setEnabled(true);
    }

    /** 禁用打包 */
    public void disablePackaging() {
        packagingButton.setEnabled(false);
    }
    /** 启用打包 */
    public void enablePackaging() {
        packagingButton.setEnabled(true);
    }

    /** 显示草稿按钮 */
    public void showDraft() {
        draftText.setVisibility(View.VISIBLE);
    }

    /** 显示打包按钮 */
    public void showPackaging() {
        packagingButton.setVisibility(View.VISIBLE);
    }

    /** 设置打包按钮可用状态及文字颜色 */
    public void setPackagingEnabled(boolean enabled) {
        packagingButton.setEnabled(enabled);
        if (enabled) {
            // White text when enabled, #535353 when disabled.
            packagingButton.setTextColor("#ffffff");
        } else {
            packagingButton.setTextColor("#535353");
        }
    }

    /** 设置更多面板显示状态 */
    public void setTopToolbarVisible(boolean visible) {
        // Changes visibility only; the panel stays attached to container, so getMode is
        // unaffected.
        if (visible) {
            topToolbar.setVisibility(View.VISIBLE);
        } else {
            topToolbar.setVisibility(View.GONE);
        }
    }
    //==========================业务相关===========================================




    //===========================继承接口=============================================
    /**
     * 草稿按钮点击
     */
    public abstract void onDraftClick();

    /**
     * 面板元素选中
     */
    public void onPanelSelected(int panel) {}

    /**
     * 更多按钮点击
     */
    public abstract void onMoreClick();

    public abstract void onFrontClick();

    /**
     * 打包按钮点击
     */
    public abstract void onPackagingClick();

    /**
     * 帮助按钮点击
     */
    public abstract void onHelpClick();

    public abstract void onBottomAction();




    /**
     * 关闭导航栏按钮点击
     */
    public void closeTopToolbar() {
        // Always shows the front area. Removal happens only when the panel is attached, so
        // repeated calls, as from setRootVisibility(GONE), do nothing more.
        frontParent.setVisibility(View.VISIBLE);
        if (container.indexOfChild(topToolbar) != -1) {
            container.removeView(topToolbar);
        }
    }

    /**
     * 设置草稿文案
     */
    public void setDraftText(String text) {
        // A null text leaves both the text and the visibility unchanged.
        if (draftText != null && text != null) {
            draftText.setText(text);
            draftText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 打开导航栏按钮点击
     */
    private void openMoreToolbar(View v) {
        frontParent.setVisibility(View.VISIBLE);
        // The membership check avoids adding the panel twice, since addView on a view that already
        // has a parent throws IllegalStateException.
        if (container.indexOfChild(topToolbar) == -1) {
            container.addView(topToolbar);
        }
        // The event is reported on every dealmore click outside overseas builds, even when the
        // panel was already open.
        if(!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(v.getContext(), "qhme_single_edit_common_more");
        }
    }

    /**
     * TextView enable禁用
     */
    private void setTextViewEnabled(boolean enabled, TextView textView) {
        textView.setEnabled(enabled);
        // Disabled text is dimmed to 55% opacity; enabled text is fully opaque.
        textView.setAlpha(enabled ? 1.0f : 0.55f);
    }

    /**
     * 导航栏按钮置灰可点击
     */
    public void setToolbarEnabled(boolean enabled) {
        // The two image buttons only change their enabled flag, with no alpha change. scaleText
        // and moreBack are not touched by this method.
        dealMoreButton.setEnabled(enabled);//处理面板的更多按钮
        topScaleView.setEnabled(enabled);//处理面板的缩放按钮
        setTextViewEnabled(enabled, rotateText);//旋转文本框
        setTextViewEnabled(enabled, huazhiText);//画质文本框
        setTextViewEnabled(enabled, verticallyMirrorText);//垂直镜像文本框
        setTextViewEnabled(enabled, horizontallyMirrorText);//水平镜像文本框
    }

    /**
     * 选中某个面板
     */
    public void onPanelChanged(int panel) {

    }
    //导航栏上五个选项点击的方法
    public abstract void onRotateClick();
    /**
     * When rightRotateEnabled is true, this hook also receives the taps on the rotate-right
     * button.
     */
    public abstract void onHuazhiClick();
    public abstract void onTopScaleClick();
    public abstract void onVerticalMirrorClick();
    public abstract void onHorizontalMirrorClick();
}
