package render.executor;

public class RenderConfig {
}
