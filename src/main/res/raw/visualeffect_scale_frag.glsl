precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float time;

// the picture pulses larger and back about the centre
void main() {
    float zoom = 1.0 + 0.15 * (0.5 + 0.5 * sin(time * 6.0));
    vec2 uv = (textureCoordinate - 0.5) / zoom + 0.5;
    gl_FragColor = texture2D(inputImageTexture, uv);
}
