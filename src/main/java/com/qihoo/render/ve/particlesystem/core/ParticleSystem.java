/*
 * Keeps the particle emitters and draws them with its own GL point-sprite program. Emitters come
 * from add, setParticles or load. seek and update record the video time, and seek(t, x, y) also
 * extends the newest emitter's track. update asks each emitter for the sprites alive at t. It
 * draws them as blended soft round points after converting view fractions to clip space. Nothing
 * is drawn until start(), and the program is created lazily on the first draw. reinitialize
 * forgets it for a new context; release deletes it and stops drawing.
 */
package com.qihoo.render.ve.particlesystem.core;

import android.content.Context;
import android.opengl.GLES20;

import com.badlogic.utils.Logger2;
import com.qihoo.render.common.GlUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The particle emitters over a video and their drawing: update(t) draws, with blending, the
 * sprites every emitter has alive at video time t (seconds) as GL points into the bound target.
 * Drawing waits for start(). toString() is the emitters as JSON (load reads such a file).
 */
public class ParticleSystem {
    private static final String TAG = "ParticleSystem";
    private static final String VERTEX =
            "attribute vec4 aPosition;\n" +
            "attribute float aAlpha;\n" +
            "uniform float uPointSize;\n" +
            "varying float vAlpha;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    gl_PointSize = uPointSize;\n" +
            "    vAlpha = aAlpha;\n" +
            "}\n";
    private static final String FRAGMENT =
            "precision mediump float;\n" +
            "varying float vAlpha;\n" +
            "uniform vec4 uColor;\n" +
            "void main() {\n" +
            "    vec2 d = gl_PointCoord - vec2(0.5);\n" +
            "    float fall = 1.0 - smoothstep(0.3, 0.5, length(d));\n" +
            "    gl_FragColor = uColor * (vAlpha * fall);\n" +
            "}\n";

    /**
     * getParticles hands out this live list, so callers' changes reach update. setParticles, load
     * and reset swap in a new list instead.
     */
    private List particles = new ArrayList<Particle>();
    private boolean started;
    private float time;
    /**
     * 0 means no program yet; update creates it on the GL thread when needed.
     */
    private int program;
    private int positionAttrib = -1;
    private int alphaAttrib = -1;
    private int pointSizeUniform = -1;
    private int colorUniform = -1;

    public List getParticles() {
        return particles;
    }

    /** Replaces the emitters (null: none). */
    public void setParticles(List list) {
        // Copied, so later changes to the caller's list do not reach this one.
        particles = list == null ? new ArrayList<Particle>() : new ArrayList<Particle>(list);
    }

    /** Adds an emitter starting at startSeconds at (x, y) (fractions of the view). */
    public void add(Context context, Particle particle, float startSeconds, float x, float y) {
        if (particle == null) {
            return;
        }
        // update() sizes the point from the current view size. Before setViewSize both sides count
        // as 1, so size 0.03 gives max(1, 0.03) = 1 px.
        particle.startTime = startSeconds;
        particle.addPoint(startSeconds, x, y);
        particle.update();
        particles.add(particle);
    }

    /** The newest emitter moves to (x, y) at time t. */
    public void seek(float t, float x, float y) {
        time = t;
        if (!particles.isEmpty()) {
            ((Particle) particles.get(particles.size() - 1)).addPoint(t, x, y);
        }
    }

    public void seek(float t) {
        time = t;
    }

    public float getTime() {
        return time;
    }

