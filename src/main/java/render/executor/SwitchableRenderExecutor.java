package render.executor;

public class SwitchableRenderExecutor {
}
