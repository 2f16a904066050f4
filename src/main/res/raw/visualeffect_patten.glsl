precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

// the picture repeated in a 3 x 3 grid
void main() {
    gl_FragColor = texture2D(inputImageTexture, fract(textureCoordinate * 3.0));
}
