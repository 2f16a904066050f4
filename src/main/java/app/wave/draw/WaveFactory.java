/*
 * Holds a single shared factory whose integer type is forwarded to WaveDrawer.createDrawer, so
 * setType must come before createDrawer to take effect. createPainter ignores the type and returns
 * a fresh default WavePainter on each call.
 */
package app.wave.draw;

public class WaveFactory {
    private static final WaveFactory instance = new WaveFactory();
    private int type = 0;

    private WaveFactory() {
    }
    public static WaveFactory getInstance() {
        return instance;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public WavePainter createPainter() {
        final int type = this.type;
        return new WavePainter();
    }

    public WaveDrawer createDrawer(Class cls) {
        return WaveDrawer.createDrawer(type, cls);
    }
}
