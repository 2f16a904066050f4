precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

// six mirrored slices around the centre
void main() {
    vec2 p = textureCoordinate - 0.5;
    float r = length(p);
    float a = atan(p.y, p.x);
    float slice = 3.14159265 / 3.0;
    a = mod(a, slice);
    a = abs(a - slice * 0.5);
    vec2 uv = vec2(cos(a), sin(a)) * r + 0.5;
    gl_FragColor = texture2D(inputImageTexture, clamp(uv, 0.0, 1.0));
}
