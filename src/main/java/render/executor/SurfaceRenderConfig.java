package render.executor;

public class SurfaceRenderConfig {
}
