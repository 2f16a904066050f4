package app.render.filter;

import android.content.Context;

public class GlFilter {
    public GlFilter(Context context) {
    }
}
