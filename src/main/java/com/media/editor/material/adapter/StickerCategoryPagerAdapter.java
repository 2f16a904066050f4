/*
 * Pager adapter for sticker category tabs. Each page is a new StickerTabFragment built from the
 * category id and, where one exists, the animation classify bean at that position, and it is wired
 * to the parent StickerClassifyFragment set through setFragment. Building the page that should
 * start selected tells the parent through notifyAfterLoad. A resetting flag makes getItemPosition
 * report POSITION_NONE while fragments are removed and the data change is announced, so the pager
 * drops and rebuilds its pages; at all other times pages are kept. Tab views pair each title with
 * an optional flag image taken from the classify beans.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.R;
import com.media.editor.material.TitledFragmentPagerAdapter;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.material.bean.StickerClassifyBean;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.material.fragment.StickerTabFragment;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.util.ImageLoader;

import com.badlogic.utils.Logger2;

import java.util.List;

public class StickerCategoryPagerAdapter extends TitledFragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<StickerClassifyBean> classifyBeans;
    private List<StickerAnimationClassifyBean> animationBeans;

    private String categoryId;
    private List<String> tabTitles;
    private StickerClassifyFragment fragment;

    private StickerHelper tabListener;

    private boolean initialized = false;

    private boolean resetting = false;

    public StickerCategoryPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
        tabTitles = titles;
        fragmentManager = fm;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setClassifyBeans(List<StickerClassifyBean> classifyBeans) {
        this.classifyBeans = classifyBeans;
    }

    @Override
    public Fragment getItem(int position) {
        // setFragment must have been called before the pager asks for pages, because both branches
        // and the checks below dereference the parent fragment. Positions beyond the animation
        // list still get a page, with a null bean.
        StickerTabFragment fragment;
        if (animationBeans != null && animationBeans.size() > position) {
            fragment = StickerTabFragment.newInstance(categoryId, animationBeans.get(position), position, true);
            fragment.setParentFragment(this.fragment);

        } else {
            fragment = StickerTabFragment.newInstance(categoryId, null, position, true);
            fragment.setParentFragment(this.fragment);
        }

        // With a saved tab index, only the page at that index notifies the parent. For example, a
        // saved index of 2 makes page 2 notify, and if no page has been initialized yet that page
        // is also given selected index 0. Without a saved index (a negative value), page 0
        // notifies instead.
        if (this.fragment.getCurrentTabIndex() >= 0) {//已保存index
            if (this.fragment.getCurrentTabIndex() == position) {
                this.fragment.notifyAfterLoad();
                if (!initialized) {
                    fragment.setSelectedIndex(0);
                }
                initialized = true;
            }
        } else {
            if (position == 0) {//第一个选中
                this.fragment.notifyAfterLoad();
                initialized = true;
            }
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // True only inside resetFragments or removeFragments while notifyDataSetChanged runs, so
        // the pager treats every existing page as gone and asks for new ones.
        if (resetting) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Logger2.i("mtest", "instantiateItem  position: " + position, new Object[0]);
        return super.instantiateItem(container, position);
    }

    public void setFragment(StickerClassifyFragment fragment) {
        this.fragment = fragment;
    }

    public void resetFragments() {
        // Removes every fragment the manager holds and runs the transaction at once with
        // executePendingTransactions. This way the removal has finished before
        // notifyDataSetChanged makes the pager request fresh pages.
        resetting = true;
        FragmentTransaction mCurTransaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            mCurTransaction.remove(fragment);
        }
        mCurTransaction.commit();
        fragmentManager.executePendingTransactions();
        notifyDataSetChanged();
        resetting = false;
    }

    public StickerAnimationClassifyBean getAnimationBean(int position) {
        // Returns null for positions at or past the end of the animation list; setCategory must
        // have supplied a list first.
        if (position < animationBeans.size()) {
            return animationBeans.get(position);
        }
        return null;
    }

    public void setTabListener(StickerHelper listener) {
        this.tabListener = listener;
    }

    public void setCategory(String categoryId, List<StickerAnimationClassifyBean> animationBeans) {
        // Only stores the values. Pages built afterwards use them, and pages that already exist
        // are rebuilt only through a reset.
        this.categoryId = categoryId;
        this.animationBeans = animationBeans;
    }

    public View getTabView(Context context, int position) {
        // Inflates a tab whose title comes from the constructor's list. If the classify bean at
        // the same position has a non-empty flag, that flag is loaded into the icon; otherwise the
        // icon is hidden. setClassifyBeans must have been given at least as many beans as there
        // are titles.
        View view=LayoutInflater.from(context).inflate(R.layout.tab_item,null);
        TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
        tvTitle.setText(tabTitles.get(position));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tvTitle.getLayoutParams();

        ImageView iv = (ImageView)view.findViewById(R.id.iv);
        String flag = classifyBeans.get(position).getFlag();
        if (TextUtils.isEmpty(flag)){
            iv.setVisibility(View.GONE);
        }else {
            iv.setVisibility(View.VISIBLE);

            ImageLoader.loadImage(context,flag,iv);
        }
        return view;
    }


    public void removeFragments(List<StickerTabFragment> fguList) {
        // Null or empty lists do nothing. Otherwise the listed fragments are removed and the
        // removal runs synchronously, then the pager is told to drop its pages while the resetting
        // flag is set.
        if (fguList != null && fguList.size() > 0) {
            resetting = true;
            for (int i=0; i<fguList.size(); i++) {
                FragmentTransaction mCurTransaction = fragmentManager.beginTransaction();
                for (Fragment fragment : fguList) {
                    mCurTransaction.remove(fragment);
                }
                mCurTransaction.commit();
                fragmentManager.executePendingTransactions();
            }
            notifyDataSetChanged();
            resetting = false;
        }
    }
}
