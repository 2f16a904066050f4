package app.render.filter;

import android.content.Context;

import com.qihoo.recorder.business.SegmentState;

/**
 * Draws a picture-in-picture layer over the camera frame; its placement comes as the
 * "pin_in_pic_bean" parameter (a SegmentState). The layer is an animation: it starts at the first
 * "timeMs" it is given and is finished DURATION_MS later, unless its SegmentState is checked
 * (pinned), which keeps it until the overlays are cleared.
 */
public class PipFilter extends GlFilter {
    public static final long DURATION_MS = 3000;
    private long firstTimeMs = -1;

    public PipFilter(Context context) {
        super(context);
    }

    @Override
    public int putLongParam(String key, long value) {
        if ("timeMs".equals(key) && firstTimeMs < 0) {
            firstTimeMs = value;
        }
        return super.putLongParam(key, value);
    }

    public boolean isFinished() {
        Object bean = getObjectParam("pin_in_pic_bean");
        if (bean instanceof SegmentState && ((SegmentState) bean).checked) {
            return false;
        }
        return firstTimeMs >= 0 && getLongParam("timeMs") - firstTimeMs >= DURATION_MS;
    }
}
