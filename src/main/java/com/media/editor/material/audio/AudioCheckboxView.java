/*
 * Compound view that inflates a label and a checkbox into itself and, when built from XML, sets
 * the label from the first attribute of its styleable. Each constructor that takes attributes
 * calls initViews before applyAttributes, because applyAttributes writes into the text view that
 * initViews looks up. The checkbox is public, so callers read and set its state directly.
 */
package com.media.editor.material.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.media.editor.R;

public class AudioCheckboxView extends LinearLayout {

    private TextView textView;
    public CheckBox checkBox;

    /**
     * Code-only constructor: with no attributes to read, the label keeps whatever text the
     * inflated layout gives it.
     */
    public AudioCheckboxView(Context context) {
        super(context);
        initViews(context);
    }

    private void applyAttributes(Context context,AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AudioCheckboxView);
        // Index 0 is the first attribute declared in the AudioCheckboxView styleable.
        String label = ta.getString(0);
        ta.recycle();
        textView.setText(label);
    }


    public AudioCheckboxView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        initViews(context);
        applyAttributes(context,attrs);
    }

    private void initViews(Context context){
        LinearLayout.inflate(context, R.layout.audio_checkbox_view,this);
        textView = findViewById(R.id.tv_audio_checkbox);
        checkBox  = findViewById(R.id.cb_audio_checkbox);

    }

    public AudioCheckboxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        applyAttributes(context,attrs);
    }

}
