/*
 * Shows the clips picked for a video template in a four-column grid. The user can add, replace,
 * remove and drag-reorder the clips and edit a title, then hand the result to a
 * TemplateFileConverter. setData has to run before the fragment is created, because onCreate reads
 * mTemplateData and onViewCreated reads templateFileConverter. The shared state is mediaBeanList,
 * used in four places: the adapter renders it plus a trailing add tile, the ItemTouchHelper
 * reorders it, OnAddResList fills it from the picker opened by dealAddRes, and dealNextImpl passes
 * it on. waitReplacePosition decides whether the next picker result replaces one slot or is
 * appended.
 */
package com.media.editor.video.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Tools;
import com.badlogic.utils.Logger2;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.AddResListCallback;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.material.bean.CommonData;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.EventLogger;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.template.dragrecyclerview.SwipeRecyclerView;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the back-press, key and add-resource callbacks, so both the host activity and
 * SelectFragment report back into this instance.
 */
public class TemplateResShowFragmentRecycler extends Fragment implements BackPressHandler,KeyEventHandler,AddResListCallback {
    public final static String TAG = "TemplateResShowFragmentRecycler";
    /**
     * Set in the constructor, so it always points at the most recently constructed instance;
     * exit() uses it to close that instance without holding a reference.
     */
    private static TemplateResShowFragmentRecycler selfInstance_here = null;
    private Context mContext;
    Fragment_Packaging_Template mFrom;

    private TemplateData mTemplateData;
    private TemplateFileConverter templateFileConverter;
    /**
     * Inclusive bounds on the clip count. maxVideoNum caps the grid and the picker, and
     * minVideoNum gates the Next action.
     */
    private int minVideoNum;
    private int maxVideoNum;
    /**
     * Weighted title limit checked in afterTextChanged. setData floors it at 1.
     */
    private int maxTitleNum;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private TextView backText;
    private EditText titleText;
    private TextView videoMaxNumText;
    private TextView nextText;
    private SwipeRecyclerView mRecyclerView;
    private RecyclerAdapter resShowAdapter;

    /**
     * Ordered clip list. Index i is shown as number i+1 in the grid, and this order is what the
     * converter receives.
     */
    private  List<MediaBean> mediaBeanList  = new ArrayList<MediaBean>();
    /**
     * -1 means the next picker result is appended. Any index inside the list means the first
     * returned item replaces that slot.
     */
    private int waitReplacePosition = -1;

    public TemplateResShowFragmentRecycler(){
        selfInstance_here = this;
    }

    private MainActivity mMainActivity;
    /**
     * Stores the template, converter, bounds and callback. The callback is run on Next, and
     * whether it is null also decides what onDestroy clears. isFromCache selects the converter
     * update path used by dealNextImpl.
     */
    public void setData(MainActivity ma0,final TemplateData td0,final TemplateFileConverter tfc0,final int minV0,final int maxV0,final int maxTitle,boolean isFromCache, Runnable runnableDataVideoOK0){
        mMainActivity = ma0;
        mContext = mMainActivity;
        mTemplateData = td0;
        templateFileConverter = tfc0;
        minVideoNum = minV0;
        maxVideoNum = maxV0;
        maxTitleNum = maxTitle;
        // Floor of 1, so a zero or negative limit still admits one ASCII character in the title
        // watcher.
        if(maxTitleNum <= 0){
            maxTitleNum = 1;
        }
        this.isFromCache = isFromCache;
        mRunnableOK = runnableDataVideoOK0;
    }

    public void setFromParent(Fragment_Packaging_Template ma0){
        mFrom = ma0;
    }

    /**
     * Stores the watermark flag that dealNextImpl passes to the converter.
     */
    public void setWaterMark(boolean hasWaterMark){
        haveWaterMark = hasWaterMark;
    }

    private Runnable mRunnableOK;

    private String titleStr;
    private boolean isFromCache = false;
    /**
     * Stays null until setWaterMark is called.
     */
    private Boolean haveWaterMark = null;

