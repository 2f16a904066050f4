/*
 * Abstract base for a text-input dialog. onCreateDialog inflates the input layout into a plain
 * Dialog, wires the cancel and confirm buttons, pins the window near the top and then calls the
 * subclass's init. Subclasses supply init, closeDialog and bindClicks, and bindClicks is what
 * confirm triggers. Each onResume schedules the keyboard through ShowKeyboardRunnable. getDialog
 * returns the field built here, so it is null until onCreateDialog has run with an attached
 * activity.
 */
package com.media.editor.quality;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.ActionEditText;

import com.badlogic.utils.Logger2;

public abstract class InputDialog extends DialogFragment {

  /**
   * Package-visible so subclasses and ShowKeyboardRunnable, through getInputView, can reach the
   * field. Only initView sets it.
   */
  ActionEditText inputView;
  private TextView cancelButton;
  private TextView confirmButton;
  private Dialog dialog;

  private void initView(View view){
    inputView=view.findViewById(R.id.etInput);
    cancelButton=view.findViewById(R.id.btnCancel);
    confirmButton=view.findViewById(R.id.btnConfirm);
    inputView.requestFocus();
    cancelButton.setOnClickListener(new CancelInputListener(this));
    confirmButton.setOnClickListener(new ConfirmInputListener(this));

  }

  /**
   * The request runs 50 ms later on the calling thread's looper, so it runs after onResume returns
   * rather than inside it.
   */
  public void postShowKeyboard(){
    new Handler().postDelayed(new ShowKeyboardRunnable(this), 50);
  }


  public abstract void bindClicks();

  public ActionEditText getInputView() {
    return inputView;
  }


  public abstract void closeDialog();

  public void hideKeyboard() {
    if (getActivity() != null) {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(inputView.getWindowToken(),0);
      }
    }
  }
  public abstract void init();
  /**
   * Returns true when the field is empty, after showing a toast. Any non-empty text returns false,
   * so callers go on only on false.
   */
  public boolean validateInput(){
    if(TextUtils.isEmpty(inputView.getText().toString())){
      ToastUtils.showToast(AssetUtils.getString(R.string.input_valid_char));
      return true;
    }
    return false;
  }

  @Override
  public Dialog getDialog() {
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    // Keeps the host activity's window from resizing or panning for the keyboard. The dialog
    // window gets the same mode below.
    if(getActivity()!=null){
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    if (getActivity() != null) {
      dialog = new Dialog(getActivity(), R.style.MyDialog);
      LayoutInflater inflater = getActivity().getLayoutInflater();
      View view = inflater.inflate(R.layout.dialog_subtitle_input, null);
      initView(view);
      dialog.setContentView(view);
    }



    // Example: a 1080x2340 screen gives a width of 972 (90%) and a top offset of 351 (15%). The
    // window keeps its defaults unless both sizes are positive.
    int[] appSize = ScreenUtils.getScreenSize(MediaApplication.getAppContext());
    if (dialog != null) {
      Window window = dialog.getWindow();
      if(appSize!=null&&appSize.length==2){
        if(appSize[0]>0&&appSize[1]>0&&window!=null){
          WindowManager.LayoutParams params = window.getAttributes();
          params.width=(int) (appSize[0]*0.90);
          params.y= (int) (appSize[1]*0.15);
          params.gravity = Gravity.TOP;
          window.setAttributes(params);
        }
      }
      dialog.setCanceledOnTouchOutside(false);
      if(window!=null){
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
      }
    }
    // init runs after the views exist, so subclasses can use inputView. It also runs when no
    // activity was attached and dialog is still null.
    init();
    return dialog;
  }

  @Override
  public void onResume() {
    super.onResume();
    postShowKeyboard();
    Logger2.i(InputDialog.class.getName()," onResume forceOpenSoftKeyboard");
  }
}
