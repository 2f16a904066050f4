/*
 * Base pop that shows a horizontal RecyclerView of items with a back button, all inflated from
 * pop_layout. show adds the root view to PositionHelper's parent container, pushes the pop onto
 * the EditPopManager stack and picks animations by stack depth, hiding the pop below. The back
 * button calls dismiss2, which pops this pop again and replays the exit animation on the new top.
 * Item clicks flow from PopAdapter to onItemSelected and then to onItemClick. The added flag stops
 * show, dismiss2 and dismissImmediately from pushing, popping or removing the view twice.
 */
package com.media.editor.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ScreenUtils;

import java.util.HashMap;


/**
 * 带有RecyclerView的3级菜单的基类
 * <p>
 * 3级菜单和4级菜单的列表
 */

public abstract class RecyclerPop extends BasePop implements View.OnClickListener {

    public PopAdapter adapter;

    protected ImageView backButton;

    public RecyclerView recyclerView;

    private boolean added;

    public LinearLayoutManager layoutManager;

    public RecyclerPop(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.pop_layout, null);
        this.rootView.setBackgroundColor(Color.TRANSPARENT);

        this.rootView.setBackgroundColor(Color.parseColor("#1f1f1f"));


        backButton = rootView.findViewById(R.id.ivPopBack);
        recyclerView = rootView.findViewById(R.id.rvPop);
        backButton.setOnClickListener(this);
        // Mirrors the back arrow horizontally for Persian, a right-to-left language.
        if(LanguageUtil.isPersian()){
            backButton.setScaleX(-1);
        }

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // createAdapter can be overridden, but it runs inside this constructor, before any
        // subclass field initialisers have run.
        adapter = createAdapter();
        adapter.setAutoWidth(false);
        adapter.setOnItemClickListener(view -> {
            // Looks up the clicked row's adapter position; NO_POSITION, as for a view being
            // removed, is ignored.
            int position = recyclerView.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) return;
            Logger2.i("dev02", "LayoutPop-instance-getName->" +this.getClass().getName());
            // onItemSelected runs before onItemClick, so a subclass sees the selection first.
            onItemSelected(position);
            onItemClick(position, view);
        });

        // Adds 40 dp of side padding, converted with the application context's density.
        adapter.setSidePadding(ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 40));

        recyclerView.setAdapter(adapter);
    }
    /**
     * Scrolls only when the position falls inside the item list; with 5 items, 4 scrolls, while 5
     * or -1 is ignored.
     */
    public void scrollToPosition(int postion){
        if(adapter != null){
            if(adapter.beans != null && adapter.beans.size() != 0){
                if (postion >= 0 && adapter.beans.size() > postion) {
                    recyclerView.scrollToPosition(postion);
                }
            }

        }
    }

    public abstract void setupViews();

    public abstract void setupData();

    @Override
    public void show() {
        // A pop with a selected index publishes it as EditFragment's current tool and refreshes
        // the tutorial guide, even when the pop is already added.
        if (getSelectedIndex() != -1) {
            EditFragment.currentToolId = getSelectedIndex();
            EditFragment.refreshTutorialGuide(true);
        }
        Logger2.i("devLayout", "LayoutPop-show-01-show->" + added);
        // Pops that are already added, such as the new top after a back press, skip the rest of
        // this method.
        if (!added) {
            // Cancels clears still pending on both handlers, such as one posted by
            // postClearRunnable, so that it cannot tear down the pop being shown.
            EditPopManager.getInstance().clearHandler();
            PositionHelper.getInstance().clearHandler();

            //入栈,并根据具体情况显示出来
            PositionHelper.getInstance().getParentContainer().addView(this.rootView);
            // Runs after addView because a root inflated with no parent has no LayoutParams until
            // the container supplies them.
            adjustWidth();

            EditPopManager.getInstance().addPop(this);
            added = true;
            // The size after the push picks the case: 1 for a first pop, 2 or 3 for pops stacked
            // above it. Larger stacks get no animation.
            int popListSize = EditPopManager.getInstance().getStack().size();
            Logger2.i("dev02", "LayoutPop-show-popListSize->" + popListSize);
            if (popListSize == 1) {
                //如果是一级pop,判断History中是否有pop,有的话，再判断两个pop是不是同一个类型
                boolean isHistoryReplaceEntrance = false;
                // PositionHelper keeps a history stack of its own; when it is empty, this pop
                // enters and the page is hidden.
                if (PositionHelper.getInstance().getPopStack().size() <= 0) {
                    enterAnimation();
                    PositionHelper.getInstance().setPageVisible(false);
                } else {
                    // If getTopPop returns null, the exception is caught and the flag stays false,
                    // so the else branch runs the animations.
                    try {
                        String lastPopName = PositionHelper.getInstance().getTopPop().getClass().getName();
                        String currentPopName = this.getClass().getName();
                        Logger2.i("dev02", "LayoutPop-show-className_last->" + lastPopName);
                        isHistoryReplaceEntrance = currentPopName.equals(lastPopName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // When this pop has the same class as the history top, the history is cleared
                    // and reset without an enter animation.
                    if (isHistoryReplaceEntrance) {
                        PositionHelper.getInstance().clearAll();
                        PositionHelper.getInstance().resetView();
                    } else {
                        enterAnimation();
                        PositionHelper.getInstance().runExitAnimation();
                        PositionHelper.getInstance().resetView();
                    }
                }

            } else if (popListSize == 2) {
                enterAnimation();
                //3级执行退出动画，销毁二级
                try {
                    RemoveGivenViewRunnable removeRootViewRunnable = null;

                    // Only a pop whose level is not sanji removes the lower pop's view after it
                    // hides. A sanji pop passes null, so the lower view stays in the container.
                    if (level != LevelType.sanji) {
                        BasePop last = EditPopManager.getInstance().getStack().get(popListSize - 2);
                        if (last instanceof RecyclerPop) {
                            View lastView = ((RecyclerPop) last).getRootView();
                            if (lastView != null) {
                                removeRootViewRunnable = new RemoveGivenViewRunnable(this, lastView);
                            }
                        }
                    }
                    // Index size - 2 is the pop just below this one; with a size of 2, that is
                    // index 0.
                    EditPopManager.getInstance().getStack().get(popListSize - 2).hideAnimated(removeRootViewRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (popListSize == 3) { //4级执行

                enterAnimation();
                try {
                    // With three pops, the middle one hides and is passed ClearLowerPopsRunnable
                    // as its follow-up, which trims the stack through clearAllButFirst.
                    EditPopManager.getInstance().getStack().get(popListSize - 2).hideAnimated(new ClearLowerPopsRunnable(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Hook called after a back press has dismissed this pop and re-shown the new top; it is empty
     * here.
     */
    protected void onDismissed() {

    }


    @Override
    public void enterAnimation() {
        // Alpha is restored to 1 because hideAnimated leaves the view transparent.
        rootView.setAlpha(1f);
        backButton.clearAnimation();
        backButton.startAnimation(PositionHelper.createSlideUpIn());
        PositionHelper.runLayoutAnimation(
                recyclerView,
                PositionHelper.createSlideUpIn(),
                false);
    }

    @Override
    public void exitAnimation() {
        // Also restores alpha, for a pop that comes back into view when dismiss2 removes the pop
        // above it.
        rootView.setAlpha(1f);
        backButton.clearAnimation();
        backButton.startAnimation(PositionHelper.createSlideInFromTop());
        PositionHelper.runLayoutAnimation(
                recyclerView,
                PositionHelper.createSlideInFromTop(),
                false);
    }


    protected void onItemClick(int position, View view) {
    }

    protected abstract void onItemSelected(int position);

    /**
     * -1 means there is no tool index, and show and the dismiss methods then leave EditFragment
     * alone.
     */
    protected int getSelectedIndex() {
        return -1;
    }

    /**
     * 设置宽度
     */
    public void adjustWidth() {
        // Reads the parameters supplied when the view was added; the width becomes the screen
        // width and the height becomes 63 dp.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        Logger2.i("Sam", "adjustWidth" + layoutParams.width, new Object[0]);
        layoutParams.width = ScreenUtils.getScreenWidth(context);

        layoutParams.height = ScreenUtils.dp2pxApp(63);

    }

    public PopAdapter createAdapter() {
        return new PopAdapter(context);
    }

    public View getRootView() {
        return rootView;
    }

    public boolean isAdded() {
        return added;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivPopBack) {

            // A back press on a KeyFrameThirdLevelPop first reports a close event, unless
            // MediaApplication.isOverSea() is true.
            if(this instanceof KeyFrameThirdLevelPop){
              if(context != null ){
                  if(!MediaApplication.isOverSea()){
                      HashMap<String,String> map = new HashMap<String,String>();
                      map.put("type", "1");
                      AnalyticsHelper.reportEventWithParams(context, "qhme_video_edit_key_close", map);
                  }
              }
            }
            // dismiss2 pops this pop, so peekTop then finds the pop below it. Showing that pop
            // again only refreshes its tool index, because it is still added.
            dismiss2();

            BasePop topPop = EditPopManager.getInstance().peekTop();
            if (topPop != null) {
                topPop.show();
            }
            onDismissed();
        }
    }

    //执行完成动画，并执行后续的动画或操作
    @Override
    public void hideAnimated(Runnable runnable) {
        // The root becomes transparent at once. HideAlphaRunnable, which sets alpha to 0 again, is
        // passed to runLayoutAnimation together with the caller's runnable.
        rootView.setAlpha(0f);
        backButton.clearAnimation();
        backButton.startAnimation(PositionHelper.createSlideOutToTop());
        HideAlphaRunnable hideAlphaRunnable = new HideAlphaRunnable(this);
        PositionHelper.runLayoutAnimation(
                recyclerView,
                PositionHelper.createSlideOutToTop(),
                false, runnable, hideAlphaRunnable);
    }


    //执行完成动画，并执行后续的动画或操作
    @Override
    public void dismissAnimated(Runnable runnable) {
        // Unlike hideAnimated, this leaves alpha unchanged here. ResetAlphaRunnable, which sets
        // alpha to 0, goes to runLayoutAnimation together with the caller's runnable.
        backButton.clearAnimation();
        backButton.startAnimation(PositionHelper.createSlideOutToBottom());
        ResetAlphaRunnable resetAlphaRunnable = new ResetAlphaRunnable(this);
        PositionHelper.runLayoutAnimation(
                recyclerView,
                PositionHelper.createSlideOutToBottom(),
                false, runnable, resetAlphaRunnable);
    }


    @Override
    public void dismissImmediately() {
        Logger2.i("devLayout", "LayoutPop-dismissImmediately-01-hasAdd->" + this.added);
        // Clears EditFragment's current tool only for pops that publish an index.
        if (getSelectedIndex() != -1) {
            EditFragment.currentToolId = -1;
            EditFragment.refreshTutorialGuide(true);
        }
        // The view is removed and popTop is called only while the pop is added, so a second call
        // does nothing. popTop removes the current top entry of the stack.
        if (added) {
            PositionHelper.getInstance().getParentContainer().removeView(rootView);
            EditPopManager.getInstance().popTop();
            added = false;
        }
    }

    public String getItemAt(String[] data, int position) {
        return (position >= 0 && position < data.length) ? data[position] : "";
    }

    @Override
    public void dismiss2() {
        Logger2.i("devLayout", "LayoutPop-dismiss-01-hasAdd->" + added);
        if (getSelectedIndex() != -1) {
            EditFragment.currentToolId = -1;
            EditFragment.refreshTutorialGuide(true);
        }
        // When the pop is not added, nothing is popped or animated.
        if (added) {
            EditPopManager.getInstance().popTop();
            added = false;
            int popListSize = EditPopManager.getInstance().getStack().size();
            Logger2.i("dev02", "LayoutPop-dismiss-popListSize->" + popListSize);
            // An empty stack means the last pop is gone, so its root view is removed by the exit
            // follow-up and the page is shown again.
            if (popListSize == 0) {
                dismissAnimated(new RemoveRootViewRunnable(RecyclerPop.this));
                PositionHelper.getInstance().setPageVisible(true);
            } else if (popListSize > 0) {
                // Otherwise, only this pop's view is removed, and the new top replays
                // exitAnimation, which restores the alpha that hideAnimated set to 0.
                dismissAnimated(new RemovePopViewRunnable(RecyclerPop.this));
                try {
                    BasePop basePop = EditPopManager.getInstance().getStack().get(popListSize - 1);
                    basePop.exitAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }
    }
}
