precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float time;

// the picture turns about the centre while zooming in and out
void main() {
    float angle = time;
    float zoom = 1.0 + 0.3 * sin(time * 2.0);
    vec2 p = (textureCoordinate - 0.5) / zoom;
    float s = sin(angle);
    float c = cos(angle);
    vec2 uv = vec2(c * p.x - s * p.y, s * p.x + c * p.y) + 0.5;
    gl_FragColor = texture2D(inputImageTexture, clamp(uv, 0.0, 1.0));
}
