/*
 * Holds a parsed set of art-text styles: a version string and a list of styles. Each style has an
 * image name, an image path and a list of layers, whose fields carry fill, stroke, shadow, offset,
 * background, alpha, radius and text values. Every class is Serializable with public fields, so
 * the whole tree can be serialized and filled directly.
 */
package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 艺术字风格（assets 里的风格 xml 解析结果）
 */
public class ArtStyleBean implements Serializable {
    public String version;
    public List<ListBean> list;

    /**
     * 一种风格：预览图和三层（填充、描边、阴影）
     */
    public static class ListBean extends BaseMaterialBean implements Serializable {
        public String image;
        public String imagePath;
        public List<ArtTextBean> layers;

        /**
         * 风格的一层
         */
        public static class ArtTextBean implements Serializable {
            public String fillColor;
            public float fillAlpha;
            public String strokeColor;
            public float strokeWidth;
            public String shadowColor;
            public float shadowAlpha;
            public float shadowRadius;
            public float offsetX;
            public float offsetY;
            public String backgroundColor;
            public float alpha;
            public float radius;
            public String artText;
        }
    }
}
