precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float time;

// the picture zoomed in a little and drifting in a circle
void main() {
    vec2 offset = 0.05 * vec2(cos(time * 2.0), sin(time * 2.0));
    vec2 uv = (textureCoordinate - 0.5) / 1.2 + 0.5 + offset;
    gl_FragColor = texture2D(inputImageTexture, clamp(uv, 0.0, 1.0));
}
