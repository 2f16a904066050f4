package render.executor;

public class PreviewRenderExecutor {
}
