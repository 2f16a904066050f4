/*
 * Shows a centered custom toast inflated from a layout, with a credit text and an optional consume
 * line.
 */
package com.media.editor.homepage.credit;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.media.editor.R;

public class CreditToast {

    public static void show(Context context, CharSequence content, int duration) {
        // content must be non-null, because toString is called on it; passing "" as consume leaves
        // that line as the layout sets it.
        showConsume(context, "", content.toString(), duration);
    }

    public static void showConsume(Context context, String consume, String content, int duration) {
        if (context == null) {
            return;
        }
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_credit_consume_suc_tip, null);
        TextView tvConsume = view.findViewById(R.id.tvConsume);
        // A null or empty consume keeps the layout's own text in tvConsume.
        if (!TextUtils.isEmpty(consume)) {
            tvConsume.setText(consume);
        }
        TextView tvCredit = view.findViewById(R.id.tvCredit);
        tvCredit.setText(content);
        toast.setView(view);
        toast.setDuration(duration);
        // Centered with no x or y offset, whatever the caller's screen position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
