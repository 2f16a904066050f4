package render.executor;

/**
 * A render executor for an encoder's surface (the recorders and the transcoder draw every frame
 * into it); what it draws can be switched by handing it another callback between frames.
 */
public class SwitchableRenderExecutor extends RenderExecutor {
    public void switchCallback(final Callback next) {
        post(new Runnable() {
            @Override
            public void run() {
                setCallback(next);
            }
        });
    }
}
