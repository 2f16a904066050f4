package render.executor;

public class RenderExecutor {
}
