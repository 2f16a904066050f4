/*
 * Plain mutable holder of one clip's render settings, read and written through getters and setters
 * with no checks or cross-field rules. Defaults are set in the field initialisers: centre 0.5 on
 * each axis, scale and pitchshift 1, focusType -1, no transition, and an empty adjustment map and
 * effect list. The arrays and collections handed in are stored by reference, and the getters
 * return the held objects, so a caller and this clip share them.
 */
package com.qihoo.vue.configs;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A video or picture clip of the edit, or a sticker shown as one (subtitle, chartlet, picture in
 * picture): its frame size, placement, mirror and rotation, transition into it, LUT, adjustments
 * and effects.
 */
public class QhVideo extends QhClip {
    public enum Type {
        Subtitle,
        Chartlet,
        PipPic
    }

    /**
     * Set only by the constructor that takes a type; there is no setter, so clips built with the
     * other constructors keep null.
     */
    private Type stickerType;
    private int width;
    private int height;
    /**
     * Starts at 0.5 on each axis; setCentrePer replaces both values together.
     */
    private float centreX_Per = 0.5f;
    private float centreY_Per = 0.5f;
    /**
     * Starts at 1 on each axis; setScale replaces width and height scale together.
     */
    private float scale_w = 1f;
    private float scale_h = 1f;
    private float angle;
    private int mirrorDirection;
    private float pitchshift = 1f;
    /**
     * qh_transtion_end is the starting value, and isExistTransition reads it as no transition.
     */
    private QhTransition transition = QhTransition.qh_transtion_end;
    private int frameTransition;
    /**
     * Starts at -1 rather than 0.
     */
    private int focusType = -1;
    private int focusIntensity;
    private QhLut lut;
    /**
     * Starts as an empty map, not null; setLayerAdjust stores whatever it is given, null included,
     * and getLayerAdjust then returns that.
     */
    private HashMap<QhLayerAdjust, Double> layerAdjust = new HashMap<>();
    /**
     * Starts as an empty list; setEffect replaces it with the given list, which getEffect then
     * returns.
     */
    private List<QhEffectFilter> effects = new ArrayList<>();
    private RectF position;
    private int xMirror;
    private int yMirror;
    /** Crop of a picture-in-picture clip and its placement, as the sticker gives them. */
    private int[] clipRect;
    private float[] clipCentre;
    /**
     * Twelve values in parameter order t1 to t12, read as four triples.
     */
    private int[] clipTransform;
    private int animFrame;
    private int animFrameTwo;
    private boolean template;
    private boolean moveScaleHave;
    /**
     * Stored as passed by setClipAnimaInfo, so later changes the caller makes to these arrays show
     * here.
     */
    private float[] animStart;
    private float[] animEnd;
    private int alphaFrame;
    private int rotateFrame;
    /**
     * Set as a pair by setPositionAnima, by reference like the animation arrays.
     */
    private float[] rectAnimaStart;
    private float[] rectAnimaEnd;

    public QhVideo() {
    }

    public QhVideo(String path) {
        setFilePath(path);
    }

    public QhVideo(String path, Type type) {
        setFilePath(path);
        this.stickerType = type;
    }

    public Type getStickerType() {
        return stickerType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getCentreX_Per() {
        return centreX_Per;
    }

    public float getCentreY_Per() {
        return centreY_Per;
    }

    public void setCentrePer(float x, float y) {
        centreX_Per = x;
        centreY_Per = y;
    }

    public float getScale_w() {
        return scale_w;
    }

    public float getScale_h() {
        return scale_h;
    }

    public void setScale(float w, float h) {
        scale_w = w;
        scale_h = h;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public int getMirrorDirection() {
        return mirrorDirection;
    }

    public void setMirrorDirection(int mirrorDirection) {
        this.mirrorDirection = mirrorDirection;
    }

    public float getPitchshift() {
        return pitchshift;
    }

    public void setPitchshift(float pitchshift) {
        this.pitchshift = pitchshift;
    }

    public QhTransition getTransition() {
        return transition;
    }

    public void setTransition(QhTransition transition) {
        this.transition = transition;
    }

    public int getFrameTransition() {
        return frameTransition;
    }

    public void setFrameTransition(int frames) {
        this.frameTransition = frames;
    }

    /** A transition leads into this clip when one is set and it lasts at least a frame. */
    public boolean isExistTransition() {
        // Example: a transition kind with frameTransition 0 gives false, as does null; the same
        // kind with 12 frames gives true.
        return transition != null && transition != QhTransition.qh_transtion_end && frameTransition > 0;
    }

    public int getFocusType() {
        return focusType;
    }

    public void setFocusType(int focusType) {
        this.focusType = focusType;
    }

    public int getFocusIntensity() {
        return focusIntensity;
    }

    public void setFocusIntensity(int focusIntensity) {
        this.focusIntensity = focusIntensity;
    }

    public QhLut getLut() {
        return lut;
    }

    public void setLut(QhLut lut) {
        this.lut = lut;
    }

    /**
     * Returns the held map itself, so puts and removes through it change this clip's adjustments.
     */
    public HashMap<QhLayerAdjust, Double> getLayerAdjust() {
        return layerAdjust;
    }

    public void setLayerAdjust(HashMap<QhLayerAdjust, Double> layerAdjust) {
        this.layerAdjust = layerAdjust;
    }

    public RectF getPosition() {
        return position;
    }

    public void setPosition(RectF position) {
        this.position = position;
    }

    public void setXMirror(int xMirror) {
        this.xMirror = xMirror;
    }

    public void setYMirror(int yMirror) {
        this.yMirror = yMirror;
    }

    /**
     * The crop (left, top, right, bottom), the centre as fractions of the frame, then four triples
     * of transform values (-100000 where unset).
     */
    public void setClipInfo(int left, int top, int right, int bottom, float centreXPer, float centreYPer,
                            int t1, int t2, int t3, int t4, int t5, int t6,
                            int t7, int t8, int t9, int t10, int t11, int t12) {
        // Each call builds new arrays, so it replaces the previous crop, centre and transform
        // rather than editing them.
        clipRect = new int[]{left, top, right, bottom};
        clipCentre = new float[]{centreXPer, centreYPer};
        clipTransform = new int[]{t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12};
    }

    /** The clip's animation: its frames, whether it comes from a template, and its start and end placement. */
    public void setClipAnimaInfo(int animFrame, int animFrameTwo, boolean template, boolean moveScaleHave,
                                 float[] animStart, float[] animEnd, int alphaFrame, int rotateFrame) {
        this.animFrame = animFrame;
        this.animFrameTwo = animFrameTwo;
        this.template = template;
        this.moveScaleHave = moveScaleHave;
        // These arrays are kept by reference, not copied.
        this.animStart = animStart;
        this.animEnd = animEnd;
        this.alphaFrame = alphaFrame;
        this.rotateFrame = rotateFrame;
    }

    public void setPositionAnima(float[] rectStart, float[] rectEnd) {
        this.rectAnimaStart = rectStart;
        this.rectAnimaEnd = rectEnd;
    }

    /**
     * Returns the held list, so adding or removing through it changes this clip's effects.
     */
    public List<QhEffectFilter> getEffect() {
        return effects;
    }

    public void setEffect(List<QhEffectFilter> effects) {
        this.effects = effects;
    }
}
