/*
 * Holds the GLSL ES shader sources and quad geometry used for rendering; nothing here compiles or
 * draws, so callers pair a vertex shader with a fragment shader whose varying names match.
 * VERTEX_SHADER, VERTEX_SHADER_EXT, VERTEX_SHADER_SCREENSHOT and OVERLAY_VERTEX_SHADER output
 * v_texcoord for the plain, external-texture and overlay fragment shaders, while
 * EDGE_ENHANCE_VERTEX_SHADER outputs uv0, which the image-quality, color-filter and edge-enhance
 * fragment shaders read. POSITION and TEXCOORD feed the a_position and a_texcoord attributes
 * shared by every vertex shader.
 */
package com.qihoo.vue.imageprocess;

/**
 * render相关util函数
 */
public class RenderUtil {


    protected final String TAG = RenderUtil.class.getSimpleName();


    /**
     * Negates y in clip space, so the image is drawn upside down relative to VERTEX_SHADER; the
     * texture coordinate passes through unchanged.
     */
    public static final String OVERLAY_VERTEX_SHADER = "" +
            "attribute vec4 a_position;\n" +
            "attribute vec3 a_texcoord;\n" +
            "varying vec2 v_texcoord;\n" +
            "void main() {\n" +
            " gl_Position = vec4(a_position.x, -1.0*a_position.y, a_position.z, a_position.w);\n" +
            " v_texcoord = vec2(a_texcoord.x, a_texcoord.y);\n" +
            "}\n";

    /**
     * Samples the video and, when showLogo is positive, maps each coordinate into logo space as
     * (uv - margin) * scale. Only results inside [0,1) on both axes sample the logo; elsewhere the
     * overlay stays transparent. For example, marginX 0.8 and scaleX 5 place the logo across x
     * from 0.8 to 1.0. The logo's rgb is added without being multiplied by its alpha, so the logo
     * texture is blended as premultiplied, and the video alpha is kept.
     */
    public static final String OVERLAY_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "// Texture containing corp output.\n" +
            "uniform sampler2D tex_sampler_0;\n" +
            "// Texture containing the overlap bitmap.\n" +
            "uniform sampler2D tex_sampler_1;\n" +
            "// Horizontal scaling factor for the overlap bitmap.\n" +
            "uniform float scaleX;\n" +
            "// Vertical scaling factory for the overlap bitmap.\n" +
            "uniform float scaleY;\n" +
            "uniform float marginX;\n" +
            "uniform float marginY;\n" +
            "uniform float showLogo;\n" +
            "varying vec2 v_texcoord;\n" +
            "\n" +
            "void main() {\n" +
            "   vec4 videoColor = texture2D(tex_sampler_0, v_texcoord);\n" +
            "   if(showLogo > 0.0){\n" +
            "      vec2 offset = vec2(marginX,marginY);\n" +
            "      vec2 c_logo = vec2(v_texcoord - offset) * vec2(scaleX,scaleY);\n" +
            "      vec4 overlayColor = vec4(0.0);\n" +
            "      if(c_logo.x >= 0.0 && c_logo.y >= 0.0 && c_logo.x < 1.0 && c_logo.y < 1.0){\n" +
            "        overlayColor = texture2D(tex_sampler_1, c_logo);\n" +
            "      }\n" +
            "      gl_FragColor = vec4(videoColor.rgb*(1.0 - overlayColor.a) + overlayColor.rgb, videoColor.a);\n" +
            "   } else {\n" +
            "      gl_FragColor = videoColor;\n" +
            "   }\n" +
            "}\n";

    /**
     * Passes position and texture coordinate through untouched; only x and y of the
     * three-component texcoord are used.
     */
    public static final String VERTEX_SHADER = "" +
            "attribute vec4 a_position;\n" +
            "attribute vec3 a_texcoord;\n" +
            "varying vec2 v_texcoord;\n" +
            "void main() {\n" +
            "  gl_Position = a_position;\n" +
            "  v_texcoord = vec2(a_texcoord.x, a_texcoord.y);\n" +
            "}\n";

