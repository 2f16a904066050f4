/*
 * Drives a RecyclerView of music rows, online or local, where placeholder beans with no url or
 * file path become a footer row or a local header row. Tapping a row toggles its bean between
 * playing and pause, expands that row with MusicItemAnim, hands the bean to the waveform view and
 * reports the change through PlayListener. All holders share the adapter fields playingBean,
 * needPlayFromStart, lastToastTime and the single loading animation, so one tapped song at a time
 * is tracked. Sliding the waveform stores a pixel start offset on playingBean, converts it to a
 * time over a 540dp track, and resumes playback when scrolling goes idle.
 */
package com.media.editor.material.audio.music_new;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.material.audio.music_new.a.MusicItemAnim;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ClipboardUtils;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.util.TimeFormatter;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.ChildSlideHorizontalScrollView;
import com.media.editor.view.TouchListener;
import com.media.editor.view.frameslide.MusicAudioView;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SlowScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ItemViewHolder> {
    private Context context;

    /**
     * Replaced on every appendMusicList call, so the whole list follows the flag of the last
     * batch; it selects whether footer and header rows are detected by file path or by url, and
     * how rows are drawn.
     */
    private boolean isLocal;

    /**
     * Beans are shown in list order; an empty MusicSingleBean at the end is how callers mark the
     * footer row.
     */
    private List<MusicSingleBean> musicList = new ArrayList<>();
    private int viewTypeFooter = 1;     //加载更多
    private int viewTypeItem = 2;       //列表item
    private int viewTypeHeader = 3; // 本地音乐的文字头部


    /**
     * Every bound item holder is registered here through bindOpenState with its position.
     */
    private MusicItemAnim.ExpandBinder<ItemViewHolder> playHelper = new MusicItemAnim.ExpandBinder();   //滑动动画控制

    /**
     * Only read in onClick, to decide whether the previously playing row needs notifyItemChanged.
     */
    private int minVisibleIndex = 0;    //可见范围的起始位置
    private int maxVisibleIndex = 3;    //可见范围的结束位置

    /**
     * Time of the last reported slide; reports closer than 1000 ms apart are dropped in
     * onScrollStateChanged.
     */
    private long lastSlideTime = 0;

    /**
     * Set true when a different song is chosen; onScrollStateChanged uses it to report one slide
     * event and then clears it.
     */
    private boolean needPlayFromStart = false;

    /**
     * Bean most recently tapped, shared by every holder; rows compare against it by title, or by
     * file path when the tapped bean has one.
     */
    public MusicSingleBean playingBean;

    /**
     * Built lazily by the first onLoadStart and then reused by every holder.
     */
    private TranslateAnimation loadingAnimation;  //加载动画，所有item共用

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            if (!isLocal) {
                // Online example: with five beans where the last has no url, position 4 is the
                // footer and positions 0 to 3 are items.
                if (position == getItemCount() - 1 && musicList != null && (musicList.get(position).getUrl() == null || musicList.get(position).getUrl().isEmpty())) {
                    return viewTypeFooter;
                }
            } else {
                // Local rules: an empty file path makes the last row a footer and the first row a
                // header; the footer check runs first, so a one-row list with an empty path is a
                // footer.
                if (position == getItemCount() - 1 && musicList != null && (musicList.get(position).getFilePath() == null || musicList.get(position).getFilePath().isEmpty())) {
                    //本地音乐最后一方没有数据
                    return viewTypeFooter;
                } else if (position == 0 && musicList != null && (musicList.get(position).getFilePath() == null || musicList.get(position).getFilePath().isEmpty())) {
                    return viewTypeHeader;
                }
            }
        } catch (Exception e) {
            // Any exception while reading beans falls through to the plain item type.
            e.printStackTrace();
        }
        return viewTypeItem;
    }

    /**
     * Values of zero or below mean no cut length was set.
     */
    private long cutDuration = -1;

    private long getCutDuration() {
        // With no cut length, a 3000 ms window is used as the minimum span left at the end of the
        // waveform in onPositionChanged.
        if (cutDuration <= 0) {
            return 3000;
        } else {
            return cutDuration;
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewHolder itemViewHolder = null;
        // Only item rows look up their child views; header and footer holders keep every view
        // field null, which is why onBindViewHolder binds item rows only.
        if (viewType == viewTypeItem) {
            itemViewHolder = new ItemViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_music, parent, false), true);  //创建ViewHolder
        } else if (viewType == viewTypeHeader) {
            itemViewHolder = new ItemViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_music_header, parent, false), false);  //创建ViewHolder
        } else {
            itemViewHolder = new ItemViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_music_footer, parent, false), false);  //创建ViewHolder
        }
        return itemViewHolder;
    }

    public List<MusicSingleBean> getMusicList() {
        return musicList;
    }

    public void setCutDuration(long cutDuration) {
        this.cutDuration = cutDuration;
    }

    /**
     * Adds to the existing rows instead of replacing them and redraws the whole list; a null batch
     * changes nothing, not even isLocal.
     */
    public MusicAdapter appendMusicList(List<MusicSingleBean> petDresses, boolean isLocal) {
        if (petDresses == null) {
            return this;
        }
        if (this.musicList == null) {
            this.musicList = new ArrayList<>();
        }
        this.musicList.addAll(petDresses);
        this.isLocal = isLocal;
        this.notifyDataSetChanged();
        return this;
    }

    public void clearMusicList() {
        // The old list is emptied before a new one is assigned, so any caller still holding the
        // list from getMusicList sees it empty.
        if (musicList != null)
            musicList.clear();
        musicList = new ArrayList<>();
    }


    public MusicAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder viewHolder, int position) {
        // Positions outside the list give a null bean, and bindBean returns at once for null.
        MusicSingleBean bean = musicList != null && musicList.size() > position && position >= 0 ? musicList.get(position) : null;  //获取当前项对象
        if (getItemViewType(position) == viewTypeItem) {
            viewHolder.bindBean(position, bean);   //绑定数据
        }
    }

    /**
     * 设置当前可见的范围
     *
     * @param min 起始位置
     * @param max 结束位置
     */
    public void setVisibleRange(int min, int max) {
        // No bounds check is made; min and max are compared directly with playingBean.position in
        // onClick.
        this.minVisibleIndex = min;
        this.maxVisibleIndex = max;
    }


    //view holder
    public class ItemViewHolder extends RecyclerView.ViewHolder implements MusicItemAnim.ExpandableHolder, View.OnClickListener, MusicAudioView.LoadCallback, TouchListener
            , View.OnLongClickListener
            , SlowScrollView.ScrollStateListener {
        private RelativeLayout contentLayout;   //内容主布局

        public ImageView thumbView;         //头像
        private ImageView coverView;        //封面显示控制
        private FrameLayout thumbLayout;    //头像的布局控制， 用于padding等

        //name and author
        private TextView nameView;          //歌曲名
        private TextView authorView;        //歌手名 + duration
        public LinearLayout nameArea;            //歌曲名 + 歌手布局，用于控制边距
        private TextView indexView; //序号

        private TextView startTimeView;     //开始时间

        public TextView useButton;      //使用按钮

        public ImageView playStateView;      //播放控制

        private RelativeLayout startLayout; //视频剪切区域封装

        public ImageView textCoverView;     //文字遮罩， 防止音波和文字重叠

        private RelativeLayout coverLayout; //封面布局封装， 方便同时控制头像和封面

        private RelativeLayout loadingLayout;   //加载布局，用于加载动画
        private ImageView loadingView;          //加载

        public MusicAudioView audioView;              //音波显示
        private ChildSlideHorizontalScrollView slideScrollView;   //滑动容器
        private ImageView vipTag;   //vip标签

        public MusicSingleBean bean;  //对象数据指针

        private View copyrightLayout;

        private TextView copyrightText;
        private View copyButton;

        /**
         * Pass init false for header and footer layouts, which lack the item views looked up
         * below.
         */
        public ItemViewHolder(@NonNull ViewGroup itemView, boolean init) {
            super(itemView);
            if (init) {
                contentLayout = itemView.findViewById(R.id.music_content);
                startLayout = itemView.findViewById(R.id.start_layout);
                coverLayout = itemView.findViewById(R.id.cover_rl);
                loadingLayout = itemView.findViewById(R.id.music_loading_layout);
                thumbView = itemView.findViewById(R.id.music_thumb);
                coverView = itemView.findViewById(R.id.thumb_cover);
                playStateView = itemView.findViewById(R.id.play_state);
                useButton = itemView.findViewById(R.id.music_use);
                TextFitUtil.fitTextToDpWidth(useButton, AssetUtils.getString(R.string.use), 44);
                nameView = itemView.findViewById(R.id.music_name);
                authorView = itemView.findViewById(R.id.music_author_duration);
                startTimeView = itemView.findViewById(R.id.start_time);
                textCoverView = itemView.findViewById(R.id.text_over_cover);
                loadingView = itemView.findViewById(R.id.loading_anim);
                slideScrollView = itemView.findViewById(R.id.slide_scroll_view);
                audioView = itemView.findViewById(R.id.music_audio_view);
                thumbLayout = itemView.findViewById(R.id.thumb_layout);
                nameArea = itemView.findViewById(R.id.music_name_area);
                vipTag = itemView.findViewById(R.id.vip_tag);
                copyrightLayout = itemView.findViewById(R.id.copy_right_layout);
                copyButton = itemView.findViewById(R.id.copy);
                copyrightText = itemView.findViewById(R.id.copy_right_text);
                indexView = itemView.findViewById(R.id.music_index);

                // The waveform is 540dp wider than the screen, so the scroll view can move it by
                // at most about 540dp; that same 540dp is the divisor when an offset is turned
                // into a time.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) audioView.getLayoutParams();
                lp.width = DensityUtils.dipToPx(context, 540.0f) + ScreenUtils.getScreenWidth(context);
                audioView.setLayoutParams(lp);
            }
        }


        public void bindBean(int index, MusicSingleBean bean) {
            if (bean == null) {
                return;
            }
            playHelper.bindOpenState(this, index);  //添加到操作控制
            // Back-reference that lets onClick animate whichever holder currently shows this bean,
            // including the previously playing one.
            bean.mainViewHolder = this; //数据绑定activity view对象
            this.bean = bean; //绑定数据
            // Kept on the bean so onClick can test it against the visible range and call
            // notifyItemChanged on it.
            bean.position = index;
            if (isLocal) {
                thumbView.setImageResource(R.drawable.videoedit_function_main_music_native);
                coverView.setVisibility(View.GONE);
                if (bean.getDurationformat() != null) {
                    authorView.setText(bean.getDurationformat());
                }
                indexView.setVisibility(View.GONE);
            } else {
                indexView.setVisibility(View.VISIBLE);
                // Online rows show a two-digit, one-based number: index 0 shows 01 and index 11
                // shows 12.
                indexView.setText(String.format(Locale.US, "%02d", index + 1));
                if (bean.getThumb() == null || bean.getThumb().isEmpty()) {
                    thumbView.setImageResource(R.drawable.videoedit_function_main_music_native);
                } else {
                    ImageLoader.loadImage(context,bean.getThumb(), thumbView);
                }
                coverView.setVisibility(View.GONE);
                // The author line is only rewritten when both author and duration are non-null; an
                // empty author shows the duration alone.
                if (bean.getAuthor() != null && bean.getDurationformat() != null) { //歌手名
                    if (!TextUtils.isEmpty(bean.getAuthor())) {
                        authorView.setText(bean.getAuthor() + " | " + bean.getDurationformat());    //歌手 + duration
                    } else {
                        authorView.setText(bean.getDurationformat());    //duration
                    }
                }
            }
            if (bean.getTitle() != null) {
                nameView.setText(bean.getTitle());    //歌曲名
            }
            contentLayout.setOnClickListener(this);  //播放相关
            contentLayout.setOnLongClickListener(this);
            audioView.setListener(this);                //改变位置相关
            useButton.setOnClickListener(this);         //点击使用
            // startTime is a pixel offset saved by onPositionChanged, so a recycled row reopens at
            // the song's chosen start.
            slideScrollView.scrollTo(bean.startTime, 0);    //开始位置控制
            slideScrollView.setTouchListener(this);  //设置touch listener
            slideScrollView.setScrollViewStateChange(this);
            VipManager.getInstance().setVisibleUnlessVip(vipTag,bean.getVip());
            // isOpen decides whether the cut area shows, and it is forced visible or hidden with
            // an explicit alpha because a recycled view may keep the alpha left by an earlier
            // animation.
            if (!bean.isOpen) {
                startLayout.setVisibility(View.GONE);
                startLayout.setAlpha(0f); //异常情况,有的机器会上一个属性动画设置透明了,但是回来会复用,再次进入我们没有设置这个本该显示的动画item
            } else {
                startLayout.setVisibility(View.VISIBLE);
                updateCopyright(playingBean);
                startLayout.setAlpha(1f); //异常情况,有的机器会上一个属性动画设置透明了,但是回来会复用,再次进入我们没有设置这个本该显示的动画item
            }
            //判断状态
            if (playingBean != null) {  //播放按钮最新状态，如果是播放中则显示动画，如果是恢复动画则暂停
                // Rows are matched to the playing song by title only; the matching row is expanded
                // and shows the loading animation while the song is playing.
                if (playingBean.getTitle().equals(bean.getTitle())) {  //点击项与播放动画一致则播放动画
                    MusicItemAnim.showItem(this, getItemView(), false, isLocal);    //播放状态，显示其余布局的动画
                    updateCopyright(bean);
                    if (playingBean.state == PlayState.playing) {
                        MusicItemAnim.showLoading(this, isLocal);   //开始加载动画
                    } else {
                        MusicItemAnim.hideLoading(this, isLocal);   //停止加载动画
                    }

                } else {
                    MusicItemAnim.hideItem(this, getItemView(), false, isLocal);
                    MusicItemAnim.hideLoading(this, isLocal);   //停止加载动画
                }
            } else {
                MusicItemAnim.hideItem(this, getItemView(), false, isLocal);
                MusicItemAnim.hideLoading(this, isLocal);   //停止加载动画
            }
        }

        //自定义接口，停止加载动画
        @Override
        public void onLoadEnd() {
            loadingLayout.setVisibility(View.INVISIBLE);
            loadingView.clearAnimation();
        }

        @Override
        public View getItemView() {
            return startLayout;
        }

        @Override
        public void onClick(View v) {
            // One listener serves the use button, the row body and the copy button, told apart by
            // view id.
            if (v.getId() == R.id.music_use) {
                if (listener != null) {
                    listener.onUseClick(bean);
                }
            } else if (v.getId() == R.id.music_content) {  //播放暂停
                if (bean == null) {
                    return;
                }
                // ensureFilePath may fill in the cached file path; only an uncached online song
                // with no network is refused before any state changes.
                if (!ensureFilePath(bean)) {
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        ToastUtils.showToast(AssetUtils.getString(R.string.net_error_desc));
                        return;
                    }
                }
                // Toggle: a paused bean becomes playing, and any other state, including playing,
                // becomes pause.
                if (bean.state == PlayState.pause) {
                    bean.state = PlayState.playing;
                } else {
                    bean.state = PlayState.pause;
                }
                if (listener != null) {
                    // No song tapped before: expand this row and load its waveform from the start.
                    if (playingBean == null) {
                        needPlayFromStart = true;
                        if (bean.mainViewHolder != null) {
                            MusicItemAnim.showItem(bean.mainViewHolder, bean.mainViewHolder.getItemView(), true, isLocal);   //展开当前项
                            updateCopyright(bean);
                        }
                        audioView.setStartFromFirst(true);
                        audioView.setData(bean);    //设置数据
                    } else {
                        // Same song or not is decided by file path when the tapped bean has one,
                        // otherwise by title.
                        if (!TextUtils.isEmpty(bean.getFilePath()))
                            needPlayFromStart = !bean.getFilePath().equals(playingBean.getFilePath());
                        else
                            needPlayFromStart = !bean.getTitle().equals(playingBean.getTitle());
                        if (needPlayFromStart) {    //不是点击同一个item
                            // Collapsing the old row and expanding the new one only happens when
                            // the old bean still has a holder.
                            if (playingBean.mainViewHolder != null) {
                                MusicItemAnim.hideItem(playingBean.mainViewHolder, playingBean.mainViewHolder.getItemView(), true, isLocal);   //收起上一项
                                MusicItemAnim.showItem(bean.mainViewHolder, bean.mainViewHolder.getItemView(), true, isLocal);   //展开当前项
                                updateCopyright(bean);
                            }
                            audioView.setStartFromFirst(true);
                            audioView.setData(bean);    //设置数据
                        } else {
                            // Same song tapped again: bean.state was already flipped above, so
                            // pause only stops the loading animation while playing reloads the
                            // waveform from the start.
                            if (bean.state == PlayState.pause) {  //停止播放
                                MusicItemAnim.hideLoading(playingBean.mainViewHolder, isLocal);   //停止加载动画
                            } else if (bean.state == PlayState.playing) {  //点击继续播放
                                MusicItemAnim.showLoading(playingBean.mainViewHolder, isLocal);   //开始加载动画
                                audioView.setStartFromFirst(true);
                                audioView.setData(playingBean);    //设置数据
                            }
                        }
                    }
                    // The host is told after the animations and waveform data are set; the whole
                    // play block is skipped when no listener is set, but isOpen and playingBean
                    // still change below.
                    listener.onPlayStateChanged(bean, true);  //回调activity
                }
                bean.isOpen = true; //点击的item肯定是打开的
                // The previous song is closed, and paused when its title differs from the tapped
                // one.
                if (playingBean != null) {  //点击其他item，当前打开的子布局关闭
                    playingBean.isOpen = false;
                    if (!playingBean.getTitle().equals(bean.getTitle())) {
                        //不是同一首播放控制，当前的就暂停
                        playingBean.state = PlayState.pause;
                    }
                    // An old row outside the visible range is rebound later, after playingBean
                    // points to the new bean, so bindBean draws it collapsed.
                    if (playingBean.position < minVisibleIndex || playingBean.position > maxVisibleIndex) {
                        notifyItemChanged(playingBean.position);
                    }
                }
                playingBean = bean; //绑定播放中的item
            }else if(v.getId() == R.id.copy){
                if (bean != null)
                {
                    ClipboardUtils.copyToClipboard(context,bean.getCopyright_desc());
                    ToastUtils.showToast(AssetUtils.getString(R.string.copy_right_copied));
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The long press is always consumed, even for views other than contentLayout.
            if(v == contentLayout)
            {
                //长按contentLayout在activity中根据需要处理，可能存在收藏
                if(listener != null)
                {
                    listener.onItemLongClick(bean);
                }
            }
            return true;
        }

        private void updateCopyright(MusicSingleBean bean) {
            if (bean != null && !TextUtils.isEmpty(bean.getCopyright_desc())) {
                copyrightLayout.setVisibility(View.VISIBLE);
                try {
                    // Escaped newline sequences in the text become real line breaks; if replacing
                    // throws, the raw text is shown.
                    copyrightText.setText(bean.getCopyright_desc().replace("\\\n", "\n").replace("\\n", "\n"));
                } catch (Exception e) {
                    copyrightText.setText(bean.getCopyright_desc());
                }

                copyButton.setOnClickListener(this);
            } else {
                copyrightLayout.setVisibility(View.GONE);
            }
        }

        /**
         * 开始加载资源
         */
        @Override
        public void onLoadStart() {
            loadingLayout.setVisibility(View.VISIBLE);
            // One shared animation moves the loading view half a screen width in 1000 ms and
            // restarts forever.
            if (loadingAnimation == null) {
                loadingAnimation = new TranslateAnimation(0, ScreenUtils.getScreenWidth(context) / 2f, 0.f, 0.f);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                loadingAnimation.setDuration(1000);
                loadingAnimation.setRepeatMode(Animation.RESTART);
            }
            loadingView.startAnimation(loadingAnimation);
        }

        @Override
        public void onPositionChanged(int lastDx, int dx, int dy) {
            try {
                // getDuration is parsed as whole seconds and turned into milliseconds, so "200"
                // gives 200000; a null playingBean or a non-numeric duration is caught below.
                long duration = Integer.parseInt(playingBean.getDuration()) * 1000;
                // percent is the slide position as a share of the 540dp track in pixels.
                double percent = (1.0 * lastDx) / DensityUtils.dipToPx(context, 540.0f);
                // Example at density 3, where the track is 1620 px: a 200000 ms song with the 3000
                // ms default gives a threshold of 0.985, so any lastDx from about 1596 px snaps
                // back to the saved startTime and the offset is not stored.
                if ((percent) >= 1 - (double) getCutDuration() / duration) {
                    slideScrollView.smoothScrollTo(playingBean.startTime, 0);
                    // A cut longer than the song makes the threshold negative, so every move snaps
                    // back and shows the too-short message instead of the end-reached one.
                    if (cutDuration > 0 && cutDuration > duration) {
                        //曲子长度已经短于要求的长度，不能再滑动。
                        if (lastToastTime == 0 || System.currentTimeMillis() - lastToastTime >= 2000) {
                            lastToastTime = System.currentTimeMillis();
                            ToastUtils.showToast(AssetUtils.getString(R.string.music_too_short_cannot_drag));
                        }
                    } else {
                        if (lastToastTime == 0 || System.currentTimeMillis() - lastToastTime >= 2000) {
                            lastToastTime = System.currentTimeMillis();
                            ToastUtils.showToast(AssetUtils.getString(R.string.slide_to_the_end));
                        }
                    }
                    return;
                }
                // Stored in pixels, not time; bindBean scrolls back to this value when the row is
                // reused.
                playingBean.startTime = lastDx;
                if (lastDx <= 0) {
                    startTimeView.setText("00:00");
                } else {
                    long timeLong;
                    // Example: lastDx 810 of 1620 px on a 200000 ms song gives 100000 ms, which is
                    // over 60000 and so uses the minutes format; shorter times show seconds with
                    // one decimal.
                    timeLong = (long) ((1.0 * lastDx) / DensityUtils.dipToPx(context, 540.0f) * duration);
                    if (timeLong > 60000) {
                        startTimeView.setText(TimeFormatter.formatDurationMillis((int)timeLong));
                    } else {
                        startTimeView.setText(TimeFormatter.formatSecondsOneDecimal(timeLong));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTouchDown(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
            }
        }

        @Override
        public void onTouchMove(MotionEvent event) {

        }

        @Override
        public void onTouchUp(MotionEvent event) {

        }

        @Override
        public void onScrollStateChanged(SlowScrollView.ScrollType scroll) {
            // Only the end of a scroll matters: the playing song is resumed from its new start and
            // the host is told it is playing.
            if (scroll == SlowScrollView.ScrollType.IDLE)  //滑动结束
            {
                if (listener != null) {  //回调返回播放状态
                    // With no tapped song there is nothing to resume.
                    if (playingBean == null) return;
                    if (playingBean.state == PlayState.pause) {
                        playingBean.state = PlayState.playing;
                    }
                    MusicItemAnim.showLoading(playingBean.mainViewHolder, isLocal);   //开始加载动画
                    listener.onPlayStateChanged(playingBean, true);   //回复播放
                    long time = System.currentTimeMillis();
                    // A slide is reported only for a newly chosen song and at most once per
                    // second; the flag and time are updated even when the report is skipped
                    // overseas.
                    if (needPlayFromStart && time - lastSlideTime > 1000) {
                        if(!MediaApplication.isOverSea()) {
                            HashMap<String, String> extras = new HashMap<>();
                            // A set cut duration reports the slide as coming from splitting,
                            // otherwise from editing.
                            if(cutDuration > 0)
                            {
                                //裁剪的音乐
                                extras.put("from", "split");
                            }else
                            {
                                extras.put("from", "edit");
                            }
                            AnalyticsHelper.reportEventWithParams(context, "qhme_video_music_slide_scroll", extras);
                        }
                        lastSlideTime = time;
                        needPlayFromStart = false;
                    }
                }
            }
        }
    }

    public MusicAdapter setListener(PlayListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * May stay null; onClick then skips playback and callbacks but still updates isOpen and
     * playingBean.
     */
    PlayListener listener;

    /**
     * Shared by all holders, so toast throttling holds across rows.
     */
    private long lastToastTime = 0;

    /**
     * 动态数据回调接口，选中item及滑动及资源加载交互数据回调
     */
    public interface PlayListener {

        //确定使用某个音乐
        void onUseClick(MusicSingleBean bean);

        /**
         * Every call in this adapter passes true, including when the bean has just been set to
         * pause.
         */
        void onPlayStateChanged(MusicSingleBean bean, boolean isPlaying);

        void onItemLongClick(MusicSingleBean bean);
    }

    /**
     * Local songs always count as available; online songs count only when musicDir plus id plus
     * .mp3 exists, and then that path is written onto the bean.
     */
    private boolean ensureFilePath(MusicSingleBean bean) {
        if (bean == null) {
            return false;
        }
        if (isLocal) {
            return true;
        }
        String musicDir = MusicManager.getInstance().getMusicDir(context);
        if (FileUtil.isFileExist(musicDir + bean.getId() + ".mp3")) {  //本地文件已存在
            bean.setFilePath(musicDir + bean.getId() + ".mp3");
            return true;
        } else {                                                //不存在则由调用方判断有没有网络
            return false;
        }
    }

}
