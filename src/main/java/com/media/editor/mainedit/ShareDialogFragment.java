/*
 * Centered share sheet that offers to share the app through WhatsApp, SMS, email, Messenger, a
 * generic chooser, or by sending the app's own APK file. onViewCreated styles the card and icons
 * and wires all six buttons to one ShareClickListener, which calls back into the share methods
 * here. The methods that go through OverSeaShareUtil report back via ShareCallback, which can open
 * an install tip dialog. The show overrides add the fragment only when it is not already added,
 * commit with state loss allowed and swallow exceptions, so repeated or late calls do nothing
 * instead of crashing.
 */
package com.media.editor.mainedit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.settings.PurchaseRouter;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.binding.DialogHomeShareBinding;
import com.media.editor.material.MaterialPaths;
import com.media.editor.overseashare.OverSeaShareUtil;
import com.media.editor.overseashare.ShareEventListener;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ToastUtils;

import java.io.File;
import java.io.IOException;

public class ShareDialogFragment extends DialogFragment{
    /**
     * Install tip created by showInstallDialog and dismissed by OkClickListener; it is null until
     * the first tip is shown.
     */
    ConfirmDialog tipDialog;
    /**
     * Optional tag, added as the attr field of the share analytics event when non-empty.
     */
    String attribute = null;
    /**
     * Pixel sizes are computed once from dp with the application context when the fragment is
     * constructed.
     */
    private int drawablePadding = Tools.dp2px(Tools.getAppContext(),4);
    private int smallIconSize = Tools.dp2px(Tools.getAppContext(),12);
    private int dialogPadding = Tools.dp2px(Tools.getAppContext(),20);
    private int cornerRadius = Tools.dp2px(Tools.getAppContext(),24);
    private int largeIconSize = Tools.dp2px(Tools.getAppContext(),56);
    private String title = "";
    private DialogHomeShareBinding binding;
    /**
     * One listener instance serves all six share buttons and dispatches on the view id.
     */
    private View.OnClickListener shareClickListener = new ShareClickListener(this);
    private ShareEventListener shareCallback = new ShareCallback(this);

    /**
     * Extra listener set by the host; ShareClickListener calls it after handling each click.
     */
    View.OnClickListener itemClickListener;

    public void setItemClickListener(View.OnClickListener shareItemClickListener){
        itemClickListener = shareItemClickListener;
    }

    /**
     * Public no-argument constructor, as the fragment framework needs for recreation; the title
     * stays empty.
     */
    public ShareDialogFragment() {
    }

    /**
     * Dialog that consumes every key. Key down is swallowed, and any key release, back included,
     * dismisses the fragment. Both return true, so the events go no further.
     */
    public class ShareSheetDialog extends Dialog {
        public ShareSheetDialog(@NonNull Context context) {
            super(context);
        }

        public ShareSheetDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
            return true;
        }