    public static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "uniform sampler2D tex_sampler_0;\n" +
            "varying vec2 v_texcoord;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(tex_sampler_0, v_texcoord);\n" +
            "}\n";

    /**
     * Needs the GL_OES_EGL_image_external extension because it samples a samplerExternalOES; a
     * plain sampler2D texture cannot be bound here.
     */
    public static final String FRAGMENT_SHADER_EXT = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES tex_sampler_0;\n" +
            "varying vec2 v_texcoord;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(tex_sampler_0, v_texcoord);\n" +
            "}\n";

    /**
     * Transforms the texture coordinate by u_texmatrix with w set to 1.0 before use, so the caller
     * must upload a 4x4 texture matrix each draw; with identity it behaves like VERTEX_SHADER.
     */
    public static final String VERTEX_SHADER_EXT = "" +
            "uniform mat4 u_texmatrix;\n" +
            "attribute vec4 a_position;\n" +
            "attribute vec3 a_texcoord;\n" +
            "varying vec2 v_texcoord;\n" +
            "void main() {\n" +
            " gl_Position = a_position;\n" +
            " v_texcoord = (u_texmatrix * vec4(a_texcoord,1.0)).xy;\n" +
            "}\n";

    /**
     * Same body as VERTEX_SHADER, with no y flip.
     */
    public static final String VERTEX_SHADER_SCREENSHOT = "" +
            "attribute vec4 a_position;\n" +
            "attribute vec3 a_texcoord;\n" +
            "varying vec2 v_texcoord;\n" +
            "void main() {\n" +
            "  gl_Position = a_position;\n" +
            "  v_texcoord = vec2(a_texcoord.x, a_texcoord.y);\n" +
            "}\n";


    /**
     * Skips all math when brightness, contrast and saturation are each exactly 1.0. Otherwise
     * brightness computes 1 - (1 - c)^brightness, so c = 0.5 with brightness 2 gives 0.75;
     * contrast scales around 0.5; saturation mixes between the weighted luminance grey and the
     * color. Fragments with uv0.x above aniratio keep the original color, so aniratio splits the
     * view into adjusted and untouched parts.
     */
    public static final String IMAGE_QUALITY_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "uniform sampler2D tex_sampler_0;\n" +
            "varying vec2 uv0;\n" +
            "uniform float brightness;\n" +
            "uniform float contrast;\n" +
            "uniform float saturation;\n" +

            "uniform float aniratio;\n" +
            "uniform float inputWidth;\n" +
            "uniform float inputHeight;\n" +
            "uniform float view_rot;\n" +

    "void main() {\n" +

            "  vec4 videoColor = texture2D(tex_sampler_0, uv0);\n" +

            "  if(brightness == 1.0 && contrast == 1.0 && saturation == 1.0){\n" +
            "      gl_FragColor = videoColor;\n" +
            "  }else{\n" +
            "      vec3 x = clamp(1. - pow(1.- videoColor.rgb, vec3(brightness)), 0.0, 1.);\n" +
            "      x = clamp((x -.5) * contrast + .5, 0.0, 1.);\n" +
            "      float luminance = dot(x.rgb, vec3(0.2126, 0.7152, 0.0722));\n" +
            "      x.rgb = mix(vec3(luminance), x.rgb, saturation);\n" +
            "      float tcn = uv0.x;\n" +
            "      if(view_rot>0.0){tcn = uv0.x;}\n" +
            "      if(tcn > aniratio){\n" +
            "          gl_FragColor = videoColor;\n" +
            "      }else{\n" +
            "          gl_FragColor = vec4(x, videoColor.a);\n" +
            "      }\n" +

            "  }\n" +
            "}\n";


