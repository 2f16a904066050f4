/*
 * Builds volume keyframes for a clip span into an engine anchor list, and gives display labels for
 * the animation effect kinds; applyEffect returns false for any input.
 */
package com.qihoo.qme.api;

import app.core.ThreadGuard;
import app.timeline.element.Element2;

import com.qihoo.qmeengine.core.animation_anchor;
import com.qihoo.qmeengine.core.animation_anchors;
import com.qihoo.qmeengine.core.engine;

public class Animation extends ThreadGuard {
    public Animation() {
        super(null);
    }

    /**
     * Maps each effect to its fixed display label, falling back to an empty string for any value
     * without a case.
     */
    public static String getEffectName(Effect effect) {
        switch (effect){
            case Fade:
                return "淡入淡出";
            case Slide:
                return "滑入滑出";
            case Popup:
                return "弹入弹出";
            case Rotate:
                return "旋入旋出";
            default:
                return "";
        }
    }

    public enum Effect {
        Fade,
        Slide,
        Popup,
        Rotate,
    }

    public Animation(engine e) {
        super(e);
    }

    /**
     * Anchor frames count from the span start: with inOffset 10, outOffset 59 and 10-frame eases,
     * nlength is 50 and the anchors are 0 at volume, 9 eased to normalVolume, then 40 at
     * normalVolume and 49 at volume. An ease is skipped when the frames left after it are not
     * positive, so a 50-frame span with two 25-frame eases gets only the ease-in pair.
     */
    public boolean addAnchors(animation_anchors anchors, int inOffset, int outOffset, double volume, double normalVolume, boolean bVolumeEaseIn, int nVolumeEaseFrameCount, boolean bVolumeEaseOut, int nVolumeEaseOutFrameCount) {
        int nlength = outOffset - inOffset + 1;
        int nrest = nlength;
        if(bVolumeEaseIn){
            nrest -= nVolumeEaseFrameCount;
        }
        long nlen = nrest;
        if(bVolumeEaseOut){
            nlen -= nVolumeEaseOutFrameCount;
        }
        if(bVolumeEaseIn && nrest > 0){
            anchors.append(new animation_anchor(0,"",String.valueOf(volume)));
            anchors.append(new animation_anchor(nVolumeEaseFrameCount-1,"~",String.valueOf(normalVolume)));
        }
        if(bVolumeEaseOut && nlen > 0){
            // Without an ease-in, the curve starts at normal volume at the start of the span.
            if(anchors.empty()){
                anchors.append(new animation_anchor(0,"",String.valueOf(normalVolume)));
            }
            anchors.append(new animation_anchor(nlength-nVolumeEaseOutFrameCount,"",String.valueOf(normalVolume)));
            anchors.append(new animation_anchor(nlength-1,"",String.valueOf(volume)));
        }
        // With no ease added, one anchor at inOffset holds normalVolume, so the list never comes
        // back empty.
        if(anchors.empty()){
            anchors.append(new animation_anchor(inOffset,"",String.valueOf(normalVolume)));
        }
        return true;
    }

    public boolean applyEffect(Element2 clip, int inOffset, int outOffset, Effect effect) {
        return false;
    }
}
