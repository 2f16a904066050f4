/*
 * Moves volume and pitch settings between an audio-capable timeline item's backing data and string
 * properties, for the "volume" and "soundtouch" keys. readProperties and writeProperties both go
 * through applyProperty with a direction flag. On a read it copies values out of the first backing
 * object that findByClass returns; on a write it copies Volume and the ease flags back into that
 * object. fillProperties works on a volume group that has already been read, and turns its single
 * "level" gain into an animated anchor string.
 */
package app.timeline.element;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme.api.Animation;
import com.qihoo.qmeengine.core.animation_anchors;
import com.qihoo.qmeengine.core.engine;

import java.util.Properties;

public abstract class AudioElement extends TimelineItem {

    public AudioElement(engine eng, Object data) {
        super(eng, data);
    }

    @Override
    protected boolean fillProperties(String key, Properties prop) {
        if (key.equals("volume")) {
            // The animation span uses getLeft() as its start and getRotation() as its duration.
            int start = getLeft();
            int duration = getRotation();
            // Volume falls back to 100 when absent. A zero volume skips the block, so the "gain"
            // of 0 and the empty "level" set by syncVolume stay as they are.
            double volume = Double.valueOf(prop.getProperty("Volume", "100"));
            // the volume is written as an animated "level" curve and "gain" is cleared
            if (volume != 0) {
                double gain = VolumeMath.volumeToGain((float) volume);
                boolean ease_in = Boolean.valueOf(prop.getProperty("bVolumeEaseIn", "0"));
                boolean ease_out = Boolean.valueOf(prop.getProperty("bVolumeEaseOut", "0"));
                Animation anim = new Animation();
                animation_anchors anchors = new animation_anchors("");
                // Passes 0 and gain as the two anchor levels, and 25 as the length of each ease
                // that is switched on.
                anim.addAnchors(anchors, start, duration, 0, gain, ease_in, 25, ease_out, 25);
                String text = anchors.stringify();
                // Only non-empty anchor text replaces the plain level value, and "gain" is then
                // blanked so that the curve alone applies.
                if (!text.isEmpty()) {
                    prop.setProperty("gain", "");
                    prop.setProperty("level", text);
                }
            }
        } else {
            // Any key other than "volume" is reported as not handled.
            return false;
        }
        return true;
    }

    @Override
    protected boolean readProperties(String key, Properties prop) {
        return applyProperty(key, prop, false);
    }

    @Override
    protected boolean writeProperties(String key, Properties prop) {
        return applyProperty(key, prop, true);
    }

    /**
     * update false copies data into prop (read); update true copies prop into data (write).
     */
    private boolean applyProperty(String key, Properties prop, boolean update) {
        if (key.equals("volume")) {
            return syncVolume(prop, update);
        } else if (key.equals("soundtouch")) {
            return applyPitch(prop, update);
        }
        return false;
    }

    /**
     * On a read, clamps the pitch shift to the range 0.5 to 2, so 3.0 becomes 2.0 and 0.2 becomes
     * 0.5, and writes it under both "pitch" and "pitchshift". On a write nothing is stored, but
     * the method still returns true whenever a backing object exists. The search order is
     * BaseAudioBean, then PIPVideoSticker, then MediaData.
     */
    protected boolean applyPitch(Properties prop, boolean update) {
        BaseAudioBean audio = findByClass(BaseAudioBean.class);
        if (audio != null) {
            if (!update) {
                double pitchshift = Math.max(0.5, Math.min(audio.getPitchshift(), 2));
                prop.setProperty("pitch", String.valueOf(pitchshift));
                prop.setProperty("pitchshift", String.valueOf(pitchshift));
            }
            return true;
        }
        PIPVideoSticker sticker = findByClass(PIPVideoSticker.class);
        if (sticker != null) {
            if (!update) {
                double pitchshift = Math.max(0.5, Math.min(sticker.getPitchshift(), 2));
                prop.setProperty("pitch", String.valueOf(pitchshift));
                prop.setProperty("pitchshift", String.valueOf(pitchshift));
            }
            return true;
        }
        MediaData data = findByClass(MediaData.class);
        if (data != null) {
            if (!update) {
                double pitchshift = Math.max(0.5, Math.min(data.pitchshift, 2));
                prop.setProperty("pitch", String.valueOf(pitchshift));
                prop.setProperty("pitchshift", String.valueOf(pitchshift));
            }
            return true;
        }
        return false;
    }

