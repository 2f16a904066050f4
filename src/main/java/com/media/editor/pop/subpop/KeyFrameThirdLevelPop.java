/*
 * Shows a third-level bar of four key-frame actions (a blank placeholder, previous, add or delete
 * frame, and next) and turns taps into calls on OnKeyFramePopListener. initItems fills fixed slots
 * 0 to 3. The setters after it edit slots 1, 2 and 3 in place, and each first checks that exactly
 * four items exist. The operate flag decides whether slot 2 shows the add or the delete entry, and
 * it is passed back when that slot is tapped. The shown flag is raised by show and lowered by
 * onDismissed, or by a delayed runnable after dismissImmediately; both dismiss paths report
 * onClosed.
 */
package com.media.editor.pop.subpop;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.media.editor.R;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditBarPop;
import com.media.editor.pop.PopAdapter;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.data.PIPVideoSticker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KeyFrameThirdLevelPop extends RecyclerPop {
    /**
     * True while slot 2 offers adding a frame and false while it offers deleting one; it starts
     * true to match what initItems builds.
     */
    private boolean operate = true;
    private List<OpraBean> items = new ArrayList<>();
    private PIPVideoSticker sticker;
    private OnKeyFramePopListener keyFrameListener;
    /**
     * Read through isShown; left package-private so ResetFlagRunnable can clear it.
     */
    boolean shown;

    public KeyFrameThirdLevelPop(Context context) {
        super(context);
        initItems();
        adapter.setFillWidth(items.size(), true);
        adapter.setBeans(items);
        backButton.setImageResource(R.drawable.videoedit_common_function_back_back);
        level = BasePop.LevelType.sanji;
    }

    private void initItems() {
        items = new ArrayList<>();
        OpraBean bean = new OpraBean();
        // Slot 0's label matches no branch in onItemSelected, so tapping it calls nothing.
        bean.setLabel("placeholder");
        items.add(bean);

        bean = new OpraBean();
        bean.setLabel(OnKeyFramePopListener.EDIT_TYPE.PREV.getName());
        bean.setCode(R.drawable.videoedit_function_keys_previous);
        items.add(bean);

        bean = new OpraBean();
        bean.setLabel(OnKeyFramePopListener.EDIT_TYPE.OPERATE.getName());
        bean.setCode(R.drawable.videoedit_function_keys);
        items.add(bean);

        bean = new OpraBean();
        bean.setLabel(OnKeyFramePopListener.EDIT_TYPE.NEXT.getName());
        bean.setCode(R.drawable.videoedit_function_keys_next);
        items.add(bean);
    }

    /**
     * Enables or disables the next entry in slot 3 and redraws only that slot; it does nothing
     * unless the list holds its four slots.
     */
    public void setNextSelected(boolean selected) {
        if (items == null || items.size() != 4) {
            return;
        }
        items.get(3).setEnabled(selected);
        if (adapter != null) {
            adapter.notifyItemChanged(3);
        }
    }

    /**
     * Works like setNextSelected, but for the previous entry in slot 1.
     */
    public void setPrevSelected(boolean selected) {
        if (items == null || items.size() != 4) {
            return;
        }
        items.get(1).setEnabled(selected);
        if (adapter != null) {
            adapter.notifyItemChanged(1);
        }
    }

    @Override
    public void show() {
        super.show();
        shown = true;
    }

    @Override
    public PopAdapter createAdapter() {
        return new EditBarPop(context);
    }

    @Override
    public void setupViews() {
    }

    @Override
    public void setupData() {
    }

    @Override
    protected void onDismissed() {
        shown = false;
        super.onDismissed();
        if (keyFrameListener == null) {
            return;
        }
        keyFrameListener.onClosed(KeyFrameThirdLevelPop.class);
    }

    public boolean isShown() {
        return shown;
    }

    public void setOnKeyFramePopListener(OnKeyFramePopListener listener) {
        keyFrameListener = listener;
    }

    /**
     * Swaps slot 2 between the add-frame and delete-frame entries. It returns at once when the
     * state is unchanged, so a first call with true does nothing. The replacement bean is new, so
     * it carries only the label, icon and grey color set here.
     */
    public void setOperate(boolean operate) {
        if (this.operate == operate) {
            return;
        }
        this.operate = operate;
        OpraBean bean = new OpraBean();
        if (operate) {
            bean.setLabel(OnKeyFramePopListener.EDIT_TYPE.OPERATE.getName());
            bean.setCode(R.drawable.videoedit_function_keys);
            bean.color = Color.parseColor("#9C9C9C");
        } else {
            bean.setLabel(AssetUtils.getString(R.string.delete_frame));
            bean.setCode(R.drawable.videoedit_function_keys_delete);
            bean.color = Color.parseColor("#9C9C9C");
        }
        if (items.size() == 4) {
            items.set(2, bean);
            if (adapter != null) {
                adapter.notifyItemChanged(2);
            }
        }
    }

    // Resets the pop's animation state shortly after an immediate dismissal.
    static class ResetFlagRunnable implements Runnable {
        /**
         * Held weakly so a pending post does not keep a discarded pop in memory; if the pop has
         * been collected, run does nothing.
         */
        WeakReference<KeyFrameThirdLevelPop> wr;

        ResetFlagRunnable(KeyFrameThirdLevelPop pop) {
            wr = new WeakReference<>(pop);
        }

        @Override
        public void run() {
            KeyFrameThirdLevelPop pop = wr.get();
            if (pop != null) {
                pop.shown = false;
            }
        }
    }

    @Override
    public void dismissImmediately() {
        // Posted before dismissing so that shown is cleared 200 ms later. The no-argument Handler
        // binds to the calling thread's Looper, so this must run on a thread that has one.
        new Handler().postDelayed(new ResetFlagRunnable(this), 200L);
        super.dismissImmediately();
        if (keyFrameListener == null) {
            return;
        }
        keyFrameListener.onClosed(KeyFrameThirdLevelPop.class);
    }

    @Override
    protected void onItemSelected(int position) {
        if (keyFrameListener == null) {
            return;
        }
        // Matches by label. Both the add-frame and the delete-frame labels go to onOperateToggled
        // with the current operate value, so true means the add entry was tapped.
        String type = items.get(position).getLabel();
        if (OnKeyFramePopListener.EDIT_TYPE.PREV.getName().equals(type)) {
            keyFrameListener.onPrev();
        } else if (OnKeyFramePopListener.EDIT_TYPE.OPERATE.getName().equals(type) || AssetUtils.getString(R.string.delete_frame).equals(type)) {
            keyFrameListener.onOperateToggled(operate);
        } else if (OnKeyFramePopListener.EDIT_TYPE.NEXT.getName().equals(type)) {
            keyFrameListener.next();
        }
    }

    public interface OnKeyFramePopListener {
        void onPrev();

        void next();

        void onOperateToggled(boolean add);

        void onClosed(Class clazz);

        enum EDIT_TYPE {
            /**
             * Each name is read from string resources once, when the enum is first loaded, while
             * onItemSelected looks up the delete label afresh on every tap.
             */
            PREV(AssetUtils.getString(R.string.last)),  //last
            OPERATE(AssetUtils.getString(R.string.add_frame)),//add_frame
            NEXT(AssetUtils.getString(R.string.next));  //next

            private String name;

            public String getName() {
                return name;
            }

            private EDIT_TYPE(String name) {
                this.name = name;
            }
        }
    }
}
