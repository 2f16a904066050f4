/*
 * Singleton that keeps the stack of open pops, with the top at the end of popStack, plus allPops,
 * which lists every pop added since the last full clear. RecyclerPop.show pushes pops through
 * addPop, and the dismiss paths pop them through popTop. The clear methods tear the stack down by
 * dismissing pops, and several of them also tell PopManager to clear. A main-thread Handler lets a
 * full clear be posted with postClearRunnable. Showing a pop calls clearHandler, which cancels any
 * clear still pending.
 */
package com.media.editor.pop;

import android.os.Handler;
import android.os.Looper;

import com.badlogic.utils.Logger2;
import com.media.editor.pop.above.PopManager;

import java.util.LinkedList;
import java.util.List;

public class EditPopManager {


    /**
     * The last element is the top pop; RecyclerPop reads the pop below it by indexing from the
     * size.
     */
    private List<BasePop> popStack;


    private Handler handler;

    private List<BasePop> allPops;

    private Runnable clearRunnable;


    private OnEditPopListener listener;

    private static EditPopManager instance;

    private EditPopManager() {
        // Bound to the main looper, so a posted clear runs on the UI thread whichever thread calls
        // postClearRunnable.
        handler = new Handler(Looper.getMainLooper());
        popStack = new LinkedList<>();
        allPops = new LinkedList<>();
        clearRunnable = new ClearPopsRunnable(this);
    }

    /**
     * Created on the first call and reused after that.
     */
    public static EditPopManager getInstance() {
        if (instance == null) {
            instance = new EditPopManager();
        }

        return instance;
    }

    public void addPop(BasePop pop) {


        if (pop != null) {
            // A pop is recorded in both lists; popTop later removes it from popStack only.
            popStack.add(pop);
            allPops.add(pop);
            if (listener != null) {
                pop.setOnEditPopListener(listener);
            }

        }
    }

    public void postClearRunnable() {
        Logger2.i("devLayout", "EditPopManager-addHandler-01->");
        // Drops any earlier pending clear so that only one is queued at a time.
        handler.removeCallbacksAndMessages(null);
        handler.post(clearRunnable);
    }


    public void clear(){
        Logger2.i("devLayout", "EditPopManager-clear-01->");
        // Empties allPops first, then PopManager, then the stack; clearAll below runs the same
        // steps.
        allPops.clear();
        PopManager.getInstance().clearPops();
        dismissTopAndClear();
    }

    /**
     * 只剩一个
     */
    public void clearAllButFirst() {
        Logger2.i("devLayout", "EditPopManager-clearAllButsFirstWithNoAnima____-01->");
        if(popStack.size() > 0){
            // Takes the top pop off, dismisses every other pop at once, then puts the top back as
            // the only entry.
            BasePop firstPop = popStack.remove(popStack.size() - 1);
            while (popStack.size() > 0) {
                // For an added pop, dismissImmediately removes the top entry through popTop, so
                // the stack shrinks on each pass.
                popStack.get(popStack.size() - 1).dismissImmediately();
            }

            popStack.clear();
            popStack.add(firstPop);
        }
    }

    public void clearAll(){
        Logger2.i("devLayout", "EditPopManager-clearAll-01->");
        allPops.clear();
        PopManager.getInstance().clearPops();
        dismissTopAndClear();
    }

    /**
     * Cancels a clear posted by postClearRunnable that has not run yet; RecyclerPop.show calls it.
     */
    public void clearHandler(){
        Logger2.i("devLayout", "EditPopManager-clearHandler-01->");
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 全部消失
     */
    public void clearRunnableDo() {
        Logger2.i("devLayout", "EditPopManager-clearRunnableDo-01->");
        if(popStack.size() > 0){
            // The stack is emptied before any pop is dismissed, so the popTop calls made inside
            // dismissImmediately and dismiss2 find nothing to remove.
            BasePop firstPop = popStack.remove(popStack.size() - 1);
            List<BasePop> rest = new LinkedList<>(popStack);
            popStack.clear();
            for(BasePop pop : rest){
                pop.dismissImmediately();
            }

            // With the stack empty, a RecyclerPop that is still added takes the empty-stack branch
            // of dismiss2: an animated exit that removes its root view and makes the page visible
            // again.
            firstPop.dismiss2();
        }
        popStack.clear();
        PopManager.getInstance().clearPops();
    }

    /**
     * 全部消失
     */
    public void clearTrue() {
        Logger2.i("devLayout", "EditPopManager-clearTrue-01->");
        // Same loop as clearAllButFirst, but nothing is kept and PopManager is cleared as well.
        while (popStack.size() > 0) {
            popStack.get(popStack.size() - 1).dismissImmediately();
        }

        popStack.clear();
        PopManager.getInstance().clearPops();
    }


    public BasePop peekTop() {
        if (popStack.size() > 0) {
            // Returns null when the stack is empty.
            return popStack.get(popStack.size() - 1);
        }

        return null;
    }


    /**
     * Returns the live list, not a copy, so changes made through it alter the stack.
     */
    public List<BasePop> getStack() {
        return this.popStack;
    }

    public List<BasePop> getAllPops() {
        return allPops;
    }


    public void popTop() {
        // Does nothing on an empty stack; it removes from popStack only, so allPops keeps the pop.
        if (popStack.size() > 0) {
            popStack.remove(popStack.size() - 1);
        }
    }

    public void setPopListener(OnEditPopListener listener) {
        this.listener = listener;
        // Only pops already on the stack get the listener here; pops added later get it in addPop.
        for (BasePop pop : popStack) {
            pop.setOnEditPopListener(this.listener);
        }
    }

    public void dismissTopAndClear() {
        Logger2.i("devLayout", "EditPopManager-addHandler-01->");
        if(popStack.size() > 0){
            BasePop topPop = popStack.remove(popStack.size() - 1);
            topPop.dismissImmediately();
            while (popStack.size() > 0) {
                popStack.get(popStack.size() - 1).dismissImmediately();
            }

            popStack.clear();
            // The removed top pop is handed to PositionHelper as its animation pop after the stack
            // is emptied.
            PositionHelper.getInstance().setAnimaPop(topPop);
        }
    }

}
