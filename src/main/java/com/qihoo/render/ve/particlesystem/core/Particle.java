package com.qihoo.render.ve.particlesystem.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One particle emitter on the video: it starts at startTime (seconds of the video), follows the
 * points it is given (fractions 0..1 of the view, in time order) and emits `rate` sprites a second
 * until endTime; each sprite lives `life` seconds, moving away from where it was emitted at
 * `speed` (fractions of the view a second) in a fixed pseudo-random direction and fading out.
 * The sprites at a time are computed, not simulated, so seeking anywhere gives the same picture.
 */
public class Particle {
    public String name = "";
    public String texturePath;
    public float startTime;
    public float endTime = Float.MAX_VALUE;
    public float rate = 30f;
    public float life = 1.2f;
    public float speed = 0.15f;
    /** Sprite size as a fraction of the view's shorter side. */
    public float size = 0.03f;
    public int color = 0xFFFFFFFF;
    protected final List<float[]> track = new ArrayList<>();
    protected int viewWidth;
    protected int viewHeight;
    private float pointSizePx;

    public Particle() {
    }

    public Particle(String name) {
        this.name = name;
    }

    /** Where the emitter is at time t (seconds): x, y as fractions of the view. */
    public void addPoint(float t, float x, float y) {
        synchronized (track) {
            // keep time order: a point before the last one replaces the later ones
            while (!track.isEmpty() && track.get(track.size() - 1)[0] > t) {
                track.remove(track.size() - 1);
            }
            track.add(new float[] {t, x, y});
        }
    }

    public List<float[]> getTrack() {
        synchronized (track) {
            return new ArrayList<>(track);
        }
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        update();
    }

    /** Recomputes what depends on the view size. */
    public void update() {
        pointSizePx = Math.max(1f, size * Math.min(Math.max(viewWidth, 1), Math.max(viewHeight, 1)));
    }

    public float getPointSizePx() {
        return pointSizePx;
    }

    public boolean isActiveAt(float t) {
        return t >= startTime && t <= endTime + life;
    }

    /** The emitter's position at time t (the track's last point before t, or its first). */
    public float[] positionAt(float t) {
        synchronized (track) {
            if (track.isEmpty()) {
                return new float[] {0.5f, 0.5f};
            }
            float[] best = track.get(0);
            for (float[] p : track) {
                if (p[0] <= t) {
                    best = p;
                } else {
                    break;
                }
            }
            return new float[] {best[1], best[2]};
        }
    }

    /**
     * The sprites alive at time t: {x, y, alpha} each, x and y as fractions of the view.
     */
    public List<float[]> spritesAt(float t) {
        List<float[]> sprites = new ArrayList<>();
        if (!isActiveAt(t) || rate <= 0) {
            return sprites;
        }
        float from = Math.max(startTime, t - life);
        float to = Math.min(t, endTime);
        long first = (long) Math.ceil((from - startTime) * rate);
        long last = (long) Math.floor((to - startTime) * rate);
        for (long i = first; i <= last; i++) {
            float born = startTime + i / rate;
            float age = t - born;
            if (age < 0 || age > life) {
                continue;
            }
            float[] at = positionAt(born);
            double angle = ((i * 2654435761L) & 0xffff) / 65536.0 * Math.PI * 2;
            float dist = speed * age;
            sprites.add(new float[] {
                    at[0] + (float) Math.cos(angle) * dist,
                    at[1] + (float) Math.sin(angle) * dist,
                    1f - age / life});
        }
        return sprites;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("name", name);
        if (texturePath != null) {
            o.put("texture", texturePath);
        }
        o.put("start", startTime);
        if (endTime != Float.MAX_VALUE) {
            o.put("end", endTime);
        }
        o.put("rate", rate);
        o.put("life", life);
        o.put("speed", speed);
        o.put("size", size);
        JSONArray points = new JSONArray();
        for (float[] p : getTrack()) {
            points.put(new JSONArray().put(p[0]).put(p[1]).put(p[2]));
        }
        o.put("track", points);
        return o;
    }

    /** Reads what toJson wrote (missing values keep their defaults). */
    public void fromJson(JSONObject o) {
        name = o.optString("name", name);
        texturePath = o.optString("texture", texturePath);
        startTime = (float) o.optDouble("start", startTime);
        endTime = (float) o.optDouble("end", endTime);
        rate = (float) o.optDouble("rate", rate);
        life = (float) o.optDouble("life", life);
        speed = (float) o.optDouble("speed", speed);
        size = (float) o.optDouble("size", size);
        JSONArray points = o.optJSONArray("track");
        if (points != null) {
            for (int i = 0; i < points.length(); i++) {
                JSONArray p = points.optJSONArray(i);
                if (p != null && p.length() >= 3) {
                    addPoint((float) p.optDouble(0), (float) p.optDouble(1), (float) p.optDouble(2));
                }
            }
        }
    }
}
