/*
 * Draws a textured full-screen quad with an OpenGL ES 2.0 program that samples either an external
 * OES texture (texture type 0) or an ordinary 2D texture (any other type). init must run first, on
 * a thread with a current GL context: it builds the program, looks up its attribute and uniform
 * locations, and creates the texture and vertex data through TextureTransform. Each public draw
 * call runs beginDraw to set up program, matrices, blending, texture and vertex attributes, then
 * may upload a bitmap into the bound 2D texture, and finally runs endDraw to issue the draw and
 * unbind state. Every int result is an error code, negative on failure.
 */
package com.qihoo.render.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.qihoo.render.common.mediatools.MTImageManager;

import java.nio.FloatBuffer;

@SuppressLint({ "InlinedApi", "NewApi" }) public class ShaderTextureRenderer {
  private static final String TAG = "DstShader";
  private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n  gl_Position = uMVPMatrix * aPosition;\n  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n}\n";
  private static final String FRAGMENT_SHADER_OES = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";
  private static final String FRAGMENT_SHADER_2D = "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform sampler2D sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";
  // Chooses the fragment shader in createProgram and the texture target in init; 0 means external
  // OES, anything else means GL_TEXTURE_2D.
  private int textureType = 0;
  private float[] mvpMatrix = new float[16];
  private float[] stMatrix = new float[16];
  private int program = 0;
  private int[] textureIds = new int[1];
  // Stays at this negative start value until init stores the id returned by createTexture.
  private int textureId = -12345;
  private int mvpLocation = 0;
  private int stMatrixLocation = 0;
  private int positionLocation = 0;
  private int texCoordLocation = 0;
  private int samplerLocation = 0;
  private TextureTransform quadVertices = null;
  // When positive, getTextureId uses this instead of the owned texture; only drawWithTextureId
  // sets it, and nothing resets it, so later draws keep binding that id.
  private int overrideTextureId = -1;
  private int userParam = 0;

  public ShaderTextureRenderer()
  {
    this.quadVertices = new TextureTransform();
  }

  // Each location is checked twice: once through checkGlError for a GL error, and once for -1,
  // which GL returns when a name is not an active attribute or uniform in the linked program. On
  // success the result is the last checkGlError value, which is not negative.
  private int createProgram() {
    // texture type 0 samples an external OES texture, any other type a plain 2D texture
    this.program = GlUtil.createProgram("uniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n  gl_Position = uMVPMatrix * aPosition;\n  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n}\n", this.textureType == 0 ? "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n" : "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform sampler2D sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n");
    int i = -1;

    if (this.program <= 0) {
      return i;
    }
    this.positionLocation = GLES20.glGetAttribLocation(this.program, "aPosition");

    i = GlUtil.checkGlError("glGetAttribLocation aPosition");
    if (i < 0) {
      return i;
    }
    if (this.positionLocation == -1) {
      return -1;
    }

    this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "aTextureCoord");

    i = GlUtil.checkGlError("glGetAttribLocation aTextureCoord");
    if (i < 0) {
      return i;
    }
    if (this.texCoordLocation == -1) {
      return -1;
    }

    this.mvpLocation = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");

    i = GlUtil.checkGlError("glGetUniformLocation uMVPMatrix");
    if (i < 0) {
      return i;
    }
    if (this.mvpLocation == -1) {
      return -1;
    }

    this.stMatrixLocation = GLES20.glGetUniformLocation(this.program, "uSTMatrix");

    i = GlUtil.checkGlError("glGetUniformLocation uSTMatrix");
    if (i < 0) {
      return i;
    }
    if (this.stMatrixLocation == -1) {
      return -1;
    }

    this.samplerLocation = GLES20.glGetUniformLocation(this.program, "sTexture");

    i = GlUtil.checkGlError("glGetUniformLocation sTexture");
    if (i < 0) {
      return i;
    }
    if (this.samplerLocation == -1) {
      return -1;
    }
    return i;
  }

  private int resetStMatrix() {
    Matrix.setIdentityM(this.stMatrix, 0);
    return 0;
  }

  // A value of 0 or below falls back to the owned texture; for example, an override of 0 binds
  // textureId.
  private int getTextureId() {
    if (this.overrideTextureId > 0) {
      return this.overrideTextureId;
    }
    return this.textureId;
  }

  // Returns the first negative step result; a negative texture id from createTexture is reported
  // as -1, and otherwise the result of quad setup is returned.
  public int init(int textureType)
  {
    this.textureType = textureType;

    int iErr = resetStMatrix();
    if (iErr < 0) {
      return iErr;
    }

    iErr = createProgram();
    if (iErr < 0) {
      return iErr;
    }

    this.textureId = this.quadVertices.createTexture(this.textureType, this.textureIds);
    if (this.textureId < 0) {
      return -1;
    }

    iErr = this.quadVertices.setup(this.textureType);
    return iErr;
  }

  // Anchors the viewport to the right edge and scales width and height together. Example:
  // viewWidth 1080 gives scale 1.5, so width 200 and height 100 become 300 by 150 at x = 1080 -
  // 300 = 780, y = startY.
  public int setViewportMirrored(int startX, int startY, int width, int height, int viewWidth, int viewHeight) {
    // sizes are scaled relative to a 720-pixel-wide reference
    float fScale = viewWidth / 720.0F;
    int scaledWidth = (int)(width * fScale);
    int scaledHeight = (int)(height * fScale);
    GLES20.glViewport(viewWidth - scaledWidth, startY, scaledWidth, scaledHeight);
    return 0;
  }

  private void setOverrideTextureId(int textureId) {
    this.overrideTextureId = textureId;
  }

  public void setUserParam(int param) {
    this.userParam = param;
  }

  // Draws a bitmap with an identity MVP matrix and the program made current here, without going
  // through beginDraw and endDraw.
  private void prepareImage(MTImageManager.ImageInfo image) {
    GLES20.glUseProgram(this.program);

    Matrix.setIdentityM(this.mvpMatrix, 0);
    GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix, 0);

    drawBitmapToQuad(image.bitmap);
  }

  // Decodes the file at imageInfo.url and uploads it as level 0 of whatever GL_TEXTURE_2D is
  // bound, so a texture must be bound first. The bitmap is recycled right after upload and the
  // field cleared, so the caller cannot reuse it; returns -1 when decoding yields null.
  private int loadBitmapFromFile(MTImageManager.ImageInfo imageInfo) {
    imageInfo.bitmap = BitmapFactory.decodeFile(imageInfo.url);
    if (imageInfo.bitmap == null) {
      return -1;
    }

    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, imageInfo.bitmap, 0);

    if ((imageInfo != null) && (imageInfo.bitmap != null)) {

      imageInfo.bitmap.recycle();
      imageInfo.bitmap = null;
    }
    return 0;
  }

  // Resets program to 0 so a second call does not delete it again. quadVertices is nulled, so init
  // cannot be run again on a released instance.
  public int release()
  {
    if (this.textureId > 0) {
      GLES20.glDeleteTextures(1, this.textureIds, 0);
    }

    if (this.program > 0) {
      GLES20.glDeleteProgram(this.program);
      this.program = 0;
    }

    if (this.quadVertices != null) {
      this.quadVertices.release();

      this.quadVertices = null;
    }

    return 0;
  }

  // Turns a top-left y into OpenGL's bottom-left origin. Example: viewWidth 720 gives scale 1;
  // with viewHeight 1280, startY 100 and height 200 the viewport starts at y = 1280 - 300 = 980.
  // startX is passed through unscaled.
  public int setViewportFlipped(int startX, int startY, int width, int height, int viewWidth, int viewHeight)
  {
    float fScale = viewWidth / 720.0F;
    int scaledHeight = (int)(height * fScale);
    GLES20.glViewport(startX, viewHeight - (startY + scaledHeight), (int)(width * fScale), scaledHeight);
    return 0;
  }

  // The caller's bitmap is uploaded into the bound 2D texture before drawing and is not recycled
  // here, so ownership stays with the caller.
  public int drawBitmapWithImage(SurfaceTexture surfaceTexture, int startY, boolean flipY, int textureType, Bitmap bitmap, MTImageManager.ImageInfo image)
  {
    int iErr = beginDraw(surfaceTexture, startY, flipY, textureType);
    if (iErr < 0) {
      return iErr;
    }

    iErr = loadImageSlot(image, true, 0, bitmap);
    if (iErr < 0) {
      return iErr;
    }

    iErr = endDraw(textureType);
    return iErr;
  }

  // On a failed decode, blending is switched off here because the caller returns before endDraw
  // would do so.
  private int loadImageSlot(MTImageManager.ImageInfo image, boolean isBitmap, int index, Bitmap bitmap)
  {
    int iErr = 0;

    if (isBitmap) {
      GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    } else {
      iErr = loadBitmapFromFile(image);
      if (iErr < 0) {
        GLES20.glDisable(GLES20.GL_BLEND);
        return iErr;
      }

    }

    return iErr;
  }

  // Four vertices as a triangle strip form the two triangles of the quad. textureType must match
  // the value given to beginDraw so that the same target is unbound.
  private int endDraw(int textureType)
  {
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    int iErr = GlUtil.checkGlError("glDrawArrays");
    if (iErr < 0) {
      return iErr;
    }

    GLES20.glFlush();

    GLES20.glDisable(GLES20.GL_BLEND);

    GLES20.glDisableVertexAttribArray(this.positionLocation);
    GLES20.glDisableVertexAttribArray(this.texCoordLocation);

    GLES20.glBindTexture(textureType == 0 ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, 0);

    GLES20.glUseProgram(0);
    return iErr;
  }

  // Picks the image source in order: the caller's bitmap, which is left alone, then an already
  // decoded image.bitmap, which is uploaded and then recycled, then a fresh decode from image.url.
  private int loadImageByName(MTImageManager.ImageInfo image, boolean isBitmap, String name, Bitmap bitmap)
  {
    int iErr = 0;

    if (isBitmap) {
      GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }
    else if (image.bitmap != null)
    {
      GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image.bitmap, 0);
      image.bitmap.recycle();
      image.bitmap = null;
    }
    else
    {
      iErr = loadBitmapFromFile(image);
      if (iErr < 0) {
        GLES20.glDisable(GLES20.GL_BLEND);
        return iErr;
      }

    }

    return iErr;
  }

  // Checks for a pending GL error before doing anything, so errors left by earlier unrelated calls
  // are reported here and not blamed on later steps. Once blending is enabled, every later failure
  // disables it again before returning.
  private int beginDraw(SurfaceTexture surfaceTexture, int startY, boolean flipY, int textureType)
  {
    int iErr = GlUtil.checkGlError("start draw");
    if (iErr < 0) {
      return iErr;
    }

    GLES20.glUseProgram(this.program);
    iErr = GlUtil.checkGlError("glUseProgram");
    if (iErr < 0) {
      return iErr;
    }

    // A null SurfaceTexture means no frame transform, so texture coordinates pass through
    // unchanged.
    if (surfaceTexture == null) {
      Matrix.setIdentityM(this.stMatrix, 0);
    }
    else {
      surfaceTexture.getTransformMatrix(this.stMatrix);
    }

    GLES20.glEnable(GLES20.GL_BLEND);
    iErr = GlUtil.checkGlError("glEnable");
    if (iErr < 0) {
      return iErr;
    }

    // Premultiplied-alpha blending: result = source + destination * (1 - source alpha).
    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    iErr = GlUtil.checkGlError("glBlendFunc");
    if (iErr < 0) {
      return iErr;
    }

    int _textureType = textureType == 0 ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;

    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    iErr = GlUtil.checkGlError("glActiveTexture");
    if (iErr < 0) {
      GLES20.glDisable(GLES20.GL_BLEND);
      return iErr;
    }

    GLES20.glBindTexture(_textureType, getTextureId());
    iErr = GlUtil.checkGlError("glBindTexture");
    if (iErr < 0) {
      GLES20.glDisable(GLES20.GL_BLEND);
      return iErr;
    }

    // The vertex data depends on startY and flipY through TextureTransform.
    FloatBuffer fb = this.quadVertices.getVertexBuffer(startY, flipY);

    iErr = this.quadVertices.bindVertexBuffer(fb, this.positionLocation, this.texCoordLocation);
    if (iErr < 0) {
      GLES20.glDisable(GLES20.GL_BLEND);
      return iErr;
    }

    // An identity MVP matrix means the quad positions are used directly as clip coordinates.
    Matrix.setIdentityM(this.mvpMatrix, 0);
    GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix, 0);

    GLES20.glUniformMatrix4fv(this.stMatrixLocation, 1, false, this.stMatrix, 0);
    return iErr;
  }

  // The override stays in place after this call, and it affects later draws only while it is
  // positive.
  public int drawWithTextureId(SurfaceTexture surfaceTexture, int startY, boolean flipY, int textureType, int textureId)
  {
    setOverrideTextureId(textureId);

    int iErr = beginDraw(surfaceTexture, startY, flipY, textureType);
    if (iErr < 0) {
      return iErr;
    }

    iErr = endDraw(textureType);
    return iErr;
  }

  public int getUserParam() {
    return this.userParam;
  }

  // With isBitmap false, the image's preloaded bitmap is used if present, otherwise its url is
  // decoded.
  public int drawWithImageRequest(SurfaceTexture surfaceTexture, int startY, boolean flipY, int textureType, String name, MTImageManager.ImageInfo image)
  {
    int iErr = beginDraw(surfaceTexture, startY, flipY, textureType);
    if (iErr < 0) {
      return iErr;
    }

    iErr = loadImageByName(image, false, name, null);
    if (iErr < 0) {
      return iErr;
    }

    iErr = endDraw(textureType);
    return iErr;
  }

  // image is null here; the isBitmap path of loadImageByName never reads it.
  public int drawWithNamedBitmap(SurfaceTexture surfaceTexture, int startY, boolean flipY, int textureType, String name, Bitmap bitmap)
  {
    int iErr = beginDraw(surfaceTexture, startY, flipY, textureType);
    if (iErr < 0) {
      return iErr;
    }

    iErr = loadImageByName(null, true, name, bitmap);
    if (iErr < 0) {
      return iErr;
    }

    iErr = endDraw(textureType);
    return iErr;
  }

  // Decodes image.url on every call, and the result is recycled once it has been uploaded.
  public int drawWithImageIndex(SurfaceTexture surfaceTexture, int startY, boolean flipY, int textureType, int imageIndex, MTImageManager.ImageInfo image)
  {
    int iErr = beginDraw(surfaceTexture, startY, flipY, textureType);
    if (iErr < 0) {
      return iErr;
    }

    iErr = loadImageSlot(image, false, imageIndex, null);
    if (iErr < 0) {
      return iErr;
    }

    iErr = endDraw(textureType);
    return iErr;
  }

  // Builds a temporary texture for each call, draws the bitmap over the whole viewport, then
  // deletes the texture. A null bitmap, or a generated id of 0, skips drawing altogether.
  private void drawBitmapToQuad(Bitmap bitmap) {
    if (bitmap == null)
      return;
    int[] textures = new int[1];
    GLES20.glGenTextures(1, textures, 0);
    int textureId = textures[0];
    if (textureId == 0) {
      return;
    }
    float[] transform = new float[16];
    Matrix.setIdentityM(transform, 0);

    // The identity texture transform replaces whatever stMatrix beginDraw may have loaded.
    GLES20.glUniformMatrix4fv(this.stMatrixLocation, 1, false, transform, 0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

    // Strip order is bottom-left, bottom-right, top-left, top-right in clip space.
    FloatBuffer vb = GlUtil.createFloatBuffer(new float[] { -1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F });

    GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, vb);
    GLES20.glEnableVertexAttribArray(this.positionLocation);

    // V runs from 1 at the bottom to 0 at the top, so row 0 of the bitmap appears at the top of
    // the screen.
    FloatBuffer tb = GlUtil.createFloatBuffer(new float[] { 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F });

    GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, tb);
    GLES20.glEnableVertexAttribArray(this.texCoordLocation);

    // texture unit 10
    GLES20.glActiveTexture(GLES20.GL_TEXTURE10);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    // The sampler uniform holds the unit index 10, matching the active unit; unit 10 is still
    // active when the method returns.
    GLES20.glUniform1i(this.samplerLocation, 10);

    // Adds the source to the destination scaled by (1 - source color), unlike the alpha-based
    // blend used in beginDraw.
    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
    GLES20.glEnable(GLES20.GL_BLEND);

    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    GLES20.glDisable(GLES20.GL_BLEND);

    GLES20.glDisableVertexAttribArray(this.positionLocation);
    GLES20.glDisableVertexAttribArray(this.texCoordLocation);
    GLES20.glDeleteTextures(1, textures, 0);
  }
}