        @Override
        public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
            //任意按键抬起时关闭弹窗
            dismissAllowingStateLoss();
            return true;
        }
    }

    public ShareDialogFragment(String shareTitle) {
        this.title = shareTitle;
        if(title == null){
            this.title = "";
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTheme() later returns this action-sheet theme, which onCreateDialog passes to the
        // dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ActionSheetDialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the key-consuming dialog instead of the default one so that its key handling
        // applies.
        return new ShareSheetDialog(requireContext(),getTheme());
    }

    //修改页面样式，弹窗显示在屏幕中间。
    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is set here because onCreateDialog runs before onStart.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimaDialogScale);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full display width with wrapped height; for example, on a 1080 px wide display the
        // dialog window is 1080 px wide.
        params.width = dm.widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept for onViewCreated. Passing false for attach leaves attaching the
        // view to the dialog framework.
        binding = DialogHomeShareBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // White card with 24 dp rounded corners.
        binding.bgView.setBackground(Tools.createRoundDrawable(Color.WHITE,cornerRadius));
        Drawable recommendDrawable = Tools.getDrawable(view.getContext(), R.drawable.home_share_pic_a);
        // setCompoundDrawables needs explicit bounds, so each small icon is made 12 dp square.
        recommendDrawable.setBounds(0,0,smallIconSize, smallIconSize);
        binding.shareTitleA.setCompoundDrawablePadding(drawablePadding);
        // In Persian the icon goes on the right side of the title, otherwise on the left.
        if(LanguageUtil.isPersian()){
            binding.shareTitleA.setCompoundDrawables(null,null,recommendDrawable,null);
        }else{
            binding.shareTitleA.setCompoundDrawables(recommendDrawable,null,null,null);
        }
        Drawable showingOffDrawable = Tools.getDrawable(view.getContext(), R.drawable.home_share_pic_b);
        showingOffDrawable.setBounds(0,0,smallIconSize, smallIconSize);
        binding.shareTitleB.setCompoundDrawablePadding(drawablePadding);
        if(LanguageUtil.isPersian()){
            binding.shareTitleB.setCompoundDrawables(null,null,showingOffDrawable,null);
        }else{
            binding.shareTitleB.setCompoundDrawables(showingOffDrawable,null,null,null);
        }

        // Appends the no-internet note in parentheses after the current title B text, then styles
        // only the appended part. For example, a 5-character title gives start 5, and the spans
        // cover the three spaces, the parentheses and the note.
        SpannableString share = new SpannableString(binding.shareTitleB.getText() + "   (" + AssetUtils.getString(R.string.No_internet_needed) + ")");
        int start = binding.shareTitleB.getText().length();
        int end = share.length();
        // The true flag makes 12 a dp size. 0x99000000 is black at about 60% alpha (0x99 = 153 of
        // 255).
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12,true);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0x99000000);
        share.setSpan(sizeSpan,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        share.setSpan(colorSpan,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.shareTitleB.setText(share);

        //调整分享图标的大小
        int drawableX = largeIconSize;
        int drawableY = largeIconSize;
        // Index 1 of getCompoundDrawables is the top drawable. Each of these five texts must have
        // one set in the layout, or setBounds fails on null.
        Drawable firstDrawable = binding.whatsappText.getCompoundDrawables()[1];
        //左，上，右，下
        firstDrawable.setBounds(0,0,drawableX,drawableY);

        Drawable twoDrawable = binding.facebookText.getCompoundDrawables()[1];
        twoDrawable.setBounds(0,0,drawableX,drawableY);

        Drawable threeDrawable = binding.emailText.getCompoundDrawables()[1];
        threeDrawable.setBounds(0,0,drawableX,drawableY);

        Drawable fourDrawable = binding.messengerText.getCompoundDrawables()[1];
        fourDrawable.setBounds(0,0,drawableX,drawableY);

        Drawable fiveDrawable = binding.moreText.getCompoundDrawables()[1];
        fiveDrawable.setBounds(0,0,drawableX,drawableY);

        // The share-APK button keeps its layout icon size; only the other five icons are resized
        // above.
        binding.shareApkText.setOnClickListener(shareClickListener);
        binding.whatsappText.setOnClickListener(shareClickListener);
        binding.facebookText.setOnClickListener(shareClickListener);
        binding.emailText.setOnClickListener(shareClickListener);
        binding.messengerText.setOnClickListener(shareClickListener);
        binding.moreText.setOnClickListener(shareClickListener);
    }
    /*
        分享到Messenger
         */
    final void shareByMessenger(){
        // Shares the title text to the Messenger package; results come back through shareCallback.
        OverSeaShareUtil.getInstance().shareText(getActivity(),AssetUtils.getString(R.string.share_title), Intent.ACTION_SEND,AssetUtils.getString(R.string.share_name_messenger),"com.facebook.orca", shareCallback, null);
    }
    /*
    分享到sms
     */
    final void shareBySms(){
        try {
            // smsto: with no number leaves the recipient to the SMS app. If no app handles the
            // intent, startActivity throws and the failure toast is shown.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body",  AssetUtils.getString(R.string.share_title));
        startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
            ToastUtils.showToast(AssetUtils.getString(R.string.share_fail));
        }
    }
    /*
    分享app到邮箱
     */
    final void shareByEmail(){
        // This mailto intent is passed as the last argument of shareText, with no package name,
        // unlike the WhatsApp and Messenger calls.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        OverSeaShareUtil.getInstance().shareText(getActivity(),AssetUtils.getString(R.string.share_title), Intent.ACTION_SEND,AssetUtils.getString(R.string.share_name_email),null, shareCallback, intent);
    }
    /*
       点击分享到更多
     */
    final void shareMore(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,AssetUtils.getString(R.string.main_app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, AssetUtils.getString(R.string.share_title));
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.setType("text/plain");
        // A failure to start the chooser is ignored, so the user sees nothing.
        try {
            getActivity().startActivity(Intent.createChooser(sendIntent, "Tell your friends"));
        } catch (Exception e) {

        }
    }
    /*
    分享app到whatsapp
     */
    final void shareWhatsapp(){
        // Same call as Messenger, but with the WhatsApp package.
        OverSeaShareUtil.getInstance().shareText(getActivity(),AssetUtils.getString(R.string.share_title), Intent.ACTION_SEND,AssetUtils.getString(R.string.share_name_whatsapp), "com.whatsapp",shareCallback, null);
    }
    /*
     分享应用的apk
    */
    final void shareApk(){
        if (getActivity() == null)return;
        // Shows a cancelable dialog under the shareSelfApk key and, once ensureSelfApk returns,
        // sends a message under the same key.
        PurchaseRouter.showCancelableDialog(getActivity(),null,"shareSelfApk");
        // The copy and the share attempt run synchronously here, so notifyMessage is reached only
        // after both finish.
        ensureSelfApk(false);
        PurchaseRouter.notifyMessage("shareSelfApk");
    }

    /**
     * Shares a cached copy of the installed APK, creating it first if needed. The first call
     * (second = false) copies the app's sourceDir APK into shareApkDir, then recurses once with
     * second = true, so the share happens only if the copy now exists. Returns true only when the
     * file was found and handed to shareFile.
     */
    private boolean ensureSelfApk(boolean second){
        if (getActivity() == null){
            return false;
        }
        // The file name includes the version name, so a new app version gets a fresh copy instead
        // of reusing an older APK.
        File apkShareToGooglePlay = new File(MaterialPaths.shareApkDir + "easyCut_apk_" + ImageUtils.getVersionName(MediaApplication.getAppContext()) + ".apk");
        if(apkShareToGooglePlay.exists()){
            shareFile(getActivity(), apkShareToGooglePlay.getPath());
            return true;
        }else if(!second){
            File file = new File(MaterialPaths.shareApkDir);
            // deleteOnExit only registers the directory for deletion when the VM exits; mkdirs
            // then creates it if it is missing.
            file.deleteOnExit();
            file.mkdirs();

            try{
                File apkFile = new File(MediaApplication.getAppContext().getApplicationInfo().sourceDir);
                Logger2.i("--FragmentMainPage-shareSelfApk-getApplicationInfo().sourceDir->" + apkFile.getPath() +"-apkFile.length()->" + apkFile.length() +  "\n-apkPath->" + apkShareToGooglePlay.getPath());
                ImageUtils.copyFileChannel(apkFile,new File(apkShareToGooglePlay.getPath()));
            }catch (IOException e1){
                e1.printStackTrace();
                // A partial copy is deleted, so the retry below finds no file and returns false.
                apkShareToGooglePlay.delete();
                ToastUtils.showToast(AssetUtils.getString(R.string.share_fail));
            }
           // Runs even after a failed copy; with second = true it cannot recurse again.
           return ensureSelfApk(true);
        }else{
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setAttribute(String attr){
        this.attribute = attr;
    }

    public void shareFile(Context mContext, String shareFilePath){
        File mFile = null;
        mFile = new File(shareFilePath);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(mContext,MediaApplication.getAppContext().getPackageName() + ".provider", mFile):
                Uri.fromFile(mFile));
        emailIntent.setType("*/*"); //如果附件为图片 "image/*"
        mContext.startActivity(Intent.createChooser(emailIntent, "share"));
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try{
            // Adds the fragment only if it is not added and no fragment holds the tag, so double
            // taps do not stack two dialogs. Allowing state loss keeps a show after
            // onSaveInstanceState from throwing.
            if(!isAdded() && manager.findFragmentByTag(tag) == null){
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this,tag);
                transaction.commitAllowingStateLoss();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        try{
            // Unlike the FragmentManager overload, this one does not check the tag. It returns 0
            // when the fragment is already added or the commit fails.
            if(!isAdded()){
                transaction.add(this,tag);
                return transaction.commitAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void showNow(@NonNull FragmentManager manager, @Nullable String tag) {
        try{
            if(!isAdded() && manager.findFragmentByTag(tag) == null){
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this,tag);
                // Same checks as show, but the transaction runs at once instead of being queued.
                transaction.commitNowAllowingStateLoss();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    void showInstallDialog(String apkName){
        // Each call replaces tipDialog, so OkClickListener dismisses only the most recent tip. The
        // fragment's own dialog stays open underneath.
        tipDialog = new ConfirmDialog(getActivity());
        tipDialog.setContentText(AssetUtils.getString(R.string.Share_EasyCut) + " " + AssetUtils.getString(R.string.after_installing) + " " +  apkName + AssetUtils.getString(R.string.share_uninstall_app_retry))
                .setCancelButton(new OkClickListener(this), AssetUtils.getString(R.string.ok),"#0079FF").hideButtons();
        tipDialog.show();
    }

}
