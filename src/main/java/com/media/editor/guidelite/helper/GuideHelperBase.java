/*
 * Manages on-screen guide overlays. A helper keeps a root ViewGroup, a context, a name and a
 * TypeEnum. refresh() builds the matching GuideViewLite subclass, plus a second view for the two
 * trim types, adds it to the root and calls the adjustLayout hook so subclasses can position it.
 * Each main view that is built goes into the static activeGuides list, which isGuideShown scans by
 * view type across all helpers. hide() posts its removal tasks to the root, so the views go away
 * on a later pass of the UI loop rather than during the call.
 */
package com.media.editor.guidelite.helper;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.media.editor.guidelite.view.GuideViewDoubleTapLite;
import com.media.editor.guidelite.view.GuideViewDoubleTapRevert;
import com.media.editor.guidelite.view.GuideViewHandLite;
import com.media.editor.guidelite.view.GuideViewLite;
import com.media.editor.guidelite.view.GuideViewSelectMaterialLite;
import com.media.editor.guidelite.view.GuideViewTransitionLite;
import com.media.editor.guidelite.view.GuideViewTrimLite;

import java.util.ArrayList;

import com.badlogic.utils.Logger2;

public class GuideHelperBase {
    /**
     * When false, rebuildViews calls setClickable(true) on the built views so they take touches.
     * Subclasses that set it to true in their constructors leave clickability at the view's
     * default.
     */
    protected boolean passThrough = false;
    private String guideName;
    private TypeEnum guideType;

    protected ViewGroup layoutRoot;
    protected Context context;
    /**
     * Shared by every helper instance. It holds the main views that rebuildViews has added.
     * Entries leave the list on hide, on rebuild, or when isGuideShown finds that they are not
     * shown.
     */
    public static ArrayList<GuideViewLite> activeGuides = new ArrayList<>();
    protected GuideViewLite mainGuideView;
    // 修剪类引导的第二个视图
    protected GuideViewLite secondaryGuideView;

    /**
     * The guide kind chosen in setup. rebuildViews maps the constant itself to a view class and a
     * view type, and the id and name fields play no part in that choice.
     */
    public enum TypeEnum {
        GUIDE_FILTER_SWIPE(0, "切换滤镜", "guide_filter_swipe"),
        GUIDE_NORMAL(1, "选择素材", "guide_normal"),
        GUIDE_TRANSITION(2, "转场", "guide_transition"),
        GUIDE_CLICK_MATERIAL_EDIT(3, "点击clip编辑", "guide_click_material_edit"),
        GUIDE_CLIP_CHANGE_POS(4, "长按clip交换顺序", "guide_clip_change_pos"),
        GUIDE_CLIP_TRIM(5, "clip修剪", "guide_clip_trim"),
        GUIDE_FILTER_DOUBLE_TAP(6, "speed双击恢复原值", "guide_filter_double_tap"),
        GUIDE_SELECT_MATERIAL_TAP(7, "选择素材", "guide_select_material_tap"),
        GUIDE_TEXT_TRIM(8, "text修剪", "guide_text_trim"),
        GUIDE_CLIP_TAP_REVERT(8, "双击时间轴复位", "guide_tap_revert"),
        ;

        private int id;

        private String name;
        private String engName;

        TypeEnum(int id, String name, String engName) {
            this.id = id;
            this.name = name;
            this.engName = engName;
        }

