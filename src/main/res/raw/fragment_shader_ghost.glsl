precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

// the live frame half over a frozen earlier frame
void main() {
    vec4 live = texture2D(inputImageTexture, textureCoordinate);
    vec4 ghost = texture2D(inputImageTexture2, textureCoordinate);
    gl_FragColor = vec4(mix(live.rgb, ghost.rgb, 0.5), live.a);
}
