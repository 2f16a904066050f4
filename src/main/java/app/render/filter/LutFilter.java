package app.render.filter;

import android.content.Context;

public class LutFilter extends GlFilter {
    public LutFilter(Context context) {
        super(context);
    }
}
