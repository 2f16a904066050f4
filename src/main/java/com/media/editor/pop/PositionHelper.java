/*
 * Manages pop menus: a stack of BasePop instances, an animation container that hosts a pop's root
 * view while it animates, and a main-thread Handler for deferred work. setAnimaPop puts one pop in
 * the container and posts ClearAnimaCacheTask. When that task runs with animaPending still true,
 * it starts the first pop's animated dismissal and shows the page view, and EnterEndTask then
 * resets everything through clearAll. Static builders create translate animation sets, and
 * runLayoutAnimation plays one across a RecyclerView's children. The containers and page view must
 * be set before the methods that use them.
 */
package com.media.editor.pop;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;
import com.media.editor.view.BottomMainEditBar;

import java.util.LinkedList;
import java.util.List;

public class PositionHelper {

    /**
     * Lazily created shared instance; the public constructor still allows separate instances, each
     * with its own stack and handler.
     */
    private static PositionHelper instance;
    /**
     * Target of setPageVisible and resetView, which both need it to be set first.
     */
    private BottomMainEditBar pageView;

    public static PositionHelper getInstance() {
        if (instance == null) {
            instance = new PositionHelper();
        }
        return instance;
    }


    /**向上平移; 自下而上进入*/
    public static AnimationSet createSlideUpIn(){
        // Slides up into place: Y starts one own height below (1.0 relative to self) and reaches 0
        // over 260 ms, decelerating. Fill before and after hold the start position until the
        // animation begins and the end position afterwards.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,0.0f);
        translate.setDuration(260);
        translate.setStartOffset(0);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translate);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(260);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);

        return animationSet;
    }


    /**弹跳的动画效果; 缓冲的效果; */
    public static AnimationSet createBounceIn(){
        // Three Y translations configured back to back. The first runs from one height below to 0
        // over 0–300 ms with overshoot, the second from -0.1 to 0.1 of the height over 300–350 ms,
        // and the third from 0.1 back to 0 over 350–400 ms. The set's 400 ms matches the end of
        // the last step.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,0.0f);
        translate.setDuration(300);
        translate.setInterpolator(new OvershootInterpolator());
        translate.setStartOffset(0);


        TranslateAnimation translate2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF,0.1f);
        translate2.setStartOffset(300);
        translate2.setInterpolator(new DecelerateInterpolator());
        translate2.setDuration(50);


        TranslateAnimation translate3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF,0f);
        translate3.setStartOffset(350);
        translate3.setInterpolator(new DecelerateInterpolator());
        translate3.setDuration(50);


        animationSet.addAnimation(translate);
        animationSet.addAnimation(translate2);
        animationSet.addAnimation(translate3);
        animationSet.setDuration(400);

        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);

        return animationSet;
    }


    /**从左往右的动画效果; 缓冲的效果; */
    public static AnimationSet createSlideInFromLeft(){
        // Horizontal counterpart of the bounce: X moves from one width to the left to 0.1 right
        // over 300 ms, then from 0.1 to -0.1, then from -0.1 to 0, 50 ms each. Unlike the other
        // builders, it sets no fill flags.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,-1.0f,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f);
        translate.setDuration(300);
        translate.setInterpolator(new DecelerateInterpolator());
        translate.setStartOffset(0);


        TranslateAnimation translate2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.1f,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f);
        translate2.setStartOffset(300);
        translate2.setInterpolator(new DecelerateInterpolator());
        translate2.setDuration(50);


        TranslateAnimation translate3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,-0.1f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0f);
        translate3.setStartOffset(350);
        translate3.setInterpolator(new DecelerateInterpolator());
        translate3.setDuration(50);

        animationSet.addAnimation(translate);
        animationSet.addAnimation(translate2);
        animationSet.addAnimation(translate3);
        animationSet.setDuration(400);

        return animationSet;
    }


    /**由上而下进入的动画*/
    public static AnimationSet createSlideInFromTop(){
        // Enters from above: Y runs from -1.0 (one height up) to 0 over 260 ms, accelerating,
        // holding the start and end positions.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,0.0f);
        translate.setDuration(260);
        translate.setStartOffset(0);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translate);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setDuration(260);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);

        return animationSet;
    }


    /**由上往下的动画*/
    public static AnimationSet createSlideOutToBottom(){
        // Leaves downward: Y runs from 0 to one own height below over 260 ms, accelerating; fill
        // after keeps the view at the end position.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,1.0f);
        translate.setDuration(260);
        translate.setStartOffset(0);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translate);
        animationSet.setDuration(260);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);

        animationSet.setInterpolator(new AccelerateInterpolator());
        return animationSet;
    }


    /** 向上移出的动画 */
    public static AnimationSet createSlideOutToTop(){
        // Leaves upward: Y runs from 0 to -1.0 over 260 ms, decelerating, and holds the end
        // position.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,-1.0f);
        translate.setDuration(260);
        translate.setStartOffset(0);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translate);
        animationSet.setDuration(260);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);

        animationSet.setInterpolator(new DecelerateInterpolator());
        return animationSet;
    }


    /**弹跳的退出效果; 缓冲的效果; */
    public static AnimationSet createBounceOut(){
        // Bounce exit: Y moves to -1.1 (10% past one height up) over the first 300 ms, back to
        // -0.9 over the next 50 ms, and settles at -1.0 in the last 50 ms.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,-1.1f);
        translate.setDuration(300);
        translate.setInterpolator(new DecelerateInterpolator());
        translate.setStartOffset(0);


        TranslateAnimation translate2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.1f, Animation.RELATIVE_TO_SELF,-0.9f);
        translate2.setStartOffset(300);
        translate2.setInterpolator(new DecelerateInterpolator());
        translate2.setDuration(50);


        TranslateAnimation translate3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.9f, Animation.RELATIVE_TO_SELF,-1f);
        translate3.setStartOffset(350);
        translate3.setInterpolator(new DecelerateInterpolator());
        translate3.setDuration(50);

        animationSet.addAnimation(translate);
        animationSet.addAnimation(translate2);
        animationSet.addAnimation(translate3);
        animationSet.setDuration(400);

        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);

        return animationSet;
    }


    /**
     * Containers supplied by the page. setAnimaPop empties and refills animaContainer, and
     * clearAll empties it.
     */
    private ViewGroup parentContainer;
    private ViewGroup animaContainer;

    private ViewGroup contentContainer;

    /**
     * Pops in stack order: the last element is the top, which getTopPop returns, while
     * runEnterAnimation and runExitAnimation act on index 0.
     */
    private List<BasePop> popStack = new LinkedList<>();
    /**
     * Bound to the main looper, so posted tasks run on the UI thread. Each
     * removeCallbacksAndMessages(null) here cancels all pending work on it, not only
     * clearAnimaTask.
     */
    private Handler handler;
    private Runnable clearAnimaTask;

    public PositionHelper(){
        handler = new Handler(Looper.getMainLooper());
        clearAnimaTask = new ClearAnimaCacheTask(this);
    }

    public void setPageView(BottomMainEditBar pageView) {
        this.pageView = pageView;
    }

    public void setParentContainer(ViewGroup parentContainer) {
        this.parentContainer = parentContainer;
    }

    public void setAnimaContainer(ViewGroup animaContainer) {
        this.animaContainer = animaContainer;
    }


    /**
     * Returns the live list, so changes made by callers affect the helper's stack directly.
     */
    public List<BasePop> getPopStack() {
        return popStack;
    }

    public void setContentContainer(ViewGroup contentContainer) {
        this.contentContainer = contentContainer;
    }

    /**
     * Null when the stack is empty.
     */
    public BasePop getTopPop() {
        BasePop popInstance = null;
        if(popStack.size() >0){
            popInstance = popStack.get(popStack.size() -1);
        }
        return popInstance;
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public void resetView() {
        pageView.resetAlpha();
    }

    public ViewGroup getAnimaContainer() {
        return animaContainer;
    }

    public ViewGroup getParentContainer() {
        return parentContainer;
    }



    /**
     * Starts the animated dismissal of the pop at index 0, which must be a RecyclerPop;
     * EnterEndTask resets the helper when it finishes. An empty stack or another pop type throws
     * inside the try and is only printed.
     */
    public void runEnterAnimation(){
        EnterEndTask endTask = new EnterEndTask(this);
        try {
            ((RecyclerPop) popStack.get(0)).dismissAnimated(endTask);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as runEnterAnimation, but calls hideAnimated, and ExitEndTask resets the helper at the
     * end.
     */
    public void runExitAnimation(){
        ExitEndTask endTask = new ExitEndTask(this);
        try {
            ((RecyclerPop) popStack.get(0)).hideAnimated(endTask);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * true starts the show animation and marks the bar visible; false only starts the dismissal.
     */
    public void setPageVisible(boolean visible){
        if (visible){
            pageView.startShow();
            pageView.setBarVisible(true);
        }else{
            pageView.startDismiss();
        }
    }

    /**
     * Full reset: cancels handler work, drops the pending flag, empties the stack and removes
     * every view from animaContainer, which must be set.
     */
    public void clearAll(){
        Logger2.i("popLayout", "PositionHelper-animaEndClear-01->");
        handler.removeCallbacksAndMessages(null);
        animaPending = false;
        popStack.clear();
        animaContainer.removeAllViews();
    }

    /**
     * Set by scheduleClearTask and cleared only by clearAll or clearHandler. clearAnimaCacheView
     * does nothing while it is false.
     */
    boolean animaPending = false;
    /**
     * Called by the posted task: if a run is still pending, it cancels other handler work, starts
     * the enter animation and shows the page through the shared instance.
     */
    public void clearAnimaCacheView(){
        Logger2.i("popLayout", "PositionHelper-clearAnimaCacheViewDo-01-clearAnimaCacheViewDo_mark->" + animaPending);
        if(!animaPending) return;

        handler.removeCallbacksAndMessages(null);
        runEnterAnimation();

        PositionHelper.getInstance().setPageVisible(true);
    }

    /**
     * Makes pop the only stacked pop and the only child of animaContainer. Its root view is
     * detached from any previous parent first, because a view can have only one parent. It then
     * schedules the clear task. pop must be non-null, since addView dereferences it.
     */
    public void setAnimaPop(BasePop pop){
        Logger2.i("popLayout", "PositionHelper-setAnimaCacheView-01->");
        popStack.clear();
        animaContainer.removeAllViews();
        popStack.add(pop);
        if( pop != null && pop.rootView !=null && pop.rootView.getParent() != null){
            ((ViewGroup) pop.rootView.getParent()).removeView(pop.rootView);
        }
        animaContainer.addView(pop.rootView);
        scheduleClearTask();
    }

    /**
     * Replaces any pending work with one posted run of clearAnimaTask, then sets animaPending.
     * When this is called on the main thread, the post runs on a later loop turn, so the flag is
     * already true when the task checks it.
     */
    public void scheduleClearTask(){
        Logger2.i("popLayout", "PositionHelper-addHandler-01->");
        handler.removeCallbacksAndMessages(null);
        handler.post(clearAnimaTask);
        animaPending = true;
    }

    /**
     * Cancels a scheduled clear task and clears the flag, so a later clearAnimaCacheView call
     * returns early.
     */
    public void clearHandler(){
        Logger2.i("popLayout", "PositionHelper-clearHandler-01->");
        handler.removeCallbacksAndMessages(null);
        animaPending = false;
    }

    /**
     * Overloads pass null for endAction and extraEndAction.
     */
    public static void runLayoutAnimation(RecyclerView recyclerView, Animation animation, boolean reverse) {
        runLayoutAnimation(recyclerView, animation, reverse, null);
    }

    public static void runLayoutAnimation(RecyclerView recyclerView, Animation animation, boolean reverse, Runnable endAction) {
        runLayoutAnimation(recyclerView, animation, reverse, endAction, null);
    }

    /**
     * Plays animation on each child of recyclerView through a LayoutAnimationController, so the
     * RecyclerView must have an adapter. The 0.1 delay is a fraction of the animation's duration:
     * a 260 ms animation starts children 26 ms apart. reverse starts from the last child.
     */
    public static void runLayoutAnimation(RecyclerView recyclerView, Animation animation, boolean reverse, Runnable endAction, Runnable extraEndAction) {
        //载入动画效果，生成动画对象
        LayoutAnimationController controller = new LayoutAnimationController(animation);

        //设置控件显示间隔时间
        controller.setDelay(0.1f);

        //设置控件显示顺序
        controller.setOrder(reverse ? LayoutAnimationController.ORDER_REVERSE : LayoutAnimationController.ORDER_NORMAL);

        //为RecyclerView设置动画效果
        recyclerView.setLayoutAnimation(controller);

        // A full data change makes the RecyclerView lay its children out again, and the scheduled
        // layout animation runs on that pass.
        recyclerView.getAdapter().notifyDataSetChanged();

        recyclerView.scheduleLayoutAnimation();

        // The listener is attached only when endAction is given, so extraEndAction alone never
        // runs.
        if (endAction != null) {
            recyclerView.setLayoutAnimationListener(new LayoutAnimationCallback(endAction, extraEndAction));
        }
    }
}
