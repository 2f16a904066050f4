/*
 * Converts a signed offset pair into output coordinates for rotations of 0, 90, 180 and 270
 * degrees, and treats any other rotation as 0.
 */
package app.render.filter.rotate;

public class RotationMapper {
    RotationParams params;
    int outX;
    int outY;

    private void computeOffsets(int wid, int hei) {
        switch (params.rotation) {
            case 0:
            default:
                // A positive offset is measured from one edge, and zero or a negative offset from
                // the opposite edge. Example at 0 degrees: offsetX -20, width 100 and wid 720 give
                // outX = 720 - 20 - 100 = 600.
                outX = params.offsetX > 0 ? params.offsetX : wid + params.offsetX - params.width;
                outY = params.offsetY > 0 ? hei - params.offsetY - params.height : -params.offsetY;
                break;
            case 90:
                outX = params.offsetY > 0 ? params.offsetY : wid + params.offsetY;
                outY = params.offsetX > 0 ? params.offsetX : hei + params.offsetX - params.width;
                break;
            case 180:
                outX = params.offsetX > 0 ? wid - params.offsetX : params.width - params.offsetX;
                outY = params.offsetY > 0 ? params.offsetY + params.height : params.offsetY + hei;
                break;
            case 270:
                outX = params.offsetY > 0 ? wid - params.offsetY - params.height : -params.offsetY;
                outY = params.offsetX > 0 ? hei - params.offsetX : -params.offsetX + params.width;
        }
    }

    public void configure(RotationParams p, int w, int h) {
    }

    public void setTimestamp(long timeStamp) {

    }

    public void reset() {

    }
}
