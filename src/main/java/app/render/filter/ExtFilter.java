package app.render.filter;

import android.content.Context;

public class ExtFilter extends GlFilter {
    public ExtFilter(Context context) {
        super(context);
    }
}
