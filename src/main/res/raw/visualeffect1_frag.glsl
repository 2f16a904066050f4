precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float time;

// the picture tinted by a colour that cycles with time
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec3 tint = 0.5 + 0.5 * cos(time * 2.0 + vec3(0.0, 2.0, 4.0));
    gl_FragColor = vec4(mix(c.rgb, c.rgb * tint, 0.5), c.a);
}
