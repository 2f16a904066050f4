precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 resolution;

float luma(vec2 uv) {
    return dot(texture2D(inputImageTexture, uv).rgb, vec3(0.299, 0.587, 0.114));
}

// Sobel edge strength at uv
float edge(vec2 uv) {
    vec2 px = 1.0 / max(resolution, vec2(1.0));
    float tl = luma(uv + px * vec2(-1.0, -1.0));
    float t = luma(uv + px * vec2(0.0, -1.0));
    float tr = luma(uv + px * vec2(1.0, -1.0));
    float l = luma(uv + px * vec2(-1.0, 0.0));
    float r = luma(uv + px * vec2(1.0, 0.0));
    float bl = luma(uv + px * vec2(-1.0, 1.0));
    float b = luma(uv + px * vec2(0.0, 1.0));
    float br = luma(uv + px * vec2(1.0, 1.0));
    float gx = tr + 2.0 * r + br - tl - 2.0 * l - bl;
    float gy = bl + 2.0 * b + br - tl - 2.0 * t - tr;
    return clamp(length(vec2(gx, gy)), 0.0, 1.0);
}

// the picture with its edges brightened
void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(clamp(c.rgb + vec3(edge(textureCoordinate)) * 0.8, 0.0, 1.0), c.a);
}
