/*
 * Binds the flat LUT catalog from the LutManager singleton to a list of filter thumbnails and
 * tracks which entry is highlighted. The content comes from getLutItems on each call, so it
 * follows the manager's record mode. Selection changes through setSelectedIndex or selectLut
 * redraw the whole list. Binding reads selectedIndex and displayMode to set the name highlight,
 * the adjust arrow and the color mask. Rendered filter frames arrive through onFilterFrame and are
 * decoded, and a refresh is posted to the main thread that redraws only when that row is on
 * screen.
 */
package com.media.editor.material.lut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.BitmapUtil;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.FrameFilterControl;
import com.media.editor.video.IFilterFrameControl;
import com.qihoo.vue.configs.QhLut;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class LutItemAdapter extends RecyclerView.Adapter<LutItemViewHolder>
        implements IFilterFrameControl {

    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    /**
     * Position in getLutItems of the highlighted entry; 0 is also the value used when a LUT has no
     * path.
     */
    int selectedIndex = 0;
    /**
     * Last position passed to selectLut, stored even when the selection does not change.
     */
    int pendingPosition = -1;
    /**
     * Set through setLayoutManager; LutThumbRefresher reads it to test visibility and does nothing
     * while it is null.
     */
    LinearLayoutManager layoutManager;
    /**
     * Positive values show the arrow and mask on the selected row, with 1 picking the active
     * adjust icon; zero or below leaves those two views as they are.
     */
    int displayMode = 1;
    private boolean selectionEnabled = false;
    /**
     * Output path that onFilterFrame keeps on disk; any other rendered output is deleted after
     * decoding.
     */
    private String tempFilePath = "";
    /**
     * Bound to the main looper so thumbnail refreshes posted from onFilterFrame touch views on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public LutItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        setUp();
    }

    private void setUp() {
    }

    public List<LutItem> getLutItems() {
        return LutManager.getInstance().getLutItems();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    /**
     * Stops the shared FrameFilterControl first, then deletes the kept output file if it exists.
     */
    public void clearTempFile() {
        FrameFilterControl.getInstance().stop();
        File file = new File(tempFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public int getItemCount() {
        return getLutItems().size();
    }

    @Override
    public void onFilterFrame(int position, String outputPath) {
        // A missing output file is ignored without logging; other IO errors are only printed, and
        // no refresh is posted in either case.
        try {
            File file = new File(outputPath);
            FileInputStream fis = new FileInputStream(file);
            Bitmap bitmap = BitmapUtil.decodeStream(fis, false);
            fis.close();
            if (!tempFilePath.equals(outputPath)) {
                file.delete();
            }
            mainHandler.post(new LutThumbRefresher(this, bitmap, position));
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnClick(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    @Override
    public LutItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lut_dialog_content_item, parent, false);
        LutItemViewHolder holder = new LutItemViewHolder(view, viewType);
        holder.checkView = (ImageView) view.findViewById(R.id.pic_sign);
        holder.nameText = (TextView) view.findViewById(R.id.name);
        holder.contentLayout = (RelativeLayout) view.findViewById(R.id.rlLutItem);
        holder.arrowView = (ImageView) view.findViewById(R.id.icon_sel);
        holder.expandView = (ImageView) view.findViewById(R.id.item_mask);
        return holder;
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        layoutManager = manager;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit (value 2) of ApplicationInfo.flags; any exception, such as no
     * app context, yields false.
     */
    public boolean isDebuggable() {
        boolean debug = false;
        try {
            Context context = MediaApplication.getAppContext();
            debug = (context.getApplicationInfo().flags & 2) != 0;
        } catch (Exception e) {
        }
        return debug;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Highlights the entry whose cached file path equals the LUT's path and returns true only when
     * selectedIndex actually moved. A null LUT or empty path resets to entry 0. The match test
     * also requires a different index, so if the current entry already matches, the scan goes on
     * and can move to a later entry with the same path; with no match nothing changes.
     */
    public boolean selectLut(int position, QhLut lut) {
        boolean changed = false;
        pendingPosition = position;
        if (lut == null || TextUtils.isEmpty(lut.sLutPath)) {
            if (selectedIndex != 0) {
                selectedIndex = 0;
                changed = true;
                notifyDataSetChanged();
            }
        } else {
            List<LutItem> items = LutManager.getInstance().getLutItems();
            int index = 0;
            while (true) {
                if (index >= items.size()) {
                    break;
                }
                String itemPath = items.get(index).filename;
                if (TextUtils.equals(itemPath, lut.sLutPath) && selectedIndex != index) {
                    selectedIndex = index;
                    changed = true;
                    notifyDataSetChanged();
                    break;
                }
                index++;
            }
        }
        return changed;
    }

    /**
     * Classifies a name by its last extension, ignoring case: "clip.mp4" gives "video", "a.PNG"
     * gives "pic", "a.txt" gives "other". A name with no dot gives an empty string. So do ".png"
     * and "a.", because the extension is null there and the exception from toUpperCase is caught.
     */
    public String getFileType(String fileName) {
        String type = "";
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
            String typeUpper;
            try {
                int index = fileName.lastIndexOf(".");
                String ext = index > 0 && fileName.length() > index + 1 ? fileName.substring(index + 1) : null;
                typeUpper = ext.toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
                return type;
            }
            List<String> imageExts = Arrays.asList("JPEG", "JPG", "TIFF", "RAW", "BMP", "GIF", "PNG");
            List<String> videoExts = Arrays.asList("WMV", "ASF", "ASX", "RM", "RMVB", "MP4", "3GP", "MOV", "M4V", "AVI", "DAT", "MKV", "FLV", "VOB", "WEBM");
            if (imageExts.contains(typeUpper)) {
                return "pic";
            }
            if (videoExts.contains(typeUpper)) {
                return "video";
            }
            return "other";
        }
        return type;
    }

    private int computeInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        return computeSampleSizeFromDims(reqWidth, reqHeight, 1, options.outHeight, options.outWidth);
    }

    private int computeSampleSizeFromDims(int reqWidth, int reqHeight, int minSampleSize, int srcHeight, int srcWidth) {
        int inSampleSize = minSampleSize;
        if (srcHeight > reqWidth && srcWidth > reqHeight) {
            if (srcHeight > srcWidth) {
                inSampleSize = srcWidth / reqHeight;
            } else {
                inSampleSize = srcHeight / reqWidth;
            }
        }
        return inSampleSize;
    }

    /**
     * Binds one entry. The thumbnail is loaded from the record LUT assets, the name chip is tinted
     * with the type color, and the holder is stored as the view tag so click listeners can read
     * itemType. Because rows are recycled, the selected state and left margin are set again on
     * every bind.
     */
    @Override
    public void onBindViewHolder(LutItemViewHolder holder, int position) {
        int margin;
        LutItem item = getLutItems().get(position);
        // itemType carries the adapter position, which LutItemClickListener passes on as the
        // chosen index.
        holder.itemType = position;
        holder.itemView.setOnClickListener(clickListener);
        ImageLoader.loadImage("file:///android_asset/share/recordlut/" + item.dirname + "/" + item.thumb, holder.checkView);
        GradientDrawable drawable = (GradientDrawable) holder.nameText.getBackground();
        drawable.setColor(Color.parseColor(item.color));
        holder.nameText.setText(item.title);
        holder.itemView.setTag(holder);
        if (selectedIndex == holder.itemType) {
            holder.nameText.setSelected(true);
            // With displayMode zero or below, the arrow and mask keep whatever state they had; the
            // inner branch hides them only for a positive mode with a negative selectedIndex.
            if (displayMode <= 0 || selectedIndex < 0) {
                if (displayMode > 0) {
                    holder.arrowView.setVisibility(View.GONE);
                    holder.expandView.setVisibility(View.GONE);
                }
            } else {
                // Entry 0 gets the mask but no arrow; later entries show the adjust icon, in its
                // active form when displayMode is 1.
                if (selectedIndex > 0) {
                    holder.arrowView.setVisibility(View.VISIBLE);
                    int iconRes;
                    if (displayMode == 1) {
                        iconRes = R.drawable.videoedit_common_thumbnail_adjust_on;
                    } else {
                        iconRes = R.drawable.videoedit_common_thumbnail_adjust;
                    }
                    holder.arrowView.setImageResource(iconRes);
                } else {
                    holder.arrowView.setVisibility(View.GONE);
                }
                GradientDrawable expandDrawable = (GradientDrawable) holder.expandView.getBackground();
                expandDrawable.setColor(Color.parseColor(item.color));
                holder.expandView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.nameText.setSelected(false);
            if (displayMode > 0) {
                holder.arrowView.setVisibility(View.GONE);
                holder.expandView.setVisibility(View.GONE);
            }
        }
        // Position 0 and the first entry of each later type get a 16dp left margin, which opens a
        // gap between types; every other entry gets 4dp.
        if (position <= 0 || !item.bFirstType) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.contentLayout.getLayoutParams();
            if (position == 0) {
                margin = 16;
            } else {
                margin = 4;
            }
            params.leftMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), margin);
            holder.contentLayout.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.contentLayout.getLayoutParams();
            params.leftMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 16.0f);
            holder.contentLayout.setLayoutParams(params);
        }
    }
}
