/*
 * Turns an effect kind and a millisecond window into the right GlFilter for playback. covers tells
 * whether a playback time falls inside the window, and createFilter returns a new filter instance
 * on every call, choosing the subclass by effectType.
 */
package com.qihoo.render.ve.shadereffect;

import android.content.Context;

import app.render.filter.GlFilter;

/**
 * One video effect on the timeline: its type and the span it covers (start exclusive, end
 * inclusive, in ms). createFilter makes the effect's filter (NORMAL: a plain pass-through).
 */
public class ShaderEffectBean {
    public enum EFFECT_TYPE {
        NORMAL, GHOST, SHIFT, SCALE, SCALE_MOVE, ZOOM_BLUR, ROT_ZOOM, DEFORM, EDGE_GLOW, EDGE_COLOR,
        FOCUS_SHIFT, KALEIDOSCOPE, MIRROR_UD, MOVE_PATTEN, PATTEN, NEGATIVE, VISUAL1
    }

    /**
     * With the no-argument constructor the bean is NORMAL from 0 to Long.MAX_VALUE. covers is then
     * true for every time above 0 but false at exactly 0, because the start is exclusive.
     */
    public EFFECT_TYPE effectType = EFFECT_TYPE.NORMAL;
    public long startTimeMs;
    public long endTimeMs = Long.MAX_VALUE;

    public ShaderEffectBean() {
    }

    public ShaderEffectBean(EFFECT_TYPE type, long startTimeMs, long endTimeMs) {
        this.effectType = type;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }

    /**
     * For example, with start 1000 and end 3000, a time of 1000 gives false, 1001 and 3000 give
     * true, and 3001 gives false.
     */
    public boolean covers(long timeMs) {
        return timeMs > startTimeMs && timeMs <= endTimeMs;
    }

    public GlFilter createFilter(Context context) {
        // A null effectType is mapped to NORMAL first, since a switch on a null enum would throw a
        // NullPointerException; a bean with no type still gets a pass-through filter.
        switch (effectType == null ? EFFECT_TYPE.NORMAL : effectType) {
            case GHOST:
                return new GhostShaderEffect(context);
            case SHIFT:
                return new ShiftShaderEffect(context);
            case SCALE:
                return new ScaleShaderEffect(context);
            case SCALE_MOVE:
                return new ScaleMoveShaderEffect(context);
            case ZOOM_BLUR:
                return new ZoomBlurShaderEffect(context);
            case ROT_ZOOM:
                return new RotZoomShaderEffect(context);
            case DEFORM:
                return new DeformShaderEffect(context);
            case EDGE_GLOW:
                return new EdgeGlowShaderEffect(context);
            case EDGE_COLOR:
                return new EdgeColorShaderEffect(context);
            case FOCUS_SHIFT:
                return new FocusShiftShaderEffect(context);
            case KALEIDOSCOPE:
                return new KaleidoscopeShaderEffect(context);
            case MIRROR_UD:
                return new MirrorUdShaderEffect(context);
            case MOVE_PATTEN:
                return new MovePattenShaderEffect(context);
            case PATTEN:
                return new PattenShaderEffect(context);
            case NEGATIVE:
                return new NegativeShaderEffect(context);
            case VISUAL1:
                return new Visual1ShaderEffect(context);
            case NORMAL:
            // NORMAL shares this branch with any type that has no case above, so such a type also
            // draws unchanged.
            default:
                return new GlFilter(context);
        }
    }

    @Override
    public String toString() {
        // Prints, for example, GHOST(1000..3000); a default end prints as 9223372036854775807.
        return effectType + "(" + startTimeMs + ".." + endTimeMs + ")";
    }
}
