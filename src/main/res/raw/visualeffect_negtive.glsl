precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

// colour negative
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(1.0 - c.rgb, c.a);
}