    protected boolean syncVolume(Properties prop, boolean update) {
        boolean handled = false;

        if (!update) {
            double volume = 0;
            boolean ease_in = false;
            boolean ease_out = false;

            // The first backing type found wins: BaseAudioBean, then BaseSticker, then MediaData.
            BaseAudioBean audio = findByClass(BaseAudioBean.class);
            if (audio != null) {
                handled = true;
                volume = audio.getVolume();
                ease_in = audio.getEaseIn();
                ease_out = audio.getEaseOut();
            } else {
                BaseSticker sticker = findByClass(BaseSticker.class);
                if (sticker != null) {
                    handled = true;
                    volume = sticker.getVolume();
                    ease_in = sticker.bVolumeEaseIn;
                    ease_out = sticker.bVolumeEaseOut;
                } else {
                    MediaData media = findByClass(MediaData.class);
                    if (media != null) {
                        handled = true;
                        volume = media.volume;
                        ease_in = media.bVolumeEaseIn;
                        ease_out = media.bVolumeEaseOut;
                    }
                }
            }

            if (!handled) {
                return false;
            }

            // The unclamped volume is stored under "Volume", so a later write gets back exactly
            // what was read.
            prop.setProperty("Volume", String.valueOf(volume));
            prop.setProperty("bVolumeEaseIn", VolumeMath.boolToString(ease_in));
            prop.setProperty("bVolumeEaseOut", VolumeMath.boolToString(ease_out));

            double gain = 0.0;
            // Clamping to 0 to 100 affects only the derived gain, so 150 gives the gain for 100. A
            // volume of 0 sets "gain" to "0" and an empty "level", which fillProperties then
            // leaves alone.
            volume = Math.max(0, Math.min(volume, 100));
            if (volume == 0) {
                prop.setProperty("gain", "0");
                prop.setProperty("level", "");
            } else {
                gain = VolumeMath.volumeToGain((float) volume);
                // For a non-zero volume, "level" holds a single gain and the "gain" key is not
                // touched here.
                prop.setProperty("level", String.valueOf(gain));
            }
        } else {
            // Volume is parsed as a double and then truncated, so "75.9" becomes 75. A missing
            // value becomes 100.
            int volume = (int) Double.valueOf(prop.getProperty("Volume", "100")).doubleValue();
            // On a write, a missing ease flag defaults to "1".
            boolean ease_in = VolumeMath.parseBool(prop.getProperty("bVolumeEaseIn", "1"));
            boolean ease_out = VolumeMath.parseBool(prop.getProperty("bVolumeEaseOut", "1"));

            BaseAudioBean audio = findByClass(BaseAudioBean.class);
            if (audio != null) {
                audio.setVolume(volume);
                audio.setEaseIn(ease_in);
                audio.setEaseOut(ease_out);
                return true;
            }
            BaseSticker sticker = findByClass(BaseSticker.class);
            if (sticker != null) {
                sticker.setVolume(volume);
                sticker.bVolumeEaseIn = ease_in;
                sticker.bVolumeEaseOut = ease_out;
                return true;
            }
            MediaData media = findByClass(MediaData.class);
            if (media != null) {
                media.volume = volume;
                media.bVolumeEaseIn = ease_in;
                media.bVolumeEaseOut = ease_out;
                return true;
            }
        }
        // This returns true after a successful read, and false after a write that found no backing
        // object.
        return handled;
    }
}
