precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float time;

// a moving sine wave bends the picture sideways
void main() {
    vec2 uv = textureCoordinate;
    uv.x += 0.02 * sin(uv.y * 20.0 + time * 4.0);
    gl_FragColor = texture2D(inputImageTexture, clamp(uv, 0.0, 1.0));
}