        public String getEngName() {
            return engName;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setEngName(String engName) {
            this.engName = engName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Only records setup with GUIDE_NORMAL. Nothing appears on screen until refresh() runs.
     */
    public void show(Context context, ViewGroup layoutRoot, String name) {
        setup(context, layoutRoot, name, TypeEnum.GUIDE_NORMAL);
    }

    /**
     * Does nothing unless a root and a main view exist. The views are removed later through the
     * posted tasks, but guideType is cleared at once, so a later refresh builds nothing until
     * setup is called again.
     */
    public void hide() {
        Log.d("mtest", "guideHelperBase hide  -3 layoutRoot: " + layoutRoot + "  guideViewLite :" + mainGuideView);
        if (null != layoutRoot && null != mainGuideView) {
            layoutRoot.post(new HideMainGuideTask(this));
            if (null != secondaryGuideView) {
                layoutRoot.post(new HideSecondaryGuideTask(this));
            }
            guideType = null;
            Logger2.d("mtest", "hideClipTrimGuide 2", new Object[0]);
        }

    }

    /**
     * True only while the main view is attached to this root and VISIBLE. The child-count test is
     * a quick exit before the indexOfChild search.
     */
    public boolean isShowing() {
        return null != layoutRoot
                && null != context
                && layoutRoot.getChildCount() > 0
                && null != mainGuideView
                && layoutRoot.indexOfChild(mainGuideView) >= 0
                && mainGuideView.getVisibility() == View.VISIBLE;
    }

    public void refresh() {
        rebuildViews();
    }

    public void setup(Context context, ViewGroup layoutRoot, String name, TypeEnum type) {
        this.layoutRoot = layoutRoot;
        this.context = context;
        this.guideName = name;
        this.guideType = type;
    }

    // 部分Guide需要上方的提示可以穿透
    public void setPassThrough(boolean passThrough) {
        this.passThrough = passThrough;
    }

    /**
     * Hook that rebuildViews calls after the views are added. Subclasses override it to set
     * margins and rules on the RelativeLayout params.
     */
    protected void adjustLayout() {

    }

    /**
     * Needs setup first. Without a root or context, it leaves the existing views untouched.
     */
    private void rebuildViews() {
        if (null == layoutRoot || null == context) {
            return;
        }

        // 删除view
        if (null != mainGuideView) {
            layoutRoot.removeView(mainGuideView);
            activeGuides.remove(mainGuideView);
            mainGuideView = null;
        }
        if (null != secondaryGuideView) {
            layoutRoot.removeView(secondaryGuideView);
            secondaryGuideView = null;
        }

        // 构建新的view
        if (TypeEnum.GUIDE_NORMAL == guideType) {
            mainGuideView = new GuideViewLite(context);
        } else if (TypeEnum.GUIDE_SELECT_MATERIAL_TAP == guideType) {
            mainGuideView = new GuideViewSelectMaterialLite(context);
            mainGuideView.type = GuideViewLite.TypeEnum.SELECT_MATERIAL;
        } else if (TypeEnum.GUIDE_FILTER_SWIPE == guideType) {
            mainGuideView = new GuideViewHandLite(context);
            mainGuideView.type = GuideViewLite.TypeEnum.EDIT_SHOW;

        } else if (TypeEnum.GUIDE_TRANSITION == guideType) {
            mainGuideView = new GuideViewTransitionLite(context);
            mainGuideView.type = GuideViewLite.TypeEnum.EDIT_SLIDE;
        } else if (TypeEnum.GUIDE_CLICK_MATERIAL_EDIT == guideType) {
            mainGuideView = new GuideViewLite(context);
            mainGuideView.type = GuideViewLite.TypeEnum.EDIT_SLIDE;
        } else if (TypeEnum.GUIDE_CLIP_CHANGE_POS == guideType) {
            mainGuideView = new GuideViewLite(context);
            mainGuideView.setIvDotVisible(false);
            mainGuideView.type = GuideViewLite.TypeEnum.EDIT_SLIDE;
        } else if (TypeEnum.GUIDE_CLIP_TRIM == guideType) {
            mainGuideView = new GuideViewTrimLite(context);
            mainGuideView.type = GuideViewLite.TypeEnum.EDIT_SLIDE;
            // Trim types also build a second GuideViewTrimLite with setTrimType(false). The
            // two-position subclasses place this view next to the main one.
            secondaryGuideView = new GuideViewTrimLite(context);
            ((GuideViewTrimLite) secondaryGuideView).setTrimType(false);
            secondaryGuideView.type = GuideViewLite.TypeEnum.EDIT_SLIDE;
        } else if (TypeEnum.GUIDE_FILTER_DOUBLE_TAP == guideType) {
            mainGuideView = new GuideViewDoubleTapLite(context);
            mainGuideView.type = GuideViewLite.TypeEnum.EDIT_SLIDE;
        } else if (TypeEnum.GUIDE_TEXT_TRIM == guideType) {
            mainGuideView = new GuideViewTrimLite(context);
            mainGuideView.type = GuideViewLite.TypeEnum.EDIT_SLIDE;
            secondaryGuideView = new GuideViewTrimLite(context);
            ((GuideViewTrimLite) secondaryGuideView).setTrimType(false);
            secondaryGuideView.type = GuideViewLite.TypeEnum.EDIT_SLIDE;
        } else if (TypeEnum.GUIDE_CLIP_TAP_REVERT == guideType) {
            mainGuideView = new GuideViewDoubleTapRevert(context);
            mainGuideView.type = GuideViewLite.TypeEnum.EDIT_SLIDE;
        }
        // Reached when guideType is null or not handled by any branch; in that case neither view
        // is built.
        if (null == mainGuideView) {
            return;
        }

        // 显示新view
        layoutRoot.addView(mainGuideView);
        mainGuideView.bringToFront();
        if (!passThrough) {
            mainGuideView.setClickable(true);
        }
        mainGuideView.setName(guideName);
        if (null != secondaryGuideView) {
            layoutRoot.addView(secondaryGuideView);
            if (!passThrough) {
                secondaryGuideView.setClickable(true);
            }
            secondaryGuideView.setName(guideName);
        }

        adjustLayout();
        mainGuideView.invalidate();
        if (null != secondaryGuideView) {
            secondaryGuideView.invalidate();
        }
        // Only the main view is tracked. The secondary view is never added to activeGuides.
        activeGuides.add(mainGuideView);

        Log.d("mtest", "show add name: " + guideName + "  ");
    }

    @Override
    public String toString() {
        return "layoutRoot: " + layoutRoot + " context: " + context + "  guideViewLite: " + mainGuideView + "  typeEnum: " + guideType;
    }

    public TypeEnum getGuideType() {
        return guideType;
    }

    /**
     * Returns true for the first entry of the given view type whose isShown() is true. Matching
     * entries that are not shown are dropped along the way, and i steps back so that the element
     * shifted into the same slot is still checked. For example, with [A hidden, B shown] of one
     * type, A is removed at i=0, i goes to -1 and then 0, and B is found.
     */
    public static boolean isGuideShown(GuideViewLite.TypeEnum typeEnum) {
        if (null == typeEnum) {
            return false;
        }

        if (null != activeGuides && activeGuides.size() > 0) {
            for (int i = 0; i < activeGuides.size(); ++i) {
                GuideViewLite item = activeGuides.get(i);
                if (null != item && typeEnum == item.type) {
                    if (item.isShown()) {
                        return true;
                    } else {
                        // 未真正显示的视图从列表中移除
                        activeGuides.remove(item);
                        --i;
                    }
                }
            }
        }

        return false;
    }
}
