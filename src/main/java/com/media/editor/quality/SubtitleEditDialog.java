/*
 * An input dialog for editing a subtitle sticker's text. init pre-fills the field from the
 * sticker, computes a character limit from the player surface width and the sticker's font
 * settings, and installs editor and length listeners. Confirming renders the new text into a
 * bitmap through SubtitleStickerHelper. Its success callback writes the size, bitmap and text back
 * to the sticker and notifies the edit listener. setSticker must be called before init so that
 * pre-fill, the limit and rendering can use the sticker. The public showing flag is raised when
 * the view is created and cleared on dismiss and destroy.
 */
package com.media.editor.quality;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.listener.StickerTextEditListener;
import com.media.editor.material.listener.SubtitleEditCallback;
import com.media.editor.material.helper.SubtitleStickerHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;

import java.io.File;

public class SubtitleEditDialog extends InputDialog implements SubtitleEditCallback {
    EditText editText;
    private Dialog dialog;
    private StickerTextEditListener stickerEditListener;
    private SubtitleSticker subtitleSticker;
    private SubtitleStickerHelper subtitleHelper;
    private String inputText;
    /**
     * Character limit computed by updateMaxLength.
     */
    int maxLength;
    String hintText;
    public boolean showing=false;

    @Override
    public void bindClicks() {
        confirmInput();
    }

    @Override
    public void dismiss() {
        // Relies on the dialog captured in init, so init must have run first.
        hideKeyboard();
        dialog.dismiss();
        showing =false;
    }

    @Override
    public void init() {
        editText = getInputView();
        dialog = getDialog();
        subtitleHelper = new SubtitleStickerHelper();
        editText.setOnEditorActionListener(new DoneActionListener(this));
        if(subtitleSticker !=null){
            String subtitle = subtitleSticker.getText();

            // Text that is empty or ends with the click_input prompt string counts as no text, so
            // the field is left empty for typing.
            if(!TextUtils.isEmpty(subtitle)&&!subtitle.endsWith(AssetUtils.getString(R.string.click_input))){
                editText.setText(subtitle);
                editText.setSelection(subtitle.length());
            }
        }
        editText.requestFocus();
        updateMaxLength();
        editText.addTextChangedListener(new MaxLengthWatcher(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        showing =true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showing =false;
    }

    @Override
    public void onResume() {
        super.onResume();
        postShowKeyboard();
    }


    final void confirmInput() {
        // When validateInput returns true, nothing else happens and the dialog stays open.
        if (validateInput()) return;
        inputText = editText.getText().toString();
        // Empty input leaves the sticker unchanged and simply closes the dialog.
        if (!TextUtils.isEmpty(inputText)) {
            refreshSubtitle(inputText);
        }
        hideKeyboard();
        dismiss();
    }


    private void updateMaxLength() {
        int canvasW = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        float fontSize = computeFontScale();
        float density = subtitleHelper.getDensity();

        if (canvasW > 0 && fontSize > 0) {
            // A rough count of characters that fit across the surface: width 1080, font size 36
            // and density 3 give 10, so the limit becomes 9.
            int maxByWidth = (int) (canvasW / fontSize / density);
            maxLength = maxByWidth - 1;
        } else {
            // Used when the surface width is not yet known or no font scale could be read.
            maxLength = 30;
        }
    }


    private float computeFontScale() {
        String jsonPath = "", asetPath = "";
        float fontScale = 0;

        if (subtitleSticker != null) {
            jsonPath = subtitleSticker.getTextJsonPropertyPath();
            asetPath = subtitleSticker.getPath();
            // Without an existing config file the result stays 0, which sends updateMaxLength to
            // its fallback.
            if (!TextUtils.isEmpty(jsonPath) && new File(jsonPath).exists()) {
                subtitleHelper.parseSubtitleConfig(jsonPath, asetPath);
                fontScale = subtitleHelper.getScale() * subtitleHelper.getFontSize();
            }
        }

        return fontScale;
    }


    private void refreshSubtitle(String content) {
        String asetPath, jsonPath;
        if (subtitleSticker != null) {
            asetPath = subtitleSticker.getPath();
            jsonPath = subtitleSticker.getTextJsonPropertyPath();

            SubtitleBean bean = new SubtitleBean();
            bean.setJsonFilePath(jsonPath);
            bean.setBgFilePath(asetPath);

            // Rendering reports back to this dialog through subtitleTVSuccess or subtitleTVFail;
            // the dialog is registered as the listener on the next line.
            subtitleHelper.loadSubtitle(MediaApplication.getAppContext(), content, bean, 1.0f);
            subtitleHelper.setListener(this);
        }
    }



    @Override
    public void subtitleTVSuccess(String id, String filePath, Bitmap bitmap, float ratio, BaseSubtitleRelativeView resultView, SubtitleBean mf) {
        // inputText here is the text captured in confirmInput, so the sticker's stored text
        // matches what was rendered.
        subtitleSticker.setWidth(bitmap.getWidth());
        subtitleSticker.setHeight(bitmap.getHeight());
        subtitleSticker.setBitmap(bitmap);
        subtitleSticker.setText(inputText);
        if(stickerEditListener!=null){
            stickerEditListener.stickerEditTextContent(inputText);
        }

    }

    @Override
    public void subtitleTVFail(String id) {

    }



    @Override
    public void closeDialog() {
        dismiss();
    }

    public void setSticker(BaseSticker sticker) {
        // The cast accepts only SubtitleSticker instances; any other sticker throws
        // ClassCastException.
        subtitleSticker= (SubtitleSticker) sticker;
    }


    public void setStickerEditListener(StickerTextEditListener stickerEditListener) {
        this.stickerEditListener = stickerEditListener;
    }
}
