/*
 * Shows a panel that slides up from the bottom and lists recorded subtitle stickers; each row
 * shows the sticker's start time as mm:ss, an editable text field and a play button.
 * showWithStickers stores the sticker list and audio path, then either commits a fragment
 * transaction itself (fragmentMode) or hands the fragment to FragmentRouter; onViewCreated then
 * builds StickerAdapter over that list. Tapping a play button runs startPlayback, which prepares
 * one MediaPlayer over the whole audio file, seeks to the sticker's start and stops at its end
 * through PlayerListener. Edits are buffered per row in the adapter and reach the sticker objects
 * only through saveEdits. The static instance, playingPosition and the main-thread handler are
 * state that these parts share.
 */
package com.media.editor.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.base.BaseTransactionFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.material.audio.music_new.PlayState;
import com.media.editor.util.FileUtil;
import com.media.editor.view.ProgressWheel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Only one instance is kept, in instance. getInstance reuses it until releaseResources clears it,
 * and newlyCreated tells the caller whether the instance it got back is a fresh one.
 */
public class RecordEditDialogFragment extends BaseTransactionFragment implements BackPressHandler {
    public static RecordEditDialogFragment instance = null;
    protected Animation.AnimationListener dismissAnimationListener;
    Animation.AnimationListener animationListener;
    boolean viewCreated = true;

    /**
     * Two calls in a row return the same object, the first with newlyCreated true and the second
     * with it false; only releaseResources or onDestroy nulling instance makes the next call build
     * a new one.
     */
    public static RecordEditDialogFragment getInstance() {
        if (instance == null) {
            instance = new RecordEditDialogFragment();
            instance.newlyCreated = true;
        } else {
            instance.newlyCreated = false;
        }
        return instance;
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        Logger2.i("dbg02", "RecordEditDialogFragment-dealDestroy-01->");
        // Releasing the listener also pauses and releases its MediaPlayer, marks it abandoned so
        // late player callbacks are ignored, and resets the row's icon to the paused state.
        if (playerListener != null) {
            playerListener.release();
            playerListener = null;
        }
        // Dropping every pending callback on the main-thread handler cancels any queued
        // progressUpdater run, so nothing touches the rows after teardown.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Clearing the static reference makes the next getInstance call create a fresh fragment
        // instead of returning this one.
        instance = null;
    }

