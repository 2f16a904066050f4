precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float time;

// the picture drifts in and out of focus: a blur whose radius swings with time
void main() {
    float radius = 0.006 * (0.5 + 0.5 * sin(time * 3.0));
    vec4 sum = vec4(0.0);
    for (int i = -2; i <= 2; i++) {
        for (int j = -2; j <= 2; j++) {
            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * radius);
        }
    }
    gl_FragColor = sum / 25.0;
}
