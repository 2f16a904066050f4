precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float time;

// red and blue channels shifted apart, the gap swinging with time
void main() {
    vec2 shift = vec2(0.01 + 0.01 * sin(time * 5.0), 0.0);
    float r = texture2D(inputImageTexture, textureCoordinate + shift).r;
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    float b = texture2D(inputImageTexture, textureCoordinate - shift).b;
    gl_FragColor = vec4(r, c.g, b, c.a);
}