    /**
     * Applies a lookup table laid out as an 8x8 grid of tiles. Blue scaled to 0..63 selects two
     * neighbouring tiles, red and green select the spot inside each, and fract(bc) blends them.
     * For blue 0.5, bc = 31.5: floor 31 gives tile column 7, row 3; ceil 32 gives column 0, row 4;
     * both are weighted 0.5. intensity then mixes the original toward the looked-up color.
     */
    public static final String IMAGE_COLOR_FILTER_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "uniform sampler2D tex_sampler_0;\n" +
            "uniform sampler2D tex_sampler_1;\n" +//lut图片的纹理
            "varying vec2 uv0;\n" +
            "uniform float intensity;\n" +

            "void main(){\n" +

            "    vec2 tc = vec2(uv0.x, uv0.y);\n" +

            "    vec4 texc = clamp(texture2D(tex_sampler_0, tc), 0.0, 1.0);\n" +

            "    highp float bc = texc.b * 63.0;\n" +
            "    highp vec4 quad;\n" +
            "    quad.y = floor(floor(bc) * 0.125);\n" +
            "    quad.x = floor(bc) - (quad.y * 8.0);\n" +
            "    quad.w = floor(ceil(bc) * 0.125);\n" +
            "    quad.z = ceil(bc) - (quad.w * 8.0);\n" +
            "    highp vec4 texPos = (quad * 0.125) + 0.0009765625 + 0.123046875 * texc.rgrg;\n" +
            "    texPos = clamp(texPos, 0.0, 1.0);\n" +
            "    vec4 nc = mix(texture2D(tex_sampler_1, texPos.xy), texture2D(tex_sampler_1, texPos.zw), fract(bc));\n"
            + "    gl_FragColor = mix(texc, nc, (intensity));\n" +
            "}\n";

    /**
     * Same lookup as the 8x8 version, but for a 4x4 grid of 16 tiles, with blue scaled to 0..15.
     * For blue 0.5, bc = 7.5: floor 7 gives column 3, row 1, and ceil 8 gives column 0, row 2.
     */
    public static final String IMAGE_COLOR_FILTER_FRAGMENT_SHADER_SMALL = "" +
            "precision highp float;\n" +
            "uniform sampler2D tex_sampler_0;\n" +
            "uniform sampler2D tex_sampler_1;\n" +//lut图片的纹理
            "varying vec2 uv0;\n" +
            "uniform float intensity;\n" +

            "void main(){\n" +

            "    vec2 tc = vec2(uv0.x, uv0.y);\n" +

            "    vec4 texc = clamp(texture2D(tex_sampler_0, tc), 0.0, 1.0);\n" +

            "    highp float bc = texc.b * 15.0;\n" +
            "    highp vec4 quad;\n" +
            "    quad.y = floor(floor(bc) * 0.25);\n" +
            "    quad.x = floor(bc) - (quad.y * 4.0);\n" +
            "    quad.w = floor(ceil(bc) * 0.25);\n" +
            "    quad.z = ceil(bc) - (quad.w * 4.0);\n" +
            "    highp vec4 texPos = (quad * 0.25) + 0.0078125 + 0.234375 * texc.rgrg;\n" +
            "    texPos = clamp(texPos, 0.0, 1.0);\n" +
            "    vec4 nc = mix(texture2D(tex_sampler_1, texPos.xy), texture2D(tex_sampler_1, texPos.zw), fract(bc));\n"
            + "    gl_FragColor = mix(texc, nc, (intensity));\n" +
            "}\n";


    /**
     * Sharpens by weighting the centre by f and each of the four one-texel neighbours by f3 = (1 -
     * f) / 4, so the weights always sum to 1 and flat areas keep their color. f grows with
     * intensity and with image size: intensity 0.5 and a longest side of 2000 give f2 = 0.5, f =
     * 2.85 and f3 = -0.4625. Left of aniratio the result is shown, and a 3-texel white line marks
     * the split when aniratio is positive; a non-positive intensity returns the source color.
     */
    public static final String EDGE_ENHANCE_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "uniform sampler2D tex_sampler_0;\n" +
            "\n" +
            "varying vec2 uv0;\n" +
            "uniform float intensity;\n" +
            "uniform float inputWidth;\n" +
            "uniform float inputHeight;\n" +