    /**
     * Releasing first stops the player and clears instance before the removal transaction is
     * committed.
     */
    final void destroyAndDismiss() {
        releaseResources();
        dismiss();
    }

    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    /**
     * Removes only the pending progressUpdater post and leaves other handler work in place.
     */
    public void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }

    public void startProgressUpdates() {
        // Removing before posting keeps at most one progressUpdater pending, even when the playing
        // state is applied several times in a row; the first run comes after 10 ms.
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 10);
    }

    public boolean newlyCreated = false;

    public void dismiss() {
        Logger2.i("dbg02", "PixelationFragment-dismiss-01->");
        // fragmentMode selects between direct FragmentManager transactions and the FragmentRouter
        // path; it must match the mode used when the panel was shown, because fragmentManager is
        // only set by show.
        if (fragmentMode) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            // The listener is stored in dismissAnimationListener so that onCreateAnimation
            // attaches it to the exit animation the framework requests for this removal.
            dismissAnimationListener = new DismissAnimationListener(this);
            // When the fragment is not attached, the transaction is never committed and only the
            // listener assignment takes effect.
            if (isAdded()) {
                transaction.remove(this);
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where a plain commit would throw.
                transaction.commitAllowingStateLoss();
            }
        } else {
            FragmentRouter.addFragment(this);
        }
    }

    /**
     * Defaults to false, so the FragmentRouter path is used unless a caller switches it on before
     * showing.
     */
    public boolean fragmentMode = false;
    FragmentManager fragmentManager = null;
    /**
     * Bound to the main looper, so progressUpdater and every UI update it triggers run on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true reports the back press as consumed, after the player has been released
        // and removal has started.
        destroyAndDismiss();
        return true;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = null;
        try {
            // nextAnim is the resource given to setCustomAnimations; if it cannot be loaded, the
            // exception is caught and null is returned, which leaves the framework's default
            // behavior in place.
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            if (dismissAnimationListener != null) {
                anim.setAnimationListener(dismissAnimationListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return anim;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ADJUST_PAN moves the window instead of resizing it, so the row's EditText stays visible
        // while the keyboard is open without the list being relaid out.
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        instance = null;
        releaseResources();
        //隐藏键盘
        if (getActivity() != null) {
            // peekDecorView returns null when the window has no decor yet; the keyboard is then
            // left alone.
            View view = getActivity().getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding the keyboard with the decor view's token closes it no matter which row's
                // field held focus.
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        super.onDestroy();
    }

    /**
     * Default methods do nothing; callers subclass it and override onItemSelected.
     */
    public static class ItemCallback {
        public void onItemSelected(int position) {
        }
    }

    ItemCallback listener;
    Runnable dismissCallback;

    public void setTouchable(boolean touchable) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        super.onViewCreated(view, savedInstanceState);
        Logger2.i("dbg02", "RecordEditDialogFragment-onViewCreated-01->");

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int boxHeight = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        setTouchable(true);
        view.setOnClickListener(new NoOpClickListener(this));
        cancelButton = view.findViewById(R.id.cancel);
        sureButton = view.findViewById(R.id.sure);
        listView = view.findViewById(R.id.list);
        // The adapter reads the stickers list that showWithStickers stored, so that call has to
        // come before the view is created or the list will be empty.
        adapter = new StickerAdapter(getContext(), listView, stickers);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        // Out-of-range values are ignored; with three stickers, a scrollToPosition of 5 or the
        // default -1 leaves the list at its top.
        if (scrollToPosition >= 0 && scrollToPosition < stickers.size()) {
            listView.setSelection(scrollToPosition);
        }
        cancelButton.setOnClickListener(new DismissClickListener(this));
        sureButton.setOnClickListener(new ConfirmClickListener(this));
        // The title's click listener is only attached when Tools.checkContext accepts the context.
        if (Tools.checkContext(getContext())) {
            view.findViewById(R.id.title).setOnClickListener(new IgnoreClickListener(this));
        }
    }

    public void show(FragmentManager manager, String tag) {
        // The container is always the layout_top view of MainActivity's root view, and the
        // fragment manager comes from that view's activity.
        View root = MainActivity.getRootView().findViewById(R.id.layout_top);
        FragmentActivity activity = (FragmentActivity) root.getContext();
        containerId = root.getId();
        Logger2.i("dbg02", "RecordEditDialogFragment-show-01->");
        fragmentManager = manager;
        // The manager passed in is overwritten here, so transactions always run on the activity's
        // support fragment manager.
        fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        Logger2.i("dbg02", "RecordEditDialogFragment-show-this.isAdded()->" + this.isAdded());
        // An already added fragment is only made visible again; otherwise it is added into
        // containerId under a fixed tag.
        if (this.isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(containerId, this, "RecordEditDialogFragment");
        }
        // Adding to the back stack lets system back navigation pop this transaction.
        transaction.addToBackStack("RecordEditDialogFragment");
        transaction.commitAllowingStateLoss();
        Logger2.i("dbg02", "RecordEditDialogFragment-show-99->");
    }

    public int getLayoutId() {
        return R.layout.dialog_record_edit_layout;
    }


    public void setListener(ItemCallback listener) {
        this.listener = listener;
    }

    MianListView listView;
    StickerAdapter adapter;
    private View sureButton;
    private View cancelButton;
    private MediaPlayer mediaPlayer;
    private RecordSubtitleStickerNew playingSticker;
    RecordSubtitleStickerNew currentSticker;
    private List<RecordSubtitleStickerNew> stickers = new ArrayList<>();

    private int playingPosition = -1;

    private String musicPath;


    public void setScrollToPosition(int scrollToPosition) {
        this.scrollToPosition = scrollToPosition;
    }

    /**
     * The list is kept by reference, so saveEdits later writes edited text straight into the
     * caller's sticker objects; dismissCallback is only stored here.
     */
    public void showWithStickers(FragmentManager fragmentManager, String tag, String musicPath, List<RecordSubtitleStickerNew> stickers, Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
        this.stickers = stickers;
        this.musicPath = musicPath;
        if (fragmentMode) {
            show(fragmentManager, tag);
        } else {
            // In router mode, FragmentRouter shows the fragment and configureTransaction supplies
            // the animations.
            FragmentRouter.showFragment(this,0,0,0,0);
        }
    }

    @Override
    public void configureTransaction(FragmentTransaction transaction) {
        // A null transaction is skipped; otherwise the same bottom enter and exit animations used
        // by show and dismiss are applied.
        if(transaction!=null){
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            RecordEditDialogFragment.this.firstVisibleItem = firstVisibleItem;
            // The range is inclusive and counts header views: firstVisibleItem 2 with
            // visibleItemCount 4 gives lastVisibleItem 5.
            RecordEditDialogFragment.this.lastVisibleItem = firstVisibleItem + (visibleItemCount - 1);
        }
    };
    int firstVisibleItem;
    int lastVisibleItem;

    public void updatePlayState(int position, ViewHolder holder, PlayState mPlayState) {
        Logger2.i("dbg02", "RecordEditDialogFragment-setPlayState-position->" + position + "-mPlayState->" + mPlayState);
        // Adapter positions leave out header views while the scroll range includes them; with one
        // header, adapter position 3 becomes list position 4 and is updated when 2..5 is visible.
        position += listView.getHeaderViewsCount();
        Logger2.i("dbg02", "RecordEditDialogFragment-setPlayState-real-position->" + position);
        Logger2.i("dbg02", "RecordEditDialogFragment-setPlayState-firstVisibleItem->" + firstVisibleItem + "-lastVisibleItem->" + lastVisibleItem);
        // Rows outside the visible range are skipped, because ListView may already have recycled
        // that holder's views for another row.
        if (position >= firstVisibleItem && position <= lastVisibleItem) {
            Logger2.i("dbg02", "RecordEditDialogFragment-setPlayState-in->");
            applyPlayState(holder, mPlayState, false);
        }
    }

    public void updatePlayProgress(int position, ViewHolder holder, float per) {
        Logger2.i("dbg02", "RecordEditDialogFragment-setPlayState-position->" + position);
        position += listView.getHeaderViewsCount();
        Logger2.i("dbg02", "RecordEditDialogFragment-setPlayState-real-position->" + position);
        Logger2.i("dbg02", "RecordEditDialogFragment-setPlayState-firstVisibleItem->" + firstVisibleItem + "-lastVisibleItem->" + lastVisibleItem);
        if (position >= firstVisibleItem && position <= lastVisibleItem) {
            Logger2.i("dbg02", "RecordEditDialogFragment-setPlayState-in-per->" + per);
            // per is a fraction from 0 to 1 of either the whole file or the sticker's segment,
            // depending on the caller.
            holder.progressWheel.setProgress(per);
        }
    }

    public void applyPlayState(ViewHolder holder, PlayState mPlayState, boolean immediate) {
        Logger2.i("dbg02", "RecordEditDialogFragment-setPlayStateDo-position->" + holder.position + "-mPlayState->" + mPlayState);
        // Playing shows the pause icon and the wheel and starts progress polling; pause restores
        // the play icon, hides the wheel and stops polling; loading only swaps the icon. The
        // immediate flag does not change the result.
        if (mPlayState == PlayState.playing) {
            holder.playButton.setImageResource(R.drawable.music_play_pause);
            holder.progressWheel.setVisibility(View.VISIBLE);
            startProgressUpdates();
        } else if (mPlayState == PlayState.pause) {
            holder.playButton.setImageResource(R.drawable.music_play_do);
            holder.progressWheel.clearAnimation();
            holder.progressWheel.setVisibility(View.GONE);
            stopProgressUpdates();
        } else if (mPlayState == PlayState.loading) {
            holder.playButton.setImageResource(R.drawable.music_play_loading);
        }
    }

    // 静态内部类
    public static class MianListView extends ListView {

        /**
         * Both constructors zero the divider height, whether the list comes from XML or from code.
         */
        public MianListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.initDivider();
        }

        public MianListView(Context context) {
            super(context);
            this.initDivider();
        }

        // 设置listview 的divider
        private void initDivider() {
            this.setDividerHeight(0);
        }

        /**
         * MyScrollView clears this while a finger is down inside a row's scroll view, so the list
         * stops intercepting and scrolling until the finger is lifted or the gesture is cancelled.
         */
        public boolean touchEnabled = true;

        /**
         * 禁用滚动
         */
        public void setScrollViewTouchMark(boolean touchMark) {
            this.touchEnabled = touchMark;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Dispatch is passed through unchanged; blocking happens only in the intercept and
            // touch handlers.
            if (super.dispatchTouchEvent(ev)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // When touchEnabled is false, the list never takes over a gesture from its children.
            if (touchEnabled) {
                return super.onInterceptTouchEvent(event);
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (touchEnabled) {
                return super.onTouchEvent(event);
            }
            return false;
        }
    }


    /**
     * Unlike TextWatcher, each callback also receives the EditText, so one shared watcher can find
     * the row through the view's tag; extending NoCopySpan marks it as a span that is not carried
     * over when text is copied.
     */
    public interface StickerTextWatcher extends NoCopySpan {
        public void beforeTextChanged(EditText view, CharSequence s, int start, int count, int after);

        public void onTextChanged(EditText view, CharSequence s, int start, int before, int count);

        public void afterTextChanged(EditText view, Editable s);
    }

    public static class MyScrollView extends ScrollView {
        /**
         * Must be set through setMianListView before the first touch arrives, because onTouchEvent
         * calls it unconditionally; inflateItem sets it for every row.
         */
        private MianListView mianListView;
        private boolean scrollViewTouchMark = true;

        public MyScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public boolean getScrollViewTouchMark() {
            return scrollViewTouchMark;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // When scrollViewTouchMark is false, the scroll view neither intercepts nor handles
            // touches, so its children get them.
            if (scrollViewTouchMark) {
                return super.onInterceptTouchEvent(event);
            }
            return false;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            Logger2.i("dbg02", "MyScrollView--onScrollChanged--t->" + t + "-oldt->" + oldt);
            // A callback where t and oldl are both 0 is dropped; otherwise a negative t is
            // clamped, so t = -5 is reported as 0 and content is never reported above the top.
            if (t != 0 || oldl != 0) {
                // 不滚动到顶部之上
                if (t <= 0) {
                    super.onScrollChanged(l, 0, oldl, oldt);
                } else {
                    super.onScrollChanged(l, t, oldl, oldt);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // 触摸本视图期间，列表不处理触摸事件
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mianListView.setScrollViewTouchMark(false);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mianListView.setScrollViewTouchMark(true);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                mianListView.setScrollViewTouchMark(true);
            }
            // The list toggling above happens even when this view ignores the event itself.
            if (scrollViewTouchMark) {
                return super.onTouchEvent(event);
            }
            return false;
        }

        public void setMianListView(MianListView mianListView) {
            this.mianListView = mianListView;
        }

        public void setScrollViewTouchMark(boolean scrollViewTouchMark) {
            this.scrollViewTouchMark = scrollViewTouchMark;
        }

        public MyScrollView(Context context) {
            super(context);
        }
    }

    /**
     * position is the adapter index without header views; playButton and textEdit carry this
     * holder as their tag so listeners can find their row.
     */
    class ViewHolder {
        int position;
        MyScrollView scrollView;
        RelativeLayout itemLayout;
        ImageView playButton;
        TextView timeView;
        WEditText textEdit;
        View divider;

        ProgressWheel progressWheel;

        RecordSubtitleStickerNew sticker;
        String label;
    }

    public static class WEditText extends EditText {
        public WEditText(Context context) {
            super(context);
            initTextWatcher();
        }

        public WEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
            initTextWatcher();
        }

        /**
         * The watcher can be swapped at any time; while it is null, text changes are dropped.
         */
        StickerTextWatcher textWatcher;

        public void setWTextWatcher(StickerTextWatcher textWatcher) {
            this.textWatcher = textWatcher;
        }

        /**
         * A single forwarding TextWatcher is registered in each constructor, so calling
         * setWTextWatcher again replaces the target instead of stacking more listeners.
         */
        public void initTextWatcher() {
            this.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (textWatcher != null) {
                        textWatcher.beforeTextChanged(WEditText.this, s, start, count, after);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (textWatcher != null) {
                        textWatcher.onTextChanged(WEditText.this, s, start, before, count);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (textWatcher != null) {
                        textWatcher.afterTextChanged(WEditText.this, s);
                    }
                }
            });
        }
    }

    class StickerAdapter extends BaseAdapter {
        /**
         * The adapter's private listView and stickers fields shadow the fragment's fields with the
         * same names; outer refers to the fragment explicitly.
         */
        final RecordEditDialogFragment outer = RecordEditDialogFragment.this;

        private AlphaAnimation blinkAnimation;

        StickerTextWatcher textWatcher = new StickerTextWatcher() {
            public void beforeTextChanged(EditText view, CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(final EditText view, CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(EditText edit, Editable s) {
                try {
                    RecordEditDialogFragment.ViewHolder holder = (RecordEditDialogFragment.ViewHolder) edit.getTag();
                    // Also fires when getView calls setText, so the slot for holder.position
                    // always holds the text that was shown; an index outside the array is caught
                    // and printed.
                    subtitleTexts[holder.position] = s.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        /**
         * One slot per sticker, sized when the adapter is built; null means the row has not been
         * edited or shown yet, and getView then falls back to the sticker's own text.
         */
        String[] subtitleTexts;

        public StickerAdapter(Context ctx, ListView lv, List<RecordSubtitleStickerNew> stickers) {
            super();
            context = ctx;
            inflater = LayoutInflater.from(ctx);
            this.stickers = stickers;
            subtitleTexts = new String[this.stickers.size()];
            // The fade runs for 300 ms, repeats forever and applies its start value before it
            // begins; the identity interpolator set next replaces the LinearInterpolator and
            // behaves the same way.
            blinkAnimation = new FadeAnimation(this, 1f, 1f, RecordEditDialogFragment.this);
            blinkAnimation.setInterpolator(new LinearInterpolator());
            blinkAnimation.setDuration(300);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setFillEnabled(true);
            blinkAnimation.setFillBefore(true);
            blinkAnimation.setInterpolator(new android.view.animation.Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    return input;
                }
            });
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder comes from the play button's tag, which getView sets on every bind.
                ViewHolder holder = (ViewHolder) v.getTag();
                startPlayback(v.getContext(), holder);
            }
        };

        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch to the right of the text on the touched line returns true and is
                // consumed, so the field does not take focus; a touch over the text returns false
                // and the EditText handles it. With a line width of 120 px, x = 80 goes to the
                // field and x = 200 is consumed.
                if (v instanceof RecordEditDialogFragment.WEditText) {
                    // 터치 좌표
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    Layout layout = ((RecordEditDialogFragment.WEditText) v).getLayout();

                    // 터치한 y 좌표의 라인
                    int line = layout.getLineForVertical(y);

                    // 해당 라인의 텍스트 폭
                    float lineMin = layout.getLineWidth(line);

                    if (x < lineMin) {
                        return false;
                    } else {
                        return true;
                    }
                }
                return false;
            }
        };

        private ListView listView;
        private List<RecordSubtitleStickerNew> stickers = new ArrayList<RecordSubtitleStickerNew>();

        private Context context;
        private LayoutInflater inflater;

        public AlphaAnimation getBlinkAnimation() {
            return blinkAnimation;
        }

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return stickers.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A fresh holder is built when there is no view to reuse or when the reused view's tag
            // is not a ViewHolder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflateItem(convertView, holder);
                convertView.setTag(holder);
            } else {
                if (convertView.getTag() instanceof ViewHolder) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder = new ViewHolder();
                    convertView = inflateItem(convertView, holder);
                    convertView.setTag(holder);
                }
            }
            RecordSubtitleStickerNew sticker = stickers.get(position);

            holder.sticker = sticker;
            holder.position = position;
            // Start times are in milliseconds; minutes wrap at 60, so hours are dropped: 3725000
            // ms gives 3725 s, minutes 62 % 60 = 2, seconds 5, shown as 02:05.
            long duration = sticker.lStartTimeInClip / 1000;
            long minutes = (duration / 60) % 60;
            long seconds = duration % 60;
            String minuteText = "";
            String secondText = "";
            if (minutes < 10) {
                minuteText = "0" + minutes;
            } else {
                minuteText = "" + minutes;
            }
            if (seconds < 10) {
                secondText = "0" + seconds;
            } else {
                secondText = "" + seconds;
            }
            String time = minuteText + ":" + secondText;
            holder.timeView.setText(time);
            // Both branches are needed because a recycled row may still show the playing state of
            // the row it was bound to before.
            if (playingPosition == position) {
                holder.playButton.setImageResource(R.drawable.music_play_pause);
                holder.progressWheel.setVisibility(View.VISIBLE);
            } else {
                holder.progressWheel.clearAnimation();
                holder.progressWheel.setVisibility(View.GONE);
                holder.playButton.setImageResource(R.drawable.music_play_do);
            }
            holder.playButton.setTag(holder);
            holder.textEdit.setTag(holder);
            String subjectText = "";
            try {
                // Text typed earlier in this row takes priority over the sticker's saved text when
                // the view is bound again after scrolling.
                subjectText = subtitleTexts[holder.position];
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (subjectText == null) {
                subjectText = sticker.strText;
            }
            holder.textEdit.setText(subjectText);
            return convertView;
        }

        /**
         * Only edited slots overwrite strText; it loops over stickers.size(), so the list must
         * still have the length the array was sized for.
         */
        public void saveEdits() {
            if (subtitleTexts != null) {
                for (int i = 0; i < stickers.size(); i++) {
                    if (subtitleTexts[i] != null) {
                        stickers.get(i).strText = subtitleTexts[i];
                    }
                }
            }
        }


        public View inflateItem(View convertView, ViewHolder holder) {
            // The layout is inflated without a parent, and the convertView passed in is not
            // reused.
            convertView = this.inflater.inflate(R.layout.dialog_record_edit_layout_item, null);
            holder.itemLayout = (RelativeLayout) convertView;
            ViewGroup.LayoutParams layoutParams = holder.itemLayout.getLayoutParams();
            holder.timeView = ((TextView) convertView.findViewById(R.id.time));
            holder.scrollView = (MyScrollView) convertView.findViewById(R.id.mMyScrollView);
            holder.playButton = ((ImageView) convertView.findViewById(R.id.play_state));
            holder.progressWheel = ((ProgressWheel) convertView.findViewById(R.id.play_progress));
            holder.textEdit = ((WEditText) convertView.findViewById(R.id.text));
            holder.divider = convertView.findViewById(R.id.line_cut);
            // Linking the row's scroll view to the fragment's list lets a drag inside a row stop
            // the list from scrolling.
            holder.scrollView.setMianListView(RecordEditDialogFragment.this.listView);

            holder.playButton.setOnClickListener(clickListener);

            holder.textEdit.setOnTouchListener(touchListener);
            holder.textEdit.setWTextWatcher(textWatcher);
            holder.progressWheel.setProgress(0);
            return convertView;
        }


    }


    /**
     * The previous player is paused and released first; pause may throw when the player was never
     * started, which is caught so release still runs.
     */
    public void startPlayback(Context context, ViewHolder holder) {
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;

            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        //判断是否重复点击同一个
        boolean isPlay = holder.position == playingPosition;
        if (playerListener != null) {
            playerListener.release();
            playerListener = null;
        }
        playingPosition = -1;
        if (isPlay) {
            return;
        } else {
            playingPosition = holder.position;
        }
        // A new MediaPlayer is created for every play request; for a fresh player isPlaying is
        // false, so the pause below does not run.
        mediaPlayer = new MediaPlayer();
        //MediaPlayer判断是否正在播放
        if (mediaPlayer.isPlaying()) {
            //暂停播放
            mediaPlayer.pause();
        }
        try {
            //获取音频文件路径
            String uri_music = musicPath;

            // Nothing is prepared when the audio file is missing; all rows share musicPath and
            // differ only in the segment they play.
            boolean fileexist = FileUtil.isFileExist(uri_music);
            Logger2.i("dbg02", "RecordEditDialogFragment-playMusic-uri_music fileexist: ->" + fileexist);
            if (fileexist) {
                Logger2.i("dbg02", "RecordEditDialogFragment-playMusic-uri_music->" + uri_music);
                mediaPlayer.setDataSource(uri_music);
                // prepareAsync returns at once and its callback is delivered later through the
                // main looper, so listeners attached right after it still receive onPrepared when
                // this runs on the UI thread.
                mediaPlayer.prepareAsync();
                playingSticker = holder.sticker;
                playerListener = new PlayerListener(mediaPlayer, holder);
                // The row shows the loading icon until the seek finishes and onSeekComplete
                // switches it to playing.
                playerListener.showLoading();
                mediaPlayer.setOnPreparedListener(playerListener);
                mediaPlayer.setOnCompletionListener(playerListener);
                mediaPlayer.setOnErrorListener(playerListener);
                mediaPlayer.setOnSeekCompleteListener(playerListener);
            }
        } catch (IOException e) {
            Logger2.i("dbg02", "RecordEditDialogFragment-playMusic-IOException->" + e);
            e.printStackTrace();
        }
    }

    PlayerListener playerListener;

    /**
     * Callbacks run in this order: onPrepared seeks to the sticker start, onSeekComplete starts
     * playback and checks the end once, and completion or an error resets the row. abandoned makes
     * late callbacks from a released player do nothing.
     */
    class PlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
        private MediaPlayer player;
        private ViewHolder holder;
        public boolean abandoned;
        public boolean prepared = false;

        public PlayerListener(MediaPlayer player, ViewHolder holder) {
            this.player = player;
            this.holder = holder;
            playingPosition = this.holder.position;
        }

        /**
         * Starts playback from the beginning of the file without seeking to the sticker's start.
         */
        public void startOnPrepared(@NonNull MediaPlayer mp) {
            Logger2.i("dbg02", "RecordEditDialogFragment-OnMMediaPlayerListener-onPrepared-abandon->" + abandoned);
            if (abandoned)
                return;
            prepared = true;
            try {
                if (player != null) {
                    player.start();
                }
                updatePlayState(playingPosition, holder, PlayState.playing);
                checkPlaybackEnd();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        public void reportProgress() {
            // It checks the fragment's current listener rather than this one, so a listener that
            // has been replaced reports nothing.
            if (player == null || playerListener == null || !playerListener.prepared)
                return;
            // This fraction covers the whole file: 30000 ms played out of 120000 ms gives 0.25.
            float per = (float) ((long) player.getCurrentPosition()) / player.getDuration();
            updatePlayProgress(playingPosition, holder, per);
        }

        public void release() {
            try {
                if (player != null) {
                    try {
                        player.pause();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    player.release();
                    player = null;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // abandoned is set even when the player was already null, and the row is switched to
            // the paused state at the same time.
            abandoned = true;
            updatePlayState(playingPosition, holder, PlayState.pause);
            stopProgressUpdates();
        }

        public void showLoading() {
            if (abandoned)
                return;
            try {
                updatePlayState(playingPosition, holder, PlayState.loading);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            Logger2.i("dbg02", "RecordEditDialogFragment-OnMMediaPlayerListener-onCompletion-abandon->" + abandoned);
            if (abandoned)
                return;
            updatePlayState(playingPosition, holder, PlayState.pause);
            playingPosition = -1;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger2.i("dbg02", "RecordEditDialogFragment-OnMMediaPlayerListener-onError-what->" + what + "-extra->" + extra);
            // Returning false marks the error as unhandled, so the player then calls onCompletion,
            // which resets playingPosition.
            if (abandoned)
                return false;
            updatePlayState(playingPosition, holder, PlayState.pause);
            return false;
        }

        @Override
        public void onPrepared(@NonNull MediaPlayer mp) {
            Logger2.i("dbg02", "RecordEditDialogFragment-OnMMediaPlayerListener-onPrepared-abandon->" + abandoned);
            if (abandoned)
                return;
            prepared = true;
            try {
                if (player != null) {
                    // The sticker's start time in milliseconds is used as the seek target;
                    // playback begins only in onSeekComplete.
                    player.seekTo((int) holder.sticker.lStartTimeInClip);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Logger2.i("dbg02", "RecordEditDialogFragment-OnMMediaPlayerListener-onSeekComplete-abandon->" + abandoned);
            if (abandoned)
                return;
            prepared = true;
            try {
                if (player != null) {
                    player.start();
                }
                updatePlayState(playingPosition, holder, PlayState.playing);
                checkPlaybackEnd();

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        public void checkPlaybackEnd() {
            if (player == null || playerListener == null || !playerListener.prepared)
                return;
            long currentPosition = player.getCurrentPosition();
            // Playback stops when the player reaches or passes the sticker's end time.
            if (currentPosition >= playingSticker.lEndTimeInClip) {
                playerListener.release();
                playingPosition = -1;
                return;
            }
            // Progress is measured within the sticker's own segment: start 2000 ms, end 6000 ms
            // and current 3000 ms give (3000 - 2000) / 4000 = 0.25.
            float per = (float) (currentPosition - playingSticker.lStartTimeInClip) / (playingSticker.lEndTimeInClip - playingSticker.lStartTimeInClip);
            updatePlayProgress(playingPosition, holder, per);
        }
    }

    /**
     * startProgressUpdates and stopProgressUpdates post and remove this runnable on the
     * main-thread handler.
     */
    Runnable progressUpdater = new RepeatingUpdateRunnable(this);

    /**
     * -1 means no initial scroll; onViewCreated applies it only when it is a valid sticker index.
     */
    int scrollToPosition = -1;
}
