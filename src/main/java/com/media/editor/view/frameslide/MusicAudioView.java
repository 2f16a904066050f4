/*
 * Shows a music file's waveform. setData reports the load start, then checks that the file plays
 * with a non-zero duration. It takes wave bytes from the WaveLevel cache or asks for them
 * asynchronously through WaveCallbackAdapter. buildWave downsamples the bytes, scales them to a
 * 14dp amplitude, redraws and reports the load end. onDraw draws one vertical line per sample, 2dp
 * apart.
 */
package com.media.editor.view.frameslide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.media.editor.material.audio.music_new.MusicSingleBean;
import com.qihoo.vue.internal.controller.WaveLevel;

import java.util.ArrayList;
import java.util.List;

public class MusicAudioView extends View {

    private float density = getResources().getDisplayMetrics().density;

    public interface LoadCallback {
        void onLoadStart();
        void onLoadEnd();
    }
    private List<Double> waveData = new ArrayList<>();

    private boolean startFromFirst = false;

    public MusicAudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density / 2);
    }

    // gives WaveCallbackAdapter access to the private buildWave
    static void applyWave(MusicAudioView view, byte[] waves) {
        view.buildWave(waves);
    }

    private final Paint paint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveData != null && waveData.size() > 0) {
            for (int i =0 ; i < waveData.size() ;i++) {
                // Unless startFromFirst is set, only samples with index up to 270 are drawn,
                // because i*2*density <= 540*density. Index 0 is then skipped, since its x is 0.
                if (startFromFirst || i * 2 * density <= 270 * 2 * density) {
                    if (i * 2 * density > density) {
                        // A zero sample is drawn with half-height 1 px, so silence still shows as
                        // a 2 px line.
                        canvas.drawLine(i * 2 * density , (float)(getHeight() / 2 - (waveData.get(i) == 0 ? 1 : waveData.get(i))),
                                i * 2 * density , (float) (getHeight() / 2 + ((waveData.get(i) == 0) ? 1 : waveData.get(i))), paint);
                    }

                }
            }
        }
    }
    LoadCallback listener;
    public void setData( MusicSingleBean data ){
        // Null data ends loading at once. Non-null data starts it, and it ends later in buildWave
        // or in the unreadable-file branch.
        if (data == null) {
            if (listener != null)
                listener.onLoadEnd();
        } else {
            if (listener != null) {
                listener.onLoadStart();
            }
        }
        if( data != null ){
            // treated as unreadable unless the player reports a non-zero duration
            boolean isErrorFile = true;
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(data.getFilePath());
                // prepare() is synchronous, so the file is probed on the calling thread.
                mediaPlayer.prepare();
                Logger2.d("MusicAudioView","mediaPlayer.getDuration():"+mediaPlayer.getDuration());
                // The duration is read before stop/release because the player can't be queried
                // after release.
                boolean zeroDuration = mediaPlayer.getDuration() == 0;
                mediaPlayer.stop();
                mediaPlayer.release();
                isErrorFile = zeroDuration;
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.d("MusicAudioView",e.getMessage());
                mediaPlayer.reset();
                mediaPlayer.release();


            }
            // Old samples are cleared before loading so a new file does not append to the previous
            // wave.
            waveData.clear();
            if( !isErrorFile ) {
                if (data.getFilePath() != null) {
                    // A cached wave is built at once. Otherwise the async result is routed back
                    // through applyWave.
                    if (WaveLevel.getInstance().getMusicWave(data.getFilePath()) != null) {
                        buildWave(WaveLevel.getInstance().getMusicWave(data.getFilePath()));
                    } else {
                        WaveLevel.getInstance().getMusicWaveAsync(data.getFilePath(), new WaveCallbackAdapter(this));
                    }
                }
            } else {
                if (listener != null) {
                    listener.onLoadEnd();
                }
            }
        }
    }

    public void setStartFromFirst( boolean start ){
        this.startFromFirst = start;
    }

    private void  buildWave( byte[] waves  ){
        try {
            if( waves != null && waves.length > 0 ){
                // Takes every step-th byte. With 1000 bytes, step = 1000/360 = 2, giving 500
                // samples. With fewer than 720 bytes, step is 1 and every byte is kept.
                int step = Math.max(1, waves.length / 360);
                for( int i = 0 ; i < waves.length ; i++ ){
                    if(  i % step == 0 ){
                        // Reads the byte as unsigned 0..255 and divides by 256, giving a fraction
                        // in [0, 1).
                        final double val = ((int)waves[ i ] & 0xff) / 256.0;
                        if( i < waves.length ){
                            waveData.add( val );
                        }
                    }
                }
                // After scaling, the largest amplitude is just under 14dp either side of the
                // centre line.
                final double ratio = 14 * density;
                if( waveData.size() > 0 ){
                    for( int i = 0 ; i < waveData.size() ; i++ ){
                        waveData.set( i , waveData.get( i )*ratio );
                    }
                }
                invalidate();
                if (listener != null) {
                    listener.onLoadEnd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.d("MusicAudioView","e:"+e);
        }
    }

    /**
     * Returns this so the setter can be chained.
     */
    public MusicAudioView setListener(LoadCallback listener) {
        this.listener = listener;
        return this;
    }

}
