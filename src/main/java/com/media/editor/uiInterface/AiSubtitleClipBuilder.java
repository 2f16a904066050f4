/*
 * Turns the AI subtitle lines attached to each media item into subtitle image clips on the
 * editor's playlist. buildSubtitleClips walks the media list in order and keeps the lines that
 * overlap each item's begin–end window. For each kept line it asks the editor for a clip, then
 * applySubtitleTransform sets the clip's frame range, its timeline position and a movit.transform
 * placement. The timeline position comes from subtitleOffset, which walks the same list again to
 * find where the owning item starts.
 */
package com.media.editor.uiInterface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.QhVideoSettings;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhElement;

import java.util.ArrayList;
import java.util.List;

public class AiSubtitleClipBuilder {
    QhVideoEditor editor;
    private List<MediaData> clips;
    QhVideoSettings settings;


    public AiSubtitleClipBuilder(QhVideoEditor editor,QhVideoSettings setting,  List<MediaData> clips){
        this.editor =editor;
        this.clips=clips;
        this.settings=setting;
    }
    public List<Clip> buildSubtitleClips() {
        List<Clip> list = new ArrayList<>();
        for (int i = 0; i < this.clips.size(); i++) {
            MediaData clip = this.clips.get(i);
            if (clip == null) {
                // A null entry ends the scan, and only the clips built up to that point are
                // returned.
                return list;
            }
            int subtileSize = clip.mlstAISubtilte.size();
            for (int j = 0; j < subtileSize; j++) {
                RecordSubtitleStickerNew line = clip.mlstAISubtilte.get(j);
                // Keeps a line if it crosses the item's begin time, crosses its end time, or lies
                // wholly inside the window; a line spanning the whole window passes the first
                // test.
                if ((line.lStartTimeInClip < clip.beginTime && line.lEndTimeInClip > clip.beginTime) || ((line.lEndTimeInClip > clip.endTime && line.lStartTimeInClip < clip.endTime) || (line.lStartTimeInClip >= clip.beginTime && line.lEndTimeInClip <= clip.endTime))) {
                    if (!TextUtils.isEmpty(line.strSubtitleBmpPath)) {
                        // Times are made relative to the item's begin and clamped to at least 1
                        // ms: with begin 1000, end 5000 and a line from 500 to 2000, the start is
                        // 1.
                        long relativeStart = Math.max(1, line.lStartTimeInClip - clip.beginTime);
                        if (relativeStart > clip.endTime - clip.beginTime || relativeStart <= 0) {
                        } else {
                            // The end is capped one ms short of the window length, so the example
                            // gives min(1000, 3999) = 1000; a line only gets a clip when its end
                            // is greater than its start.
                            long relativeEnd = Math.min(line.lEndTimeInClip - clip.beginTime, (clip.endTime - clip.beginTime) - 1);
                            if (relativeEnd <= clip.endTime - clip.beginTime && relativeEnd > 0 && relativeEnd > relativeStart) {
                                final  Clip cp = addAiSubtitleClip(line.strSubtitleBmpPath, false);
                                if(cp != null){
                                    list.add( cp );
                                    applySubtitleTransform( clip, cp, line, relativeStart, relativeEnd);
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    private Clip addAiSubtitleClip(String strSubtitleBmpPath, boolean wait) {
        return editor.addAISubtilteToPlayList( strSubtitleBmpPath, wait);
    }

    private void applySubtitleTransform(MediaData t, Clip clip, RecordSubtitleStickerNew line, long relativeStart, long relativeEnd) {
        // The relative times become frame indexes at QhElement.FPS with speed 1.
        int in = (int) QhElement.ms_to_frame((int) relativeStart, QhElement.FPS);
        double speed = QhElement.speed_to_fps(1, QhElement.FPS);
        int startTime = (int) QhElement.frame_to_frame(in, QhElement.FPS, speed);


        int out = (int) QhElement.ms_to_frame((int) relativeEnd, QhElement.FPS);
        int endTime = (int) QhElement.frame_to_frame(out, QhElement.FPS, speed);

         // When both times fall on one frame, the end is moved so it still differs from the start.
         if(endTime == startTime){
             endTime ++;
         }
        // The out point is the length minus one, capped by the item's real duration: start 10 and
        // end 40 give min(31, durationFrames) - 1, which is 30 for a long enough item.
        clip.setInAndOut(0, Math.min(((endTime - startTime) + 1),(int) QhElement.ms_to_frame( t.getRealDuration() ,QhElement.FPS) ) -1, false );

        // subtitleOffset gives the frame where the owning item starts on the timeline.
        int offset = (startTime + subtitleOffset(t));
        clip.setPlaylistPosition( offset, false );
        Logger2.d("aiSubtile", "  time:" + (int) relativeStart + "  playPos" + offset);
        Filter filter = clip.createFilter("movit.transform");
        if (filter != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(line.strSubtitleBmpPath);
            if (bitmap == null) {
                return;
            }
            int rawBitmapWidth = bitmap.getWidth();
            int rawBitmapHeight = bitmap.getHeight();
            float bottomRatio = line.fRatioToBottom;
            float eW = (float) settings.getResolutionWidth();
            float eH = (float) settings.getResolutionHeight();
            float originalWidth = (float) line.nOrgWidth;
            // The image is scaled by output width over nOrgWidth, truncated to whole pixels, and
            // centred horizontally, with its bottom fRatioToBottom of the height above the frame
            // bottom. Example: a 720x1280 output, nOrgWidth 1080, a 540x60 image and ratio 0.1
            // give a 360x40 box at left 180 and top 1280-128-40 = 1112.
            float bitmapLeft = (eW - ((float) ((int) (((float) rawBitmapWidth) * (eW / originalWidth))))) / 2.0f;
            float bitmapTop = eH - (eH * bottomRatio) - ((float) ((int) (((float) rawBitmapHeight) * (eW / originalWidth))));
            RectF rectF = new RectF(bitmapLeft, bitmapTop, ((float) ((int) (((float) rawBitmapWidth) * (eW / originalWidth)))) + bitmapLeft, bitmapTop + ((float) ((int) (((float) rawBitmapHeight) * (eW / originalWidth)))));
            // The box centre is taken as a share of the frame (0.5 and 1132/1280 = 0.884375 in the
            // example), then multiplied by 100 and passed through QhElement.doubleValue. The scale
            // is image width over nOrgWidth, so 540/1080 gives 50, and it is used for both axes.
            double leftBottmRatio_x = (double)(rectF.centerX() / eW);
            double leftBottmRatio_y = (double) (rectF.centerY() / eH);
            double resultLeftBottom_x = QhElement.doubleValue( leftBottmRatio_x *100) ;
            double resultLeftBottom_y = QhElement.doubleValue( leftBottmRatio_y *100) ;

            double scaling =(double)(rawBitmapWidth/originalWidth);
            double resultScaling =QhElement.doubleValue( scaling*100  ) ;
            String rectA = resultLeftBottom_x+"%/" + resultLeftBottom_y+"%:"  + resultScaling+"%x"+ resultScaling+"%";

            filter.set("transform_rect", rectA);
        }
    }

    /**
     * Sums ms_to_frame(getRealDuration()) over the items before the one with a matching id. It
     * also subtracts mFrametransition for each item with a transition, up to and including the
     * matching one, because the subtraction runs before the id check. With no match it returns the
     * total for the whole list, and a null entry met first returns 0.
     */
    private int subtitleOffset(MediaData clip) {
        int pos = 0;
        for (int i = 0; i < this.clips.size(); i++) {
            MediaData media = this.clips.get(i);
            if (media == null) {
                return 0;
            }
            if(media.isExistTransition()){
                pos -= media.mFrametransition;
            }
            if (TextUtils.equals(media.getId(), clip.getId())) {
                break;
            }
            pos = (int) (((long) pos) + QhElement.ms_to_frame(media.getRealDuration(), QhElement.FPS));
        }
        return pos;
    }
}
