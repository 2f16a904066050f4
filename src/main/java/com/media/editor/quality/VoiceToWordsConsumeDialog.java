/*
 * Bottom alert that shows a title, body and confirm label passed to newInstance. The three strings
 * travel in the arguments bundle, are read back in onViewCreated and are written to the views by
 * init. The confirm button only dismisses. onStart sizes the window to the screen width minus 10
 * dp per side, 10 dp above the bottom, and lets an outside touch cancel it. The
 * VoiceConsumeListener is reached only through destroy, and onSelect is never called here.
 */
package com.media.editor.quality;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtils;

public class VoiceToWordsConsumeDialog extends DialogFragment {
  private final String tag="DialogFraVoiceToWordsConsume";
  private TextView confirmText;//确认
  private TextView titleText;//标题
  private String title;
  private TextView contentText;//内容
  private String content;
  private String confirm;

  /**
   * The confirm label is the only view with a click handler.
   */
  private void bindClicks(){
    confirmText.setOnClickListener(new ConfirmDismissListener(this));

  }


  public static VoiceToWordsConsumeDialog newInstance(String title,String content,String confirm) {
    Bundle args = new Bundle();
    args.putString("title",title);
    args.putString("content",content);
    args.putString("confirm",confirm);
    VoiceToWordsConsumeDialog fragment = new VoiceToWordsConsumeDialog();
    fragment.setArguments(args);
    return fragment;
  }


  private void init(){
    titleText.setText(title);
    contentText.setText(content);
    confirmText.setText(confirm);


  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogCredit);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_voice_to_words_alert, container, false);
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
    int dp=10;
    int padding= ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),(float)dp);
    // Example: when 10 dp is 30 px on a 1080-px screen, the width is 1020. Because gravity is
    // BOTTOM, y lifts the window 30 px off the bottom.
    params.width=ScreenUtils.getScreenWidth(MediaApplication.getAppContext())-padding*2;
    params.y=padding;
    params.gravity = Gravity.BOTTOM;
    window.setAttributes(params);
    // A dismissal by outside touch also reaches listener.destroy through onDestroy.
    getDialog().setCanceledOnTouchOutside(true);

  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Without arguments the three strings stay null, and init sets empty text on the views.
    if(getArguments()!=null){
      title = getArguments().getString("title");
      content= getArguments().getString("content");
      confirm = getArguments().getString("confirm");
    }
    titleText=view.findViewById(R.id.tvTitle);
    contentText=view.findViewById(R.id.tvContent);
    confirmText=view.findViewById(R.id.tvConfirm);
    bindClicks();
    // init must follow the view lookups above, because it writes into those three views.
    init();
  }

  public void closeDialog(){
    dismiss();
  }

  /**
   * Optional, and checked for null before use in onDestroy.
   */
  private VoiceConsumeListener listener;

  public void setListener(VoiceConsumeListener listener) {
    this.listener = listener;
  }


  public interface VoiceConsumeListener {
    void onSelect(int real,int easy);
    void destroy();
  }


}
