/*
 * Host contract for the watermark: supplies its activity and closes it.
 */
package com.media.editor.view;

import androidx.fragment.app.FragmentActivity;

public interface WaterMarkHost {
    public FragmentActivity getActivity();
    public void closeWaterMark();
}
