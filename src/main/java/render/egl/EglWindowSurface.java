package render.egl;

public class EglWindowSurface extends AudioEncoder {
}
