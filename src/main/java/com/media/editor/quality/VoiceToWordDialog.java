/*
 * Bottom sheet offering two subtitle modes. Each row forwards the tap to a CreditListener and then
 * dismisses. The credit cost given to newInstance travels in the arguments bundle and is read back
 * in onViewCreated. init then picks between a credit icon with the cost and a free icon with a
 * fixed string. onStart makes the window the screen width minus 10 dp per side and raises it 10 dp
 * off the bottom. onDestroy calls the listener's destroy.
 */
package com.media.editor.quality;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;

public class VoiceToWordDialog extends DialogFragment {
  private final String tag="DialogFragmentVoiceToWords";

  private RelativeLayout normalLayout;//完整字幕
  private RelativeLayout realtimeLayout;//快速出字幕
  private TextView creditText;//积分内容
  private ImageView creditIcon;
  private ImageView freeIcon;


  /**
   * Stays 0 when there are no arguments, which selects the free presentation in init.
   */
  private int consumeCredit=0;

  private void bindClicks(){
    normalLayout.setOnClickListener(new CreditNormalClickListener(this));
    realtimeLayout.setOnClickListener(new CreditRealtimeClickListener(this));
  }

  private void init(){
     // Any positive cost shows the credit icon, and zero or a negative cost shows the free icon.
     // INVISIBLE rather than GONE keeps the hidden icon's space.
     if(consumeCredit>0){
       creditIcon.setVisibility(View.VISIBLE);
       freeIcon.setVisibility(View.INVISIBLE);
       Spanned text = Html.fromHtml("超快出字，无需排队！每分钟消耗"+ "<font color= '#fa323c'>" + consumeCredit+"");
       creditText.setText(text);
     }else{
       creditIcon.setVisibility(View.INVISIBLE);
       freeIcon.setVisibility(View.VISIBLE);
       creditText.setText(AssetUtils.getString(R.string.quick_transfer));
     }



  }


  public static VoiceToWordDialog newInstance(int credit) {
    Bundle args = new Bundle();
    // putSerializable boxes the int, and getInt in onViewCreated unboxes it under the same key.
    args.putSerializable("consumeCredit",credit);
    VoiceToWordDialog fragment = new VoiceToWordDialog();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogCredit);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_voice_to_word, container, false);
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
    // Example: if 10 dp converts to 30 px on a 1080-px-wide screen, the width is 1020 and the
    // window sits 30 px above the bottom edge.
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    int padding= ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),10f);
    params.width=ScreenUtils.getScreenWidth(MediaApplication.getAppContext())-padding*2;
    params.y=padding;
    params.gravity = Gravity.BOTTOM;
    window.setAttributes(params);
    // Touching outside dismisses the dialog without either row callback. Only destroy reaches the
    // listener.
    getDialog().setCanceledOnTouchOutside(true);

  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if(getArguments()!=null){
      consumeCredit = getArguments().getInt("consumeCredit");
    }
    normalLayout=view.findViewById(R.id.rlNormal);
    realtimeLayout=view.findViewById(R.id.rlRealT);
    creditText=view.findViewById(R.id.tvCredit);
    creditIcon=view.findViewById(R.id.ivCredit);
    freeIcon=view.findViewById(R.id.ivFree);
    // Arguments and views must be ready before init, which reads consumeCredit and writes into
    // those views.
    bindClicks();
    init();
  }

  public void closeDialog(){
    dismiss();
  }

  /**
   * Package-visible so both row click listeners can read it. While it is null, taps only dismiss.
   */
  CreditListener listener;

  public void setListener(CreditListener listener) {
    this.listener = listener;
  }


  public interface CreditListener {
    void onNormalClick();
    void onRealtimeClick();
    void destroy();
  }


}
