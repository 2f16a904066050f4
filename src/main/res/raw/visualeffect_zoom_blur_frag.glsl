precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

// samples along the line to the centre: a radial zoom blur
void main() {
    vec2 toCentre = vec2(0.5) - textureCoordinate;
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 10; i++) {
        sum += texture2D(inputImageTexture, textureCoordinate + toCentre * (float(i) * 0.01));
    }
    gl_FragColor = sum / 10.0;
}
