/*
 * A fragment for a face-swap template. The user picks a photo and positions it under a cover
 * layer, can edit a subtitle, and on Next gets a crop saved as the template's picture-in-picture
 * image. setData must run before onViewCreated, because onViewCreated reads the cover, thumbnail
 * and hint paths from the converter. A tap on the cover or the touch area opens SelectFragment.
 * Its result comes back through OnAddResList, which moves the photo's centre onto the template
 * point. dealNext snapshots the edit area, crops around the same point, scales to the template
 * size, saves a PNG next to the cover and hands its path to the converter. Back, onBackPressed and
 * any key-up all go through dealBack.
 */
package com.media.editor.video.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.AddResListCallback;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.material.fragment.SubtitleEditDialogFragment;
import com.media.editor.material.helper.SubtitleViewController;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.effect.SelectFragment;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.template.photoview.PhotoViewAttacher;
import com.media.editor.video.template.photoview.SMRViewAttacher;
import com.media.editor.view.RoundImageView;
import com.media.editor.view.SubtitleView;
import com.qihoo.qme_glue.QhMediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TemplateChangeFace extends Fragment implements BackPressHandler, AddResListCallback, KeyEventHandler {
    public static final String TAG = "TemplateChangeFace";
    private Context mContext;
    private View rootView;
    private Bitmap coverBmp;
    private RoundImageView picEditStartImage;
    private RoundImageView textEditStartImage;
    private ImageView textEditBg;
    private RelativeLayout picEditLayout;
    private RelativeLayout textEditLayout;
    private FrameLayout picEditParentView;
    private ImageView coverImage;
    private ImageView editImage;
    private ImageView questionView;
    private View subtitleStartTouch;
    private View picEditFront;
    private View textEditFront;
    private String coverPicPath;
    private String coverButtonPicPath;
    private String textPicPath;
    private String textButtonPicPath;
    private PhotoViewAttacher mAttacher;
    private SubtitleView mSubtitleView;
    private SubtitleViewController mSubtitleHelper;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private TemplateData curTemplateData;
    private TemplateFileConverter templateFileConverter;

    /**
     * Caches four image paths from the converter. onViewCreated and dealNext use the converter and
     * these paths, so this call must come first.
     */
    public void setData(TemplateData data, TemplateFileConverter converter){
        templateFileConverter = converter;
        curTemplateData = data;

        this.curTemplateData = data;
        this.coverPicPath = templateFileConverter.getFcFaceBgPath();
        this.textPicPath = templateFileConverter.getFcSubtitleBgPath();
        this.coverButtonPicPath = templateFileConverter.getFcFaceThumbPath();
        this.textButtonPicPath = templateFileConverter.getFcSubtitleThumbPath();
        Logger2.i("dev02","TemplateChangeFace-onViewCreated-coverPicPath->"+coverPicPath+"-textPicPath->"+textPicPath+"-coverButtonPicPath->"+coverButtonPicPath+"-textButtonPicPath->"+textButtonPicPath);
    }

    private void dealNext()
    {
        // The crop size and centre are in cover-bitmap pixels; per below converts them to
        // on-screen pixels.
        int targer_width=templateFileConverter.width_pre;
        int targer_height=templateFileConverter.height_pre;
        int TranslateX=templateFileConverter.translateX_pre;
        int TranslateY=templateFileConverter.translateY_pre;

        targer_width= targer_width<=0?0:targer_width;
        targer_height= targer_height<=0?0:targer_height;
        // Turns the centre into the top-left corner, for example translateX 300 with width 200
        // gives cutX 200. Negative corners are clamped to 0.
        int cutX=TranslateX-targer_width/2;
        int cutY= TranslateY-targer_height/2;

        cutX= cutX<=0?0:cutX;
        cutY=cutY<=0?0:cutY;
        //这个坐标是按bg的坐标来的，但编辑的时候是按层级来的

        try {
            // 仅用于校验裁剪区域是否超出背景图
            Bitmap.createBitmap(coverBmp, cutX, cutY, targer_width, targer_height);
        } catch (Exception e)
        {
            // Reached when the box runs past the cover bitmap, when its width or height is 0
            // (clamping can produce 0), or when coverBmp is null. The user gets a failure toast
            // and nothing is saved.
            e.printStackTrace();
            ToastUtils.showToast(AssetUtils.getString(R.string.fail));
            return;
        }

        Logger2.i("dev02","TemplateChangeFace-dealNext-targer_width->"+targer_width+"-targer_height->"+targer_height+"-TranslateX->"+TranslateX+"-TranslateY->"+TranslateY);
        Logger2.i("dev02","TemplateChangeFace-dealNext-coverBmp.getWidth()->"+coverBmp.getWidth()+"-coverBmp.getHeight()->"+coverBmp.getHeight());
        // Scales bitmap pixels to the displayed cover. A 1080-wide bitmap shown 540 wide gives per
        // 0.5, so a 200x200 box centred at (300,400) becomes 100x100 centred at (150,200).
        float per = (float)coverImage.getWidth() / (float)coverBmp.getWidth();//还原到最初的位置
        int w = (int)(targer_width * per);
        int h = (int)(targer_height * per);
        int new_TranslateX= (int)(TranslateX * per);
        int new_TranslateY= (int)(TranslateY * per);
        Logger2.i("dev02","TemplateChangeFace-dealNext-2-targer_width->"+w+"-targer_height->"+h+"-TranslateX->"+new_TranslateX+"-TranslateY->"+new_TranslateY);

        // Dropping the old cache first makes the snapshot show the photo's current position, not
        // an earlier one.
        picEditParentView.destroyDrawingCache();
        picEditParentView.setDrawingCacheEnabled(true);
        picEditParentView.buildDrawingCache();
        // A snapshot of the whole edit area in view pixels, including the placed photo and the
        // cover layer.
        Bitmap drawBmp = picEditParentView.getDrawingCache();

        // Continuing the example, x = 150 - 50 = 100 and y = 200 - 50 = 150.
        int x = new_TranslateX-w/2;
        int y = new_TranslateY-h/2;
        x= x<=0?0:x;
        y=y<=0?0:y;
        //这个坐标是按bg的坐标来的，但编辑的时候是按层级来的
        Bitmap cut2_bmp = Bitmap.createBitmap(drawBmp, x, y, w, h);

        // Output uses the template's own width_pre by height_pre. Drawing src into dest scales the
        // crop back up, for example from 100x100 to 200x200.
        Bitmap original_size_bmp = Bitmap.createBitmap(templateFileConverter.width_pre,templateFileConverter.height_pre, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(original_size_bmp);
        Rect src =new Rect();
        src.set(0,0,cut2_bmp.getWidth(),cut2_bmp.getHeight());
        Rect dest =new Rect();
        dest.set(0,0,templateFileConverter.width_pre,templateFileConverter.height_pre);
        Paint paint =new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(cut2_bmp,src,dest,paint);
        Logger2.i("dev02","TemplateChangeFace-dealNext-original_size_bmp.getWidth()->"+original_size_bmp.getWidth()+"-original_size_bmp.getHeight()->"+original_size_bmp.getHeight());
        File file = new File(coverPicPath);

        Logger2.i("dev02","TemplateChangeFace-dealNext-coverPicPath->"+coverPicPath);
        // Without the cover file there is no folder to save into, so the converter is left
        // unchanged.
        if (!file.exists()) return;
        String target_path = file.getParent();
        Logger2.i("dev02","TemplateChangeFace-dealNext-target_path-1->"+target_path);
        if (!target_path.endsWith("/")) {
            target_path += "/";
        }

        // The name is fixed, so each Next overwrites the same file in the cover's folder.
        String save_file_name = "pic_edit_cut_"+ "171026"+".png";
        String path = target_path + save_file_name;
        Logger2.i("dev02","TemplateChangeFace-dealNext-path->"+path);
        ImageLoader.saveBitmap(original_size_bmp, path);
        // The sticker must point at the new file before setFcSel runs. The cast requires mContext,
        // taken from the root view, to be an Activity.
        templateFileConverter.getFcPipSticker().setPath(path);
        templateFileConverter.setFcSel((Activity) mContext);
        Logger2.i("dev02","TemplateChangeFace-dealNext-99->");
    }

    /**
     * Restores the photo view to fill its parent with no margins, offset or rotation. OnAddResList
     * calls this before applying a new photo's rotation and translation, so earlier changes do not
     * build up.
     */
    private void resumeEditImage()
    {
        FrameLayout.LayoutParams vp = (FrameLayout.LayoutParams) editImage.getLayoutParams();
        vp.width= FrameLayout.LayoutParams.MATCH_PARENT;
        vp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        vp.setMargins(0,0,0,0);
        editImage.setTranslationX(0);
        editImage.setTranslationY(0);
        editImage.setRotation(0);
        editImage.requestLayout();
    }

    /**
     * Clears earlier selections before opening the picker. Results return through OnAddResList
     * because this fragment is set as the listener.
     */
    private void startSelect() {

        SelectListHelper.clearSelected();

        SelectFragment f = SelectFragment.newInstance(
                false, 3,
                1, 1, false);
        f.setAddResListener(this);
        f.enableAlbumFetch();
        f.setVlogType(2);
        FragmentRouter.showFragment(f, 0, 0, 0, 0);
    }

    @Override
    public void OnAddResList(List<MediaBean> ibls, ArrayList<SelectedItemAdapter.Item> ic, List<MediaBean> File_list) {
        Logger2.i("dev02", "TemplateChangeFace-OnAddResList-01->");
        try {

            // Only the first item is used. On an empty list, get(0) throws after the hint is
            // hidden and the view is reset, and the catch below only logs it.
            questionView.setVisibility(View.GONE);
            resumeEditImage();
            editImage.setImageBitmap(Tools.decodeBitmap(ibls.get(0).path));
            QhMediaInfo qhMediaInfo = new QhMediaInfo(ibls.get(0).path);
            editImage.setRotation(qhMediaInfo.getDirect());
            // Turns off the cover's click and focus-in-touch mode once a photo is placed. From
            // then on, picking again goes through the SMRViewAttacher tap.
            coverImage.setEnabled(false);
            coverImage.setFocusableInTouchMode(false);

            int TranslateX = templateFileConverter.translateX_pre;
            int TranslateY = templateFileConverter.translateY_pre;

            float per = (float) coverImage.getWidth() / (float) coverBmp.getWidth();//还原到最初的位置
            TranslateX = (int) (TranslateX * per);
            TranslateY = (int) (TranslateY * per);

            // The photo fills its parent, so its centre sits at half the parent size. Subtracting
            // that half moves its centre onto the point. With the point at (150,200) in a 540x720
            // parent, the translation is (-120,-160).
            int centerTranslateX = TranslateX - picEditParentView.getWidth() / 2;
            int centerTranslateY = TranslateY - picEditParentView.getHeight() / 2;

            Logger2.i("dev02", "190414face-TemplateChangeFace-OnAddResList-TranslateX->" + TranslateX + "-centerTranslateX->" + centerTranslateX + "-picEditParentView.getWidth()->" + picEditParentView.getWidth() + "-per->" + per);
            editImage.setTranslationX(centerTranslateX);
            editImage.setTranslationY(centerTranslateY);
        }catch (Exception e)
        {
            // Any failure while decoding or placing is only logged; the view keeps whatever state
            // was already applied.
            e.printStackTrace();
        }
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Any key-up, not only back, goes through dealBack; false leaves the event unconsumed.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        dealBack();
        return false;
    }

    /**
     * Passes this fragment to FragmentRouter.addFragment while it is attached. It then resets the
     * editor context's course flags, binding id and pending path, and notifies listeners.
     */
    public void dealBack()
    {
        if (getActivity()!=null){
            FragmentRouter.addFragment(TemplateChangeFace.this);
        }
        editor_context.getInstance().setUploadCourse(false);
        editor_context.getInstance().setCourseChallenge(false);
        editor_context.getInstance().setBindingId2("");
        editor_context.getInstance().setPendingPath("");
        editor_context.getInstance().notifyUpdate();
    }

    @Override
    public boolean onBackPressed() {
        Logger2.i("dev02", "VerticalVpCommentFragment-onBackPressed-01->");
        dealBack();
        // true reports the back press as handled, after dealBack has run.
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_template_changeface, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the screen resets the shared player and clears every value held in
        // editor_context.
        PlayerLayoutControler.getInstance().resetPlayer();

        editor_context.getInstance().clearAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        mContext = rootView.getContext();

        // An empty listener makes the root clickable, so touches on blank areas stop here instead
        // of reaching views behind the fragment.
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        this.rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics events are reported only when the app is not in overseas mode.
                if (!MediaApplication
                        .isOverSea()) {
                    AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_face_edit_back");
                }
                dealBack();
            }
        });

        View nextView = this.rootView.findViewById(R.id.next);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MediaApplication
                        .isOverSea()) {
                    AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_face_edit_next");
                }
                dealNext();
            }
        });

        nextView.setBackgroundResource(R.drawable.shape_round_bg_subtitle_edit_sure);

        this.picEditStartImage = (RoundImageView) this.rootView.findViewById(R.id.pic_iv);
        this.textEditStartImage = (RoundImageView) this.rootView.findViewById(R.id.text_iv);
        this.textEditBg = (ImageView) this.rootView.findViewById(R.id.text_edit_bg);
        this.picEditParentView = (FrameLayout) this.rootView.findViewById(R.id.pic_edit_out);

        this.coverImage = (ImageView) this.rootView.findViewById(R.id.pic_cover);
        this.editImage = (ImageView) this.rootView.findViewById(R.id.pic_edit);
        this.picEditLayout = (RelativeLayout) this.rootView.findViewById(R.id.pic_edit_layout);
        this.textEditLayout = (RelativeLayout) this.rootView.findViewById(R.id.text_edit_layout);
        this.questionView = (ImageView) this.rootView.findViewById(R.id.pic_question);
        this.subtitleStartTouch = this.rootView.findViewById(R.id.subtitle_start_touch);
        this.picEditFront = this.rootView.findViewById(R.id.pic_front);
        this.textEditFront = this.rootView.findViewById(R.id.text_front);
        // The two front views get rounded frames with an 8 dp radius and a 2 dp stroke. Only the
        // frame of the active tab is visible.
        int mRadius = Tools.dp2px(mContext, 8f);
        int stroke = Tools.dp2px(mContext, 2f);
        this.picEditFront.setBackground(Tools.createRoundDrawable(0xffffff, mRadius, stroke, 0xffffffff));
        this.textEditFront.setBackground(Tools.createRoundDrawable(0xffffff, mRadius, stroke, 0xffffffff));

        RelativeLayout title_layout = (RelativeLayout)rootView.findViewById(R.id.title_layout);

        // Like the root, the title bar takes its own touches through an empty listener.
        title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        RelativeLayout.LayoutParams ptl_title = (RelativeLayout.LayoutParams) title_layout.getLayoutParams();
        // Pushes the title bar below the status bar.
        ptl_title.topMargin = ScreenUtils.getStatusBarHeight(getContext());

        this.subtitleStartTouch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The edit dialog opens only when the subtitle's action container exists and has
                // children. It edits the converter's subtitle.
                RelativeLayout rlActionContainer = mSubtitleView.getCurOnlyChildView().getRlActionContainer();
                if (null != rlActionContainer && rlActionContainer.getChildCount() > 0)
                {
                    SubtitleEditDialogFragment ie = SubtitleEditDialogFragment.newInstance();
                    ie.setEditSource(rlActionContainer, null, templateFileConverter.getFcSubtitle());
                    ie.show(getChildFragmentManager(), "FragmentSubtitleEdit");
                }
            }
        });

        this.picEditStartImage.setRadius(mRadius);
        this.textEditStartImage.setRadius(mRadius);

        // The picture and text thumbnails act as tabs. Each one shows its own layout and frame and
        // hides the other's.
        this.picEditStartImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                picEditLayout.setVisibility(View.VISIBLE);
                textEditLayout.setVisibility(View.GONE);
                picEditFront.setVisibility(View.VISIBLE);
                textEditFront.setVisibility(View.GONE);
            }
        });

        this.textEditStartImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                picEditLayout.setVisibility(View.GONE);
                textEditLayout.setVisibility(View.VISIBLE);
                picEditFront.setVisibility(View.GONE);
                textEditFront.setVisibility(View.VISIBLE);

                // The controller is created on the first text-tab tap and reused afterwards. It is
                // always given the current subtitle view before showing the converter's subtitle.
                if (mSubtitleHelper == null)
                {
                    mSubtitleHelper = new SubtitleViewController();
                }
                mSubtitleHelper.setSubtitleView(mSubtitleView);
                mSubtitleHelper.showSubtitleSticker(templateFileConverter.getFcSubtitle());
            }
        });

        // Starts on the picture tab. That listener does not use mSubtitleView, so it can run
        // before the view is looked up below.
        this.picEditStartImage.performClick();

        mSubtitleView = (SubtitleView)rootView.findViewById(R.id.subtitleView);

        // coverBmp's size is later the scale reference for OnAddResList and dealNext, and it also
        // sets the layout ratio.
        this.coverBmp = Tools.decodeBitmap(this.coverPicPath);
        this.coverImage.setImageBitmap(this.coverBmp);

        if (!TextUtils.isEmpty(this.textPicPath))
        {
            ImageLoader.loadImage(getContext(),this.textPicPath, textEditBg, 0);
        }
        this.questionView.setImageBitmap(Tools.decodeBitmap(templateFileConverter.getFCPresetNotifyPath()));

        this.picEditStartImage.setImageBitmap(Tools.decodeBitmap(this.coverButtonPicPath));
        Bitmap bmp = Tools.decodeBitmap(this.textButtonPicPath);
        // If the subtitle thumbnail cannot be decoded, the whole text entry is hidden, so the text
        // tab cannot be reached.
        if (bmp == null)
        {
            rootView.findViewById(R.id.text_layout).setVisibility(View.GONE);
        }
        else
        {
            this.textEditStartImage.setImageBitmap(bmp);
        }
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

        // A tap on the touch area reopens the picker, even while the cover is disabled.
        ChangeFaceOutRelative change_root = (ChangeFaceOutRelative) this.rootView.findViewById(R.id.edit_layout);
        // 将编辑图与触摸视图绑定，点击时重新选择图片
        new SMRViewAttacher(editImage, rootView.findViewById(R.id.touch_msc), coverImage)
                .setOnTapListener(new SMRViewAttacher.OnTapListener() {
            @Override
            public void onTap(View view, float x, float y) {
                startSelect();
            }
        });

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSelect();
            }
        });
        // Passes textEditLayout as the second view, so the subtitle area gets the same fitted box
        // as the cover. A 1080x1920 cover gives a ratio of 0.5625. If the cover fails to decode,
        // setImagePer is never called and the children keep their own sizes.
        if (null!= coverBmp)
        {
            float per = (float)coverBmp.getWidth()/(float)coverBmp.getHeight();
            change_root.setImagePer(coverImage,textEditLayout,per);
        }
    }
}
