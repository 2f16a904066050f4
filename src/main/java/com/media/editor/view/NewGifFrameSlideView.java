/*
 * Draws a horizontal strip of square thumbnails covering the editor's clip list. The scale puts 5
 * seconds, or the whole duration if it is shorter, across the screen width minus 80dp. init works
 * out how many slots there are and how long each lasts. buildFrameItems then maps each slot to a
 * clip and to an offset inside that clip. onDraw paints only the slots near scrollOffset, mirrored
 * and rotated as the clip says. Video clips need setupFrameLoader to have run first. Until then
 * they show the placeholder image.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Range;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.editor.scan.MediaScanner;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.FrameLoader;
import com.media.editor.view.frameslide.FrameSlideResources;
import com.media.editor.view.frameslide.FrameSlideTimeline;

import java.util.ArrayList;
import java.util.List;

public class NewGifFrameSlideView extends View {
    /**
     * The side of each square thumbnail, taken as 60/812 of the screen height: a 1624 px tall
     * screen gives 120 px.
     */
    private float thumbWidth;
    /**
     * Milliseconds of clip time covered by one thumbnail slot.
     */
    private long frameDuration;
    private Paint paint;
    private List<FrameItem> frameItems;
    private FrameLoader frameLoader;
    private List<MediaData> clips;
    private float scrollOffset;
    private float viewWidth;

    public NewGifFrameSlideView(Context context) {
        super(context);
        init();
    }

    public NewGifFrameSlideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewGifFrameSlideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float scale = getContext().getResources().getDisplayMetrics().density;
        viewWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setAntiAlias(true);

        thumbWidth = (int) (ScreenUtils.getScreenHeight(getContext()) * 60.0F / 812.0F);
        // If any entry in this list is null, the strip is left empty.
        clips = EditorController.getInstance().getClipList();

        long totalDuration = PlayerLayoutControler.getInstance().getDuration();

        long clipTotalDuration = 0;
        for (MediaData clip : clips) {
            if (clip == null) {
                frameItems = new ArrayList<>();
                return;
            }
            // Each clip counts as its real duration times dbSpeed.
            clipTotalDuration += (long) (clip.getRealDuration() * clip.dbSpeed);
        }

        // A player duration of zero or less leaves the strip empty, and it also avoids dividing by
        // zero below.
        if (totalDuration <= 0) {
            frameItems = new ArrayList<>();
            return;
        }

        // At most 5 seconds fit into the visible width
        float totalDurationScale = totalDuration / ((totalDuration <= 5000 ? totalDuration : 5000f) / (viewWidth - scale * 80));
        int totalDurationScaleWidth = (int) totalDurationScale;

        // This is a ceiling division. 1680/120 gives 14 slots, while 1700/120 truncates to 14 and
        // the check below raises it to 15.
        int frameCount = (int) (totalDurationScaleWidth / thumbWidth);
        if (frameCount * thumbWidth < totalDurationScaleWidth) {
            frameCount++;
        }

        // This is long arithmetic evaluated left to right, and it rescales the slot length from
        // player time to summed clip time. With a total of 10000, 14 slots and a clip sum of
        // 10000, the result is 714 × 10000/10000 = 714.
        frameDuration = totalDuration / frameCount * clipTotalDuration / totalDuration;
        buildFrameItems(frameCount);
    }

    /**
     * Takes the horizontal scroll position in pixels, which decides which slots get drawn, and
     * returns this so calls can be chained.
     */
    public NewGifFrameSlideView setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFrames(canvas);
    }

    /**
     * Sets up the frame loader that extracts the video thumbnails.
     */
    public void setupFrameLoader() {
        thumbWidth = (int) (ScreenUtils.getScreenHeight(getContext()) * 60.0F / 812.0F);
        FrameSlideTimeline timeline = new FrameSlideTimeline(getContext());
        // The loader is built at the same square size that onDraw uses for its slots.
        timeline.setTrackHeight((int) thumbWidth);
        frameLoader = new FrameLoader(this, timeline, (int) thumbWidth, true);
    }

    private void drawFrames(Canvas canvas) {
        for (int i = 0; i < frameItems.size(); i++) {
            FrameItem frame = frameItems.get(i);
            if (frame == null) {
                continue;
            }

            // Slot i spans i × thumbWidth to (i + 1) × thumbWidth. scrollOffset is compared
            // against this, not added to it.
            RectF dst = new RectF(i * thumbWidth, 0, (i + 1) * thumbWidth, thumbWidth);
            // Only draw frames near the visible area
            if (dst.left + thumbWidth * 2 > scrollOffset && dst.right - thumbWidth * 2 < scrollOffset + viewWidth) {

                Bitmap frameBitmap = loadThumbnail(frame.clip, frame.clipOffset);
                if (frameBitmap == null || frameBitmap.isRecycled()) {
                    continue;
                }
                
                // Apply transformations
                if (frame.clip != null) {
                    // save and restore keep each slot's mirror and rotation from leaking into the
                    // next slot. All of them pivot on the slot's centre.
                    canvas.save();
                    
                    // Horizontal mirror
                    if (frame.clip.isHorizontalMirror()) {
                        canvas.scale(-1, 1, dst.left + dst.width() / 2, dst.top + dst.height() / 2);
                    }
                    
                    // Vertical mirror
                    if (frame.clip.isPortaitMirror()) {
                        canvas.scale(1, -1, dst.left + dst.width() / 2, dst.top + dst.height() / 2);
                    }
                    
                    // Rotation
                    float rotation = frame.clip.mAngle;
                    // Only positive angles rotate. Zero or negative angles are drawn upright.
                    if (rotation > 0) {
                        canvas.rotate(rotation, dst.left + dst.width() / 2, dst.top + dst.height() / 2);
                    }
                    
                    // A null source rect stretches the whole bitmap into the square slot.
                    canvas.drawBitmap(frameBitmap, null, dst, paint);
                    canvas.restore();
                } else {
                    canvas.drawBitmap(frameBitmap, null, dst, paint);
                }
            }
        }
    }

    private Bitmap loadThumbnail(MediaData clip, long clipOffset) {
        Bitmap bitmap = null;
        if (clip != null) {
            // Image clips use their cached thumbImage if it exists and is not recycled. Otherwise
            // they decode the file at its path.
            if (MediaScanner.isImageFile(clip.path)) {
                if (clip.thumbImage == null || clip.thumbImage.isRecycled()) {
                    bitmap = BitmapFactory.decodeFile(clip.path);
                } else {
                    bitmap = clip.thumbImage;
                }
            } else if (frameLoader != null) {
                // Video frames come from the loader, keyed by path and offset inside the clip.
                bitmap = frameLoader.getFrameForPath(clip.path, clipOffset, frameDuration, true, true);
            }
        }

        // A missing or recycled bitmap falls back to the shared placeholder image.
        return (bitmap == null || bitmap.isRecycled()) ? FrameSlideResources.viewBkIcon : bitmap;
    }

    /**
     * Walks the slots along the combined clip timeline. clipOffset is the slot's time, and the
     * range holds the current clip's start and end. A slot's time inside its clip is clipOffset −
     * range start + beginTime. Take clips of 1000 and 2000 ms with 400 ms slots. Times 0, 400 and
     * 800 go to the first clip, because 800 + 400 passes 1000. Times 1200 and later go to the
     * second clip at offsets 200, 600 and so on. Once the list runs out, later slots stay on the
     * last clip. The do-while always adds at least one slot.
     */
    private void buildFrameItems(int frameCount) {
        // Build frame list
        if (frameItems == null) {
            frameItems = new ArrayList<>();
        }
        frameItems.clear();

        long clipTotalDuration = 0;
        long clipOffset = 0;
        MediaData clip = null;
        boolean isUpdate = true;
        Range<Long> clipTotalDurationRange = null;
        int clipIndex = 0;
        int i = 0;
        do {
            // Update clip info when switch to different clip from timeline
            if (clips.size() > clipIndex && isUpdate) {
                clip = clips.get(clipIndex);
                clipTotalDurationRange = new Range<>(clipTotalDuration, clipTotalDuration + (long)(clip.getRealDuration() * clip.dbSpeed));
                clipTotalDuration += (long)(clip.getRealDuration() * clip.dbSpeed);
                isUpdate = false;
            }

            // The slot that crosses the clip's end is still drawn from the current clip. Only the
            // next slot switches to the next clip.
            if (clipOffset + frameDuration > clipTotalDurationRange.getUpper()) {
                // The next frame passes this clip's end, so move on to the next clip
                clipIndex++;
                if (clip != null) {
                    frameItems.add(new FrameItem(clip, (clipOffset + clip.beginTime - clipTotalDurationRange.getLower())));
                }
                clipOffset += frameDuration;
                i++;
                isUpdate = true;
            } else {
                if (clip != null) {
                    frameItems.add(new FrameItem(clip, (clipOffset + clip.beginTime - clipTotalDurationRange.getLower())));
                }
                clipOffset += frameDuration;
                i++;
            }
        } while (i < frameCount);
    }

    /**
     * Pairs a clip with an offset measured in that clip's own time, beginTime included.
     */
    private class FrameItem {
        MediaData clip;
        long clipOffset;

        public FrameItem(MediaData clip, long clipOffset) {
            this.clip = clip;
            this.clipOffset = clipOffset;
        }
    }
}
