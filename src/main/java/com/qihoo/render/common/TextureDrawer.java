/*
 * Pairs a Texture2dProgram with a full-rectangle Drawable2d and draws a texture id through it,
 * with an identity model matrix and a projection matrix supplied by the caller. setProgram
 * releases the previous program, while release(false) only drops the reference and leaves the GL
 * objects alone.
 */
package com.qihoo.render.common;

public class TextureDrawer
{
  private Texture2dProgram program;
  private final Drawable2d drawable = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);

  public TextureDrawer(Texture2dProgram program) { this.program = program; }

  public void release(boolean doEglCleanup)
  {
    if (this.program != null) {
      if (doEglCleanup) {
        this.program.release();
      }
      this.program = null;
    }
  }

  public int getProgramHandle()
  {
    return this.program.getProgramHandle();
  }

  public Texture2dProgram getProgram() {
    return this.program;
  }

  public Drawable2d getDrawable() {
    return this.drawable;
  }

  public void setProgram(Texture2dProgram program) {
    if (this.program != null) {
      this.program.release();
    }

    this.program = program;
  }

  /**
   * flip selects the flipped texture coordinates. program must be non-null, so calling draw after
   * release throws.
   */
  public void draw(int textureId, float[] projectionMatrix, boolean flip) {
    this.program.draw(GlUtil.IDENTITY_MATRIX, 
      this.drawable.getVertexArray(), 0, this.drawable
      .getVertexCount(), this.drawable.getCoordsPerVertex(), this.drawable
      .getVertexStride(), projectionMatrix, flip ? 
      this.drawable.getFlippedTexCoordArray() : this.drawable.getTexCoordArray(), textureId, this.drawable
      .getTexCoordStride());
  }
}