    /**
     * Checks the clip minimum before showing the progress dialog, so a short list only produces a
     * toast. When a callback is present it runs first, and dealNextImpl is posted on the main
     * looper 500 ms later instead of running in the same call.
     */
    private void dealNext(){
        if(mediaBeanList.size() < minVideoNum){//视频不足
            ToastUtils.showToast(AssetUtils.getString(R.string.for_better_effect_please_select)+minVideoNum+ AssetUtils.getString(R.string.for_better_effect_please_select_end));
            return;
        }
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
        // Copies the editor context's recording state into the shared CommonData flag before the
        // hand-off.
        CommonData.templateHaveWaterMark = editor_context.getInstance().isRecording();

        if(mFrom != null){
            // Tells the parent template fragment not to clear its media data when this path
            // continues.
            mFrom.needClear = false;//这种情况下，不需要清空媒体数据
        }
        if(mRunnableOK != null){
            mRunnableOK.run();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealNextImpl();
                }
            },500);
        }else{
            dealNextImpl();
        }
    }

    /**
     * Re-checks the minimum because this can run after the delayed post. It then fills the
     * CommonData counters and id, stores the title, passes the clips to the converter and closes
     * through dealBack(true).
     */
    private void dealNextImpl(){
        Tools.hideKeyboard(titleText);

        if(mediaBeanList.size() < minVideoNum){//视频不足
            ToastUtils.showToast(AssetUtils.getString(R.string.for_better_effect_please_select)+minVideoNum+ AssetUtils.getString(R.string.for_better_effect_please_select_end));
            // The dialog was shown by dealNext, so this early return must hide it.
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            return;
        }
        if(!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(),"qhme_vlog_edit_next");//预览页下一步
        }
        try{
            // Reports a title change only when the initial title was non-empty and differs from
            // the current text. Any exception here is swallowed, so analytics cannot stop the
            // hand-off.
            if(!TextUtils.isEmpty(titleStr) && !titleStr.equals(titleText.getText().toString())){
                if(!MediaApplication.isOverSea()) {
                    AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_preview_change_title");
                }
            }
        }catch (Exception e){

        }
        // The counters are reset and then recounted from file types. A type other than pic or
        // video counts in neither; for example two images and one video give 2 and 1.
        if(mediaBeanList != null){
            CommonData.templatePicNum = 0;
            CommonData.templateVideoNum = 0;
            for(int i=0;i<mediaBeanList.size();i++){
                String type = FileUtil.getFileType(mediaBeanList.get(i).path);
                if("pic".equals(type)){
                    CommonData.templatePicNum++;
                }else if("video".equals(type)){
                    CommonData.templateVideoNum++;
                }
            }
        }
        if(mTemplateData != null){
            CommonData.templateId = "" + mTemplateData.getId();
        }

        // The current text of the title field becomes the converter's first subtitle before the
        // clip list is set.
        String subtitle = titleText.getText().toString();
        Logger2.i("wjw02", "TemplateResShowFragment__b-dealNext-titleStr->"+subtitle);

        templateFileConverter.setFirstSubtitle(subtitle);
        // A cached draft is updated in place, while a fresh template gets a new selection list.
        // The flag is passed directly in one case and wrapped in a one-element array in the other.
        if(isFromCache){
            templateFileConverter.updateSelResListFromCache(mediaBeanList,getActivity(),haveWaterMark);
        }else{
            templateFileConverter.setSelResList(mediaBeanList,getActivity(),new boolean[]{haveWaterMark});
        }
        // Closing here goes through the same routine as the back button, so the save-draft event
        // is reported on this path too.
        dealBack(true);
    }

    /**
     * Static close that skips the save-draft analytics, because it passes false.
     */
    public static void exit(){
        TemplateResShowFragmentRecycler  temp = selfInstance_here;
        if(temp != null){
            temp.dealBack(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "" + mTemplateData.getId());
        map.put("attr", "" + mTemplateData.templatetype);
        EventLogger.logEvent("ve_template_clipSwitch_show", map);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_res_show_recycler, container, false);
        return view;
    }


    /**
     * RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
     * repeating one radius gives evenly rounded corners with a solid fill in color.
     */
    private  Drawable getCornerDrawable(final int color, final int radius){
        float[] mOutRadius = new float[]{(float)radius,(float)radius,(float)radius,(float)radius,(float)radius,(float)radius,(float)radius,(float)radius};
        RoundRectShape roundRectShape = new RoundRectShape(mOutRadius,null,null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //适配刘海
        view.setPadding(0,ScreenUtils.getStatusBarHeight(view.getContext()),0,0);

        mContext = view.getContext();
        // An empty listener makes the root view clickable, so it consumes taps instead of letting
        // them reach views behind the fragment.
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });
        backText = (TextView)view.findViewById(R.id.back);
        nextText = (TextView)view.findViewById(R.id.next);
        titleText = (EditText) view.findViewById(R.id.title);
        videoMaxNumText = (TextView) view.findViewById(R.id.num_max);
        mRecyclerView = (SwipeRecyclerView) view.findViewById(R.id.grid_view);

        if(mTemplateData != null){
            videoMaxNumText.setText(mTemplateData.getDetailnote());
        }
        titleText.setText(templateFileConverter.getFirstSubtitle());
        // The initial title is kept so dealNextImpl can tell whether the user changed it.
        titleStr = templateFileConverter.getFirstSubtitle();

        // Dark fill with 4 dp corners behind the title field.
        titleText.setBackground(getCornerDrawable(0xFF262629,Tools.dp2px(getContext(),4)));

        // keep is how many chars still fit: the max, minus the existing length, plus the range
        // being replaced. Example: dest holds 6 chars, nothing is replaced and "abcd" is typed, so
        // keep = 8-6 = 2. That is less than 4, so "ab" is returned and the toast fires because 4 >
        // 2.
        backText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8){
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                int keep = getMax() - (dest.length() - (dend - dstart));
                CharSequence rstval = "";
                if(keep <= 0){
                    rstval = "";
                } else if(keep >= end - start){
                    // Returning null tells the framework to accept the source text unchanged.
                    rstval = null;// keep original
                }else{
                    rstval = null;
                    keep += start;
                    // If the cut would land between a surrogate pair, it steps back one char so
                    // half an emoji is never kept. If that leaves nothing, the result is empty.
                    if (Character.isHighSurrogate(source.charAt(keep - 1))){
                        --keep;
                        if (keep == start){
                            rstval = "";
                        }
                    }
                    if (rstval == null){
                        rstval = source.subSequence(start, keep);
                    }
                }
                if(rstval != null && source.length() > rstval.length()){
                    ToastUtils.showToast(AssetUtils.getString(R.string.title_maxnum_8_char));
                }
                return rstval;
            }
        }});

        // The same truncation logic with an eight-char limit, applied through setFilters on
        // backText.
        backText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8){
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                int keep = getMax() - (dest.length() - (dend - dstart));
                CharSequence rstval = "";
                if(keep <= 0){
                    rstval = "";
                } else if(keep >= end - start){
                    rstval = null;// keep original
                }else{
                    rstval = null;
                    keep += start;
                    if (Character.isHighSurrogate(source.charAt(keep - 1))){
                        --keep;
                        if (keep == start){
                            rstval = "";
                        }
                    }
                    if (rstval == null){
                        rstval = source.subSequence(start, keep);
                    }
                }
                // Compares against the whole source length, not end-start. The toast fires for
                // every trimmed or emptied insert, but not when null accepts the input as-is.
                if(rstval != null && source.length() > rstval.length()){
                    ToastUtils.showToast(AssetUtils.getString(R.string.title_maxnum_8_char));
                }
                return rstval;
            }
        }});

        // Uses only MyInputFilter, so the title field accepts letters, digits, Chinese characters
        // and spaces.
        titleText.setFilters(new InputFilter[]{new MyInputFilter()});

        titleText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Computes a weighted length: chars accepted by Tools.isAsciiChar count 1, those
                // accepted by Tools.isChinese count 2, and anything else counts 0. Example: with
                // maxTitleNum 4, "ab中" weighs 4; typing "c" at the end reaches 5 at i=3, and with
                // the cursor at 4 this deletes range 3..4.
                int length = 0;
                for(int i=0;i<s.toString().length();i++){
                    int st = titleText.getSelectionStart();
                    int end = titleText.getSelectionEnd();
                    String st2 = ""+s.toString().charAt(i);
                    if(Tools.isAsciiChar(st2)){
                        length++;
                    }else if(Tools.isChinese(s.toString().charAt(i))){
                        length+=2;
                    }
                    // On the first overflow it deletes from one before the selection start to the
                    // selection end, toasts the limit and stops scanning. Editing the Editable
                    // here triggers this watcher again with the shortened text.
                    if(length > maxTitleNum){
                        int kstart = st-1;
                        if(kstart < 0){
                            kstart = 0;
                        }
                        //注意这里会多删除一个字符，如果需要删除表情字符，那就必须这样
                        s.delete(kstart,end);
                        ToastUtils.showToast(  AssetUtils.getString(R.string.max_input)+" " + maxTitleNum + " "+ AssetUtils.getString(R.string.max_input_end2));
                        break;
                    }
                }
                // The title-edit event is logged on every text change, including the one caused by
                // the deletion above.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("action", "" + mTemplateData.getId());
                map.put("attr", "" + mTemplateData.templatetype);
                EventLogger.logEvent("ve_template_title_edit", map);

            }
        });
        // Shows the allowed clip range, for example 3~9 for min 3 and max 9.
        videoMaxNumText.setText( AssetUtils.getString(R.string.film_max_support) + " " + minVideoNum+"~"+maxVideoNum+ " "+ AssetUtils.getString(R.string.film_max_support_end));


        // The back label closes through the same routine as the system back key.
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealBack(true);
            }
        });
        // Upper-cases the Next label text taken from the layout.
        String nextStr = nextText.getText().toString().toUpperCase();
        nextText.setText(nextStr);
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealNext();
            }
        });

        initRecyclerView();
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        Logger2.i("wjw02", "VerticalVpCommentFragment-OnKeyUp-01->");
        dealBack(true);
        return false;
    }

    @Override
    public boolean onBackPressed() {
        Logger2.i("wjw02", "VerticalVpCommentFragment-onBackPressed-01->");
        dealBack(true);
        return true;
    }


    /**
     * writeCache only gates the save-draft analytics event here. In every case the fragment is
     * passed to FragmentRouter.addFragment and the keyboard is hidden.
     */
    public void dealBack(boolean writeCache){
        if(writeCache){
            if(!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_edit_save_draft");//预览页返回
            }
        }
        FragmentRouter.addFragment(this);
        Tools.hideKeyboard(titleText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mRunnableOK == null) {//如果不是点击下一步，则清空
            //页面销毁，重置player
            PlayerLayoutControler.getInstance().resetPlayer();
            editor_context.getInstance().clearAll();
        }
    }

    /**
     * Rebuilds the inserted text keeping only chars that Tools.isLetterOrDigit or Tools.isChinese
     * accepts, plus plain spaces. The returned string replaces the insert; for example "a!中 "
     * becomes "a中 ". Empty input, as from deletions, passes unchanged, and an exception falls back
     * to the unfiltered source.
     */
    class MyInputFilter implements InputFilter {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Logger2.i("wjw02", "TemplateResShowFragmentRecycler-MyInputFilter-source-01->"+source);
            String str = source.toString();
            if(str == null || str.equals("")){
                return source;
            }
            try{
                StringBuilder sb = new StringBuilder("");
                for(int i=0;i<str.length();i++) {//遍历输入的字符串
                    String curStr = ""+str.charAt(i);
                    Logger2.i("wjw02", "TemplateResShowFragmentRecycler-MyInputFilter-curStr->"+curStr);
                    if(Tools.isLetterOrDigit(curStr)){//英文
                        Logger2.i("wjw02", "TemplateResShowFragmentRecycler-MyInputFilter-AZaz09->");
                        sb.append(curStr);
                    }else if(Tools.isChinese(str.charAt(i))){//中文
                        Logger2.i("wjw02", "TemplateResShowFragmentRecycler-MyInputFilter-chinese->");
                        sb.append(curStr);
                    }else if(curStr.equals(" ")){
                        Logger2.i("wjw02", "TemplateResShowFragmentRecycler-MyInputFilter-blank->");
                        sb.append(curStr);
                    }else{//其他字符不放行
                        Logger2.i("wjw02", "TemplateResShowFragmentRecycler-MyInputFilter-no->");
                    }
                }
                return sb.toString();
            } catch(Exception e) {
                e.printStackTrace();
            }
            return source;
        }
    }

    /**
     * A four-column grid whose last cell may be the add tile. Drag reordering is wired through
     * ItemTouchHelper.
     */
    private void initRecyclerView() {
        //设置数据，创建Adapter和ViewHolder，在Adapter里面绑定ViewHolder

        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,4));
        resShowAdapter = new RecyclerAdapter();
        mRecyclerView.setAdapter(resShowAdapter);

        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback(){
            @Override
            public boolean isLongPressDragEnabled() {
                // Long-press dragging stays off because mOnLongClickListener starts drags
                // explicitly through startDrag.
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                Logger2.i("-TemplateResShowFragmentRecycler-ItemTouchHelper-onSelectedChanged->");
                // Grey background while an item is being dragged. The idle state is handled in
                // clearView.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(0xFFCCCCCC);//滑动变色
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                Logger2.i("-TemplateResShowFragmentRecycler-ItemTouchHelper-clearView->");
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);//恢复item颜色
                resShowAdapter.setDrag_mark(false);
                resShowAdapter.notifyDataSetChanged();

                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("action", "" + mTemplateData.getId());
                map2.put("attr", "" + mTemplateData.templatetype);
                EventLogger.logEvent("ve_template_clipSwitch_switch", map2);
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                Logger2.i("-TemplateResShowFragmentRecycler-ItemTouchHelper-getMovementFlags->");
                // The grid allows dragging in all four directions; other layouts only up and down.
                // Swipe flags are 0 in both branches, so swiping never starts.
                if(recyclerView.getLayoutManager() instanceof GridLayoutManager){//网格布局
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;//侧滑菜单
                    return makeMovementFlags(dragFlags, swipeFlags);
                }else{//列表方向
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;//侧滑菜单
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                Logger2.i("-TemplateResShowFragmentRecycler-ItemTouchHelper-onSwiped->");
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Refuses a target at or past the list size, which is the add tile. A move is done
                // as adjacent swaps; for example moving 0 to 2 in [A,B,C] gives [B,A,C], then
                // [B,C,A].
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                Logger2.i("-TemplateResShowFragmentRecycler-ItemTouchHelper-onMove-false->");
                if(toPosition >= mediaBeanList.size()){
                    return false;
                }
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i <  toPosition; i++) {
                        Collections.swap(mediaBeanList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mediaBeanList, i, i - 1);
                    }
                }
                // Only the move is animated here. The number labels are refreshed by
                // notifyDataSetChanged in clearView.
                resShowAdapter.notifyItemMoved(fromPosition, toPosition);
                Logger2.i("-TemplateResShowFragmentRecycler-ItemTouchHelper-onMove-true->");
                return true;
            }
        });
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    private ItemTouchHelper mItemTouchHelper;

    @Override
    public void OnAddResList(List<MediaBean> list, ArrayList<SelectedItemAdapter.Item> allItems, List<MediaBean> videoList) {
        if(list != null) {
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("num",""+list.size());
        }
        first = false;
        Logger2.i("wjw02", "TemplateResShowFragment__b-OnAddResList-01->");
        if(waitReplacePosition >= 0 && waitReplacePosition < mediaBeanList.size()){
            mediaBeanList.set(waitReplacePosition,list.get(0));
        }else{
            mediaBeanList.addAll(list);

            this.allItems.addAll(allItems);
            //如果比max多，就删除多余的
            while(mediaBeanList.size() > maxVideoNum){
                mediaBeanList.remove(mediaBeanList.size()-1);
            }
            while(this.allItems.size() > maxVideoNum){
                this.allItems.remove(this.allItems.size()-1);
            }
        }
        if(resShowAdapter != null){
            resShowAdapter.notifyDataSetChanged();
        }
        // Reset after every result so the next picker opening appends unless a preview is tapped
        // again.
        waitReplacePosition = -1;
    }
    private boolean first = false;

    /**
     * Appends the editor's clips that are either not preset or preset but editable, wrapping each
     * in a MediaBean linked back to its MediaData. It neither clears the list first nor notifies
     * the adapter.
     */
    public void fillMediaFromCache(){
        List<MediaData> listMedia = EditorController.getInstance().getClipList();
        for(int i=0;i<listMedia.size();i++){
            MediaData md = listMedia.get(i);
            if(!md.bPresetRes || md.bPresetEditable){
                MediaBean mb = new MediaBean(md.type,md.path,md.thumbPath,md.duratioin,0,"");
                mb.mediaData = md;
                mediaBeanList.add(mb);
            }
        }
    }


    /**
     * Picker items gathered from OnAddResList, capped at maxVideoNum like the clip list.
     */
    private ArrayList<SelectedItemAdapter.Item> allItems = new ArrayList<SelectedItemAdapter.Item>();

    /**
     * Positions below mediaBeanList.size() are clips. Position size is the add tile whenever the
     * list is below maxVideoNum.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MViewHolder> {
        /**
         * True between a long press and clearView. While set, onBindViewHolder stops forcing cells
         * visible.
         */
        private boolean drag_mark = false;
        private LayoutInflater mLiLayoutInflater;

        public RecyclerAdapter() {
            mLiLayoutInflater = LayoutInflater.from(mContext);
        }

        /**
         * Leaving drag mode re-shows the add tile that the long press may have hidden.
         */
        public void setDrag_mark(boolean drag_mark_) {
            Logger2.i("wjw02", "TemplateResShowFragmentRecycler-setDrag_mark-drag_mark_->"+drag_mark_);
            drag_mark = drag_mark_;
            if(!drag_mark){
                if (addView != null) {
                    addView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Outer layout of the holder most recently bound as the add tile, or null before one is
         * bound.
         */
        private View addView;

        public class MViewHolder extends RecyclerView.ViewHolder {
            /**
             * Bound adapter position, read by the click listeners after they find this holder
             * through view tags.
             */
            public int position;
            RelativeLayout add_layout;
            ImageView addImage;
            TextView addNumText;

            RelativeLayout show_layout;
            ImageView preImage;
            ImageView closeImage;
            TextView numText;
            ImageView videoPicImage;

            RelativeLayout out_layout;
            public MViewHolder(View view) {
                super(view);

                // Cell width is the screen width minus 14 dp on each side and three 4 dp gaps,
                // divided by four. At 1080 px and density 3 that is (1080-84-36)/4 = 240 px, with
                // 12 px of bottom padding.
                int screenWidth = ScreenUtils.getScreenWidth(mContext) - Tools.dp2px(mContext,14)*2 - Tools.dp2px(mContext,4)*3;
                int imageWidth = screenWidth/4;
                int paddingButtom = Tools.dp2px(mContext,4);
                int imageHeight = imageWidth + paddingButtom;
                out_layout = (RelativeLayout) view;
                ViewGroup.LayoutParams lp = out_layout.getLayoutParams();
                if(lp == null){
                    lp = new AbsListView.LayoutParams(imageWidth,imageHeight);
                }else{
                    lp.width = imageWidth;
                    lp.height = imageWidth;
                }
                out_layout.setLayoutParams(lp);
                out_layout.setPadding(0,0,0,paddingButtom);

                add_layout = (RelativeLayout) view.findViewById(R.id.add_layout);
                addImage = (ImageView) view.findViewById(R.id.add);
                addNumText = (TextView) view.findViewById(R.id.add_num);

                show_layout = (RelativeLayout) view.findViewById(R.id.show_layout);
                show_layout = (RelativeLayout) view.findViewById(R.id.show_layout);
                preImage = (ImageView) view.findViewById(R.id.preImage);
                closeImage = (ImageView) view.findViewById(R.id.close);
                numText = (TextView) view.findViewById(R.id.num);
                videoPicImage = (ImageView) view.findViewById(R.id.video_pic);

                // Vertical gradient from fully transparent at the top to opaque black at the
                // bottom, used as the bg_shadow background.
                GradientDrawable gd=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{0x00000000,0xFF000000});
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                View bgShadow = view.findViewById(R.id.bg_shadow);
                bgShadow.setBackground(gd);


                // Listeners are attached once per holder. They find which item was hit through the
                // tags that onBindViewHolder refreshes on each bind.
                add_layout.setOnClickListener(addOnClickListener);
                closeImage.setOnClickListener(closeOnClickListener);
                preImage.setOnClickListener(sigleOnClickListener);
                preImage.setOnLongClickListener(mOnLongClickListener);
            }


        }

       /**
        * Clears any pending replace index so the picker result is appended.
        */
       View.OnClickListener addOnClickListener = new View.OnClickListener(){
           public void onClick(View view){
               try{
                   waitReplacePosition = -1;
                   dealAddRes();
               }catch (Exception e){
                   e.printStackTrace();
               }

           }
       };

        /**
         * Looks up the holder from the close view's tag and removes the clip at its bound
         * position. The full refresh renumbers the remaining cells and can bring back the add
         * tile.
         */
        private View.OnClickListener closeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    MViewHolder vh = (MViewHolder)v.getTag();
                    mediaBeanList.remove(vh.position);
                    notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        /**
         * The holder is tagged on the preview's parent. Its position becomes the replace target,
         * so dealAddRes limits the picker to one item.
         */
        private View.OnClickListener sigleOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    ViewGroup pp = (ViewGroup)v.getParent();
                    MViewHolder vh = (MViewHolder)pp.getTag();
                    waitReplacePosition = vh.position;
                    dealAddRes();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };

        /**
         * Enters drag mode, hides the add tile when one exists, starts the drag on this holder and
         * vibrates for 70 ms. Returning true stops a normal click from also firing.
         */
        private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ViewGroup pp = (ViewGroup)v.getParent();
                MViewHolder vh = (MViewHolder) pp.getTag();
                resShowAdapter.setDrag_mark(true);
                if(mediaBeanList.size() < maxVideoNum) {
                    if (addView != null) {
                        addView.setVisibility(View.INVISIBLE);
                    }
                }
                resShowAdapter.notifyItemChanged(mediaBeanList.size() + 1);
                mItemTouchHelper.startDrag(vh);
                Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                vib.vibrate(70);
                return true;
            }
        };

        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MViewHolder holder = new MViewHolder(mLiLayoutInflater.inflate(R.layout.fragment_template_res_show_item,parent,false));
            return holder;
        }

        //把数据和创建的ViewHolder绑定起来
        @Override
        public void onBindViewHolder(MViewHolder holder, int position) {
            holder.position = position;
            MediaBean rl = null;
            int size = mediaBeanList.size();
            if(position < size){
                rl = mediaBeanList.get(position);
            }
            holder.add_layout.setTag(holder);
            holder.closeImage.setTag(holder);
            holder.show_layout.setTag(holder);
            ViewGroup p = (ViewGroup) holder.preImage.getParent();
            p.setTag(holder);

            // Outside drag mode every cell is forced visible, undoing a hide from an earlier long
            // press.
            if(!drag_mark){
                holder.out_layout.setVisibility(View.VISIBLE);
            }
            // No clip at this position means the add tile, which shows the count; for example 3
            // held with max 9 shows 3/9.
            if(rl == null){
                addView = holder.out_layout;
                addView.setVisibility(View.VISIBLE);
                holder.addNumText.setText("" + size + "/" + maxVideoNum);
                holder.add_layout.setVisibility(View.VISIBLE);
                holder.show_layout.setVisibility(View.GONE);
            }else{
                holder.add_layout.setVisibility(View.GONE);
                holder.show_layout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mContext,rl.path,holder.preImage);
                holder.numText.setText(""+(position+1));
                // Type 1 hides the video_pic badge; any other type shows it.
                if(rl.type == 1){
                    holder.videoPicImage.setVisibility(View.INVISIBLE);
                }else{
                    holder.videoPicImage.setVisibility(View.VISIBLE);
                }

                holder.closeImage.setOnClickListener(closeOnClickListener);
                holder.add_layout.setOnClickListener(addOnClickListener);
            }
        }

        @Override
        public int getItemCount() {
            int size = mediaBeanList.size();
            if(size <= 0){
                return 1;
            }
            if(size < maxVideoNum){
                return size+1;
            }else{
                return mediaBeanList.size();
            }
        }


    }

    /**
     * Opens the picker with no extra callbacks.
     */
    public void dealAddRes(){
        dealAddRes(null,null);
    }
    /**
     * addNum is the remaining capacity, or exactly 1 in replace mode. With no room left it returns
     * without opening anything.
     */
    public void dealAddRes(Runnable next,Runnable preSelect){
        View parent = titleText;
        Tools.hideKeyboard(parent);//隐藏虚拟键盘

        int addNum = maxVideoNum -mediaBeanList.size();
        if(waitReplacePosition >= 0){
            addNum = 1;
        }
        if(addNum < 1){
            return;
        }
        //清空列表
        SelectListHelper.clearSelected();//添加前清空
        // The picker minimum is the shortfall to minVideoNum, floored at 1, and is 1 in replace
        // mode. For example, with min 3, max 9 and 1 clip held, the picker allows 2 to 8 items.
        int minVN = minVideoNum -mediaBeanList.size();
        if(minVN < 1 || waitReplacePosition >= 0){
            minVN = 1;//最小选择一个
        }
        // Sets the activity-wide entry type to TEMPLATE before the picker is created.
        MainActivity.currentEntryType = EntryTypeEnum.TEMPLATE;
        // The picker receives minVN and addNum together with its other flags, and registers this
        // fragment so the chosen items arrive in OnAddResList.
        SelectFragment sf = SelectFragment.newInstance(true,1,minVN,addNum,false);
        sf.setVlogType(mTemplateData == null?0:mTemplateData.templatetype);
        sf.setAddResListener(this);
        sf.enableAlbumFetch();
        FragmentRouter.showFragment(sf,0,0,0,0);
    }
}