    /** Reads the emitters from a JSON file (an array, or {"particles": [...]}); 0 or -1. */
    public int load(String configPath) {
        try {
            String text = new String(Files.readAllBytes(new File(configPath).toPath()), StandardCharsets.UTF_8).trim();
            // Text starting with '[' is the array itself; otherwise the object's "particles" key
            // is used, and a missing key returns -1. Malformed JSON throws and also returns -1.
            // The current emitters stay until the assignment below.
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("particles");
            if (array == null) {
                return -1;
            }
            List<Particle> loaded = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // Entries that are not objects are skipped.
                if (o != null) {
                    Particle p = new Particle();
                    p.fromJson(o);
                    loaded.add(p);
                }
            }
            // Loaded emitters have not had setViewSize or update called, so their point size stays
            // 0 until one of those is called.
            particles = loaded;
            return 0;
        } catch (Exception e) {
            Logger2.w(TAG, "can't load " + configPath + ": " + e);
            return -1;
        }
    }

    public void start() {
        started = true;
    }

    /** All emitters go. */
    public void reset() {
        // The program and the started flag are untouched.
        particles = new ArrayList<Particle>();
        time = 0;
    }

    /** The GL program is made again on the next draw (a new context). */
    public void reinitialize() {
        // Not deleted: the old handle belongs to the context that is gone.
        program = 0;
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        started = false;
    }

    /** Draws the sprites alive at t (seconds). */
    public void update(float t) {
        // The time is recorded even when nothing is drawn.
        time = t;
        if (!started || particles.isEmpty()) {
            return;
        }
        if (program == 0) {
            program = GlUtil.createProgram(VERTEX, FRAGMENT);
            positionAttrib = GLES20.glGetAttribLocation(program, "aPosition");
            alphaAttrib = GLES20.glGetAttribLocation(program, "aAlpha");
            pointSizeUniform = GLES20.glGetUniformLocation(program, "uPointSize");
            colorUniform = GLES20.glGetUniformLocation(program, "uColor");
        }
        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha blending: the fragment shader scales all four channels of uColor.
        // White at alpha 0.5 writes (0.5, 0.5, 0.5, 0.5) and keeps half of what lies below.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        for (Object o : particles) {
            Particle p = (Particle) o;
            List<float[]> sprites = p.spritesAt(t);
            if (sprites.isEmpty()) {
                continue;
            }
            // 8 bytes per sprite for x,y and 4 for alpha, allocated for each emitter on every
            // frame.
            FloatBuffer xy = ByteBuffer.allocateDirect(sprites.size() * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
            FloatBuffer alpha = ByteBuffer.allocateDirect(sprites.size() * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            for (float[] s : sprites) {
                // View fractions become clip space, with y flipped so 0 is the top, e.g. (0.25,
                // 0.25) → (-0.5, 0.5).
                xy.put(s[0] * 2f - 1f).put(1f - s[1] * 2f);
                alpha.put(s[2]);
            }
            xy.position(0);
            alpha.position(0);
            int c = p.color;
            // The colour is unpacked as ARGB; the default 0xFFFFFFFF gives (1, 1, 1, 1).
            GLES20.glUniform4f(colorUniform, ((c >> 16) & 0xff) / 255f, ((c >> 8) & 0xff) / 255f, (c & 0xff) / 255f, ((c >>> 24) & 0xff) / 255f);
            // The point size is in pixels. The shader keeps full strength to radius 0.3 of the
            // point and fades to 0 at 0.5.
            GLES20.glUniform1f(pointSizeUniform, p.getPointSizePx());
            GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, xy);
            GLES20.glEnableVertexAttribArray(positionAttrib);
            GLES20.glVertexAttribPointer(alphaAttrib, 1, GLES20.GL_FLOAT, false, 0, alpha);
            GLES20.glEnableVertexAttribArray(alphaAttrib);
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, sprites.size());
        }
        // The arrays stay enabled across emitters and are disabled once here.
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(alphaAttrib);
        // Blending is turned off, so later draws need to enable it themselves.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public String toString() {
        JSONArray array = new JSONArray();
        for (Object o : particles) {
            try {
                // An emitter that fails to serialise is left out, so the array can be shorter than
                // the list.
                array.put(((Particle) o).toJson());
            } catch (JSONException e) {
                // left out
            }
        }
        return array.toString();
    }
}
