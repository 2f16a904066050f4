/*
 * Concrete binding for the main page layout. At construction it walks the inflated hierarchy once,
 * collects the views named in a static id-to-slot table into an array, and passes them by slot to
 * the abstract parent. The layout binds no expressions, so the dirty-flag methods only set and
 * clear a single flag, and executeBindings writes nothing to the views. The root's tag is cleared
 * and the binding is attached to the root before the first rebind is requested.
 */
package com.media.editor.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.media.editor.R;

public class FragmentMainPageBindingImpl extends FragmentMainPageBinding {

    /**
     * There are no included layouts, so this stays null and mapBindings looks only for views with
     * ids.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slots run from 1 to 39, and slot 0 is
     * kept for the top view, which is why mapBindings is given 40 slots. A new id in the layout
     * needs a new slot here, a larger count and a new cast in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbarLayout, 1);
        sViewsWithIds.put(R.id.main_tools_container, 2);
        sViewsWithIds.put(R.id.logo, 3);
        sViewsWithIds.put(R.id.iv_setting, 4);
        sViewsWithIds.put(R.id.iv_share, 5);
        sViewsWithIds.put(R.id.iv_pro, 6);
        sViewsWithIds.put(R.id.okspin_ad, 7);
        sViewsWithIds.put(R.id.project_container, 8);
        sViewsWithIds.put(R.id.project_tv, 9);
        sViewsWithIds.put(R.id.project_num_tv, 10);
        sViewsWithIds.put(R.id.layout_video, 11);
        sViewsWithIds.put(R.id.layout_video_icon_container, 12);
        sViewsWithIds.put(R.id.new_project_tv, 13);
        sViewsWithIds.put(R.id.photo_tv, 14);
        sViewsWithIds.put(R.id.collage_tv, 15);
        sViewsWithIds.put(R.id.tools_container, 16);
        sViewsWithIds.put(R.id.tool_slideShow, 17);
        sViewsWithIds.put(R.id.tool_extract_music, 18);
        sViewsWithIds.put(R.id.tool_add_music, 19);
        sViewsWithIds.put(R.id.tool_effect, 20);
        sViewsWithIds.put(R.id.tools_all, 21);
        sViewsWithIds.put(R.id.new_tool_sign, 22);
        sViewsWithIds.put(R.id.tools_container2, 23);
        sViewsWithIds.put(R.id.tool_add_text, 24);
        sViewsWithIds.put(R.id.tool_video_merge, 25);
        sViewsWithIds.put(R.id.tool_interception, 26);
        sViewsWithIds.put(R.id.gif_maker, 27);
        sViewsWithIds.put(R.id.tool_gif, 28);
        sViewsWithIds.put(R.id.tools_container3, 29);
        sViewsWithIds.put(R.id.tool_mosaic, 30);
        sViewsWithIds.put(R.id.tool_filter, 31);
        sViewsWithIds.put(R.id.tool_speed, 32);
        sViewsWithIds.put(R.id.tool_split_screen, 33);
        sViewsWithIds.put(R.id.toolbar, 34);
        sViewsWithIds.put(R.id.fun_rv, 35);
        sViewsWithIds.put(R.id.tabLayout_header, 36);
        sViewsWithIds.put(R.id.tabLayout, 37);
        sViewsWithIds.put(R.id.home_ideas, 38);
        sViewsWithIds.put(R.id.viewpager, 39);
    }

    /**
     * Java requires the super call to come first, so the public constructor runs mapBindings in
     * its this(...) call and lets the private constructor hand the resulting array to the parent.
     */
    public FragmentMainPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private FragmentMainPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument casts one slot to the parent's parameter type, in parameter order rather
        // than slot order. For example, collageTv, the second view parameter, comes from slot 15
        // because R.id.collage_tv maps to 15 above. A local field count of 0 means no observable
        // fields are watched.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[35]
            , (com.media.editor.mainedit.DocText) bindings[27]
            , (com.google.android.material.tabs.TabItem) bindings[38]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.tabs.TabLayout) bindings[37]
            , (android.view.View) bindings[36]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[28]
            , (com.media.editor.mainedit.DocText) bindings[26]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[17]
            , (com.media.editor.mainedit.DocText) bindings[32]
            , (com.media.editor.mainedit.DocText) bindings[33]
            , (android.widget.TextView) bindings[25]
            , (androidx.appcompat.widget.Toolbar) bindings[34]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[29]
            , (androidx.viewpager.widget.ViewPager) bindings[39]
            );
        // Clears the tag the root view carried while its views were being mapped.
        this.coordinatorRoot.setTag(null);
        // Attaches this binding to the root view, so a later lookup of the binding from that view
        // finds this instance.
        setRootTag(root);
        // Schedules the first bind pass. Since executeBindings applies no values, this only clears
        // the dirty flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the instance lock. requestRebind runs after the lock is
        // released, so the scheduled pass can take the lock itself in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until the first executeBindings, then false until
        // invalidateAll runs again.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist for this layout: every id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so the switch has no cases and a field change never triggers a
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A concurrent invalidateAll either lands
        // before the copy or leaves a nonzero flag for the next pass. The copied value is not used
        // further.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
