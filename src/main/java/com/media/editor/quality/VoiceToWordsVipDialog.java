/*
 * Bottom VIP purchase sheet with a buy button and a close icon. onViewCreated finds both views,
 * wires VipBuyClickListener and VipCloseListener, and then lets init give the buy button a rounded
 * background from GradientDrawableUtil. onStart fixes the window at the screen width minus 10 dp
 * per side, 385.5 dp tall and 10 dp above the bottom, and allows an outside touch to dismiss it.
 * The VipListener hears buy taps, and its destroy is called from onDestroy.
 */
package com.media.editor.quality;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.subtitle.GradientDrawableUtil;
import com.media.editor.util.ScreenUtils;

/**
 * VIP
 */

public class VoiceToWordsVipDialog extends DialogFragment {
  private final String tag="DialogFraVoiceToWordsVip";


  private TextView buyVipText;
  private ImageView closeIcon;

  private long startTime=0;
  private int retryCount=0;



  private void bindClicks(){
    closeIcon.setOnClickListener(new VipCloseListener(this));
    buyVipText.setOnClickListener(new VipBuyClickListener(this));
  }


  public static VoiceToWordsVipDialog newInstance() {
    Bundle args = new Bundle();

    VoiceToWordsVipDialog fragment = new VoiceToWordsVipDialog();
    fragment.setArguments(args);
    return fragment;
  }


  private void init(){
    GradientDrawable drawable = GradientDrawableUtil.createRoundedColorDrawable(24,"");
    buyVipText.setBackground(drawable);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogCredit);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_voice_to_words_vip, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if(listener!=null){
      listener.destroy();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    int margin;
    margin= ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),10f);
    params.width=ScreenUtils.getScreenWidth(MediaApplication.getAppContext())-margin*2;
    // Unlike the other voice dialogs, the height is fixed at 385.5 dp instead of following the
    // layout.
    params.height =ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),385.5f);
    params.y=margin;
    params.gravity = Gravity.BOTTOM;
    window.setAttributes(params);
    // An outside touch closes the sheet without onBuyClick.
    getDialog().setCanceledOnTouchOutside(true);

  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  if(getArguments()!=null){

  }
    buyVipText=view.findViewById(R.id.tvBuyVip);
    closeIcon =view.findViewById(R.id.ivClose);
    bindClicks();
    // init runs after the lookups because it writes the background of buyVipText.
    init();
  }

  /**
   * Removes the fragment through dismiss. The listener's destroy then follows from onDestroy.
   */
  public void closeDialog(){
    dismiss();
  }

  /**
   * Package-visible so VipBuyClickListener can call onBuyClick. While it is null, buy only
   * dismisses.
   */
  VipListener listener;

  public void setListener(VipListener listener) {
    this.listener = listener;
  }


  public interface VipListener {
    void onBuyClick();
    void destroy();
  }


}
