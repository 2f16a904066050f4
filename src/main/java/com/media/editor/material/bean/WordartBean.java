/*
 * Has no fields of its own and only groups two nested types. ColorBean is a material entry with
 * one primaryColor String, and StructureBean lists layers that each hold only a fillColor String.
 */
package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 艺术字素材：颜色方案与图层结构
 */
public class WordartBean implements Serializable {

    /**
     * 颜色选项
     */
    public static class ColorBean extends BaseMaterialBean implements Serializable {
        private String primaryColor;

        public String getPrimaryColor() {
            return primaryColor;
        }

        public void setPrimaryColor(String primaryColor) {
            this.primaryColor = primaryColor;
        }
    }

    /**
     * 图层结构
     */
    public static class StructureBean implements Serializable {
        private List<LayersBean> layers;

        /**
         * Declared separately from SubtitleTvMultiBean.LayersBean and holding only fillColor, so
         * the two layer types cannot be used in place of each other.
         */
        public static class LayersBean implements Serializable {
            private String fillColor;

            public String getFillColor() {
                return fillColor;
            }

            public void setFillColor(String fillColor) {
                this.fillColor = fillColor;
            }
        }

        public List<LayersBean> getLayers() {
            return layers;
        }

        public void setLayers(List<LayersBean> layers) {
            this.layers = layers;
        }
    }
}
