package app.render.filter;

import android.content.Context;

public class PipFilter extends GlFilter {
    public PipFilter(Context context) {
        super(context);
    }
}
