package render.executor;

/**
 * The render executor of a preview view: draws into the view's SurfaceTexture whenever a new
 * camera or video frame is available.
 */
public class PreviewRenderExecutor extends RenderExecutor {
}
