/*
 * Base RelativeLayout for guide bubbles. Every constructor ends in initViews, which inflates the
 * layout chosen by the overridable inflateLayout, finds the tvName label and ivDot marker, and
 * gives the label a rounded background. Subclasses change the layout, and one of them also changes
 * the background. TypeEnum pairs each guide kind with an id, a display name and an English key.
 */
package com.media.editor.guidelite.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.material.subtitle.GradientDrawableUtil;

public class GuideViewLite extends RelativeLayout {

    protected Context context;
    protected TextView nameView;
    protected ImageView dotView;
    public String displayName;
    protected boolean dotVisible = true;
    public TypeEnum type;

    public enum TypeEnum {
        EDIT_SLIDE(0, "", "edit_slide"),
        EDIT_SHOW(1, "", "edit_show"),
        SELECT_MATERIAL(2, "素材选择界面", "select_material");

        private String engName;
        private String name;
        private int id;

        /**
         * The setters change the shared constant itself, so every user of that constant sees the
         * new values.
         */
        TypeEnum(int id, String name, String engName) {
            this.id = id;
            this.name = name;
            this.engName = engName;
        }

        public String getEngName() {
            return engName;
        }

        public void setEngName(String engName) {
            this.engName = engName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public GuideViewLite(Context context) {
        this(context, null);
    }

    public GuideViewLite(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideViewLite(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideViewLite(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Runs inside the constructor. Overrides of inflateLayout therefore run before subclass fields
     * are initialized, and the layout must contain tvName or setBackground fails.
     */
    protected void initViews(Context context) {
        this.context = context;
        View rootView = inflateLayout();
        nameView = rootView.findViewById(R.id.tvName);
        dotView = rootView.findViewById(R.id.ivDot);
        GradientDrawable bg = GradientDrawableUtil.createRoundedColorDrawableWithContext(context, 24.0F, "");
        nameView.setBackground(bg);
    }

    protected View inflateLayout() {
        return RelativeLayout.inflate(context, R.layout.view_guide_tip_material_select, this);
    }

    public void setName(String name) {
        if (nameView == null) {
            return;
        }
        // A null or empty name leaves the current text unchanged.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        nameView.setText(name);
    }

    public TextView getTvName() {
        return nameView;
    }

    public void setIvDotVisible(boolean visible) {
        // Only a change is applied. The cached state starts as true, so a first call with true
        // does nothing.
        if (dotVisible != visible) {
            dotView.setVisibility(visible ? VISIBLE : GONE);
            dotVisible = visible;
        }
    }
}
