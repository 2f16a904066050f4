package render.egl;

public class AudioEncoder {
}
