precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float time;

// a 2 x 2 grid of the picture sliding sideways with time
void main() {
    vec2 uv = textureCoordinate * 2.0 + vec2(time * 0.25, 0.0);
    gl_FragColor = texture2D(inputImageTexture, fract(uv));
}