            "uniform float aniratio;\n" +
            "uniform float view_rot;\n" +

            "#define VIDEO tex_sampler_0\n" +
            "\n" +
            "void main() {\n" +
            "\n" +
            "  float surfaceWidth=inputWidth;\n" +
            "  float surfaceHeight=inputHeight;\n" +
            "\n" +
            "  vec4 color = texture2D(VIDEO, uv0);\n" +
            "  if(intensity <= 0.0){\n" +
            "      gl_FragColor = color;\n" +
            "  }else{\n" +
            "      vec4 result_color = color;\n" +
            "      float bitmapMaxLength = max(surfaceHeight, surfaceWidth);\n" +
            "      float f = abs(intensity);\n" +
            "      float f2 = (bitmapMaxLength - 1000.0) / 2000.0;\n" +
            "      f2 = max(0.0, min(f2, 1.0));\n" +
            "      f = ((f * 4.0) * (((1.0 - f2) * 0.65) + (f2 * 1.2))) + 1.0;\n" +
            "      float f3 = (1.0 - f) * 0.25;\n" +

            "      vec4 color_left = texture2D(VIDEO, clamp(uv0+vec2(-1.0/surfaceWidth, 0.0), 0.0, 1.0));\n" +
            "      vec4 color_right = texture2D(VIDEO,  clamp(uv0+vec2(1.0/surfaceWidth, 0.0), 0.0, 1.0));\n" +
            "      vec4 color_bottom = texture2D(VIDEO,  clamp(uv0+vec2(0.0, 1.0/surfaceHeight), 0.0, 1.0));\n" +
            "      vec4 color_top = texture2D(VIDEO,  clamp(uv0+vec2(0.0, -1.0/surfaceHeight), 0.0, 1.0));\n" +

            "      result_color.rgb = f*result_color.rgb + f3*color_left.rgb + f3*color_right.rgb + f3*color_top.rgb + f3*color_bottom.rgb;\n" +

            "      float tcn = uv0.x;\n" +
            "      if(view_rot>0.0){tcn = uv0.x;}\n" +
            "      if(tcn > aniratio){\n" +
            "          if(tcn < (aniratio + 3.0/inputWidth) && (aniratio > 0.0)){" +
            "              gl_FragColor = vec4(1.0);\n" +
            "          }else{\n" +
            "              gl_FragColor = color;\n" +
            "          }\n" +
            "      }else{\n" +
            "          gl_FragColor = vec4(result_color.rgb, color.a);\n" +
            "      }\n" +

            "  }\n" +
            "}\n";


    /**
     * Flips y like OVERLAY_VERTEX_SHADER and writes uv0 rather than v_texcoord, so it is the
     * vertex shader that links with the uv0-based fragment shaders.
     */
    public static final String EDGE_ENHANCE_VERTEX_SHADER = "" +
            "attribute vec4 a_position;\n" +
            "attribute vec3 a_texcoord;\n" +
            "varying vec2 uv0;\n" +
            "void main() {\n" +
            " gl_Position = vec4(a_position.x, -1.0*a_position.y, a_position.z, a_position.w);" +
            ";\n" +
            " uv0 = a_texcoord.xy;\n" +
            "}\n";



    /**
     * Four corners of the full clip-space square with three floats each, ordered bottom-left,
     * bottom-right, top-left, top-right; this zigzag forms the quad when drawn as a triangle
     * strip.
     */
    public final static float[] POSITION = {
            -1, -1, 0,
            1, -1, 0,
            -1, 1, 0,
            1, 1, 0};

    /**
     * Pairs index-aligned with POSITION; the bottom-left vertex gets v = 1, so texture rows are
     * mapped top-down.
     */
    public final static float[] TEXCOORD = {
            0, 1,
            1, 1,
            0, 0,
            1, 0};


}
