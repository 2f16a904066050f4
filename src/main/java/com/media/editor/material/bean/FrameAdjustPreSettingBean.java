/*
 * The outer class has no fields and only groups PreSettingBean, which pairs a name with a
 * SettingsBean of sixteen int adjustment values, each behind a getter and setter. A new preset
 * starts with its own zeroed SettingsBean. A reader can therefore call getSettings without a null
 * check, unless setSettings(null) was called. Nothing links one preset to another, and copies are
 * not made anywhere here, so two presets sharing a SettingsBean would see each other's edits.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 画面调节的预设
 */
public class FrameAdjustPreSettingBean implements Serializable {

    /**
     * 一个预设：名称和各项调节值
     */
    public static class PreSettingBean implements Serializable {
        /**
         * Has no default, so it reads null until set.
         */
        private String name;
        /**
         * Initialized here so a freshly created preset reads all adjustments as 0 instead of
         * holding a null settings object.
         */
        private SettingsBean settings = new SettingsBean();

        /**
         * Every value is an int that defaults to 0; the setters accept any int without clamping,
         * so range limits must come from the caller.
         */
        public static class SettingsBean implements Serializable {
            private int brightness;
            private int contrast;
            private int saturation;
            private int exposure;
            /**
             * Kept apart from exposure, so a preset can set the two independently.
             */
            private int exposureOffset;
            private int sharpen;
            private int highlight;
            private int shadow;
            private int temperature;
            private int tonal;
            private int hue;
            private int fade;
            private int vignette;
            private int dispersion;
            private int vibrance;
            /**
             * The only snake_case field; its accessors, getfilm_grain and setfilm_grain, keep the
             * lower case after get and set, unlike the others.
             */
            private int film_grain;

            public int getfilm_grain() {
                return film_grain;
            }

            public void setfilm_grain(int film_grain) {
                this.film_grain = film_grain;
            }

            /**
             * Accessors for the remaining fifteen values follow the usual getX/setX pattern with
             * no checks.
             */
            public int getBrightness() {
                return brightness;
            }

            public void setBrightness(int brightness) {
                this.brightness = brightness;
            }

            public int getContrast() {
                return contrast;
            }

            public void setContrast(int contrast) {
                this.contrast = contrast;
            }

            public int getSaturation() {
                return saturation;
            }

            public void setSaturation(int saturation) {
                this.saturation = saturation;
            }

            public int getExposure() {
                return exposure;
            }

            public void setExposure(int exposure) {
                this.exposure = exposure;
            }

            public int getExposureOffset() {
                return exposureOffset;
            }

            public void setExposureOffset(int exposureOffset) {
                this.exposureOffset = exposureOffset;
            }

            public int getSharpen() {
                return sharpen;
            }

            public void setSharpen(int sharpen) {
                this.sharpen = sharpen;
            }

            public int getHighlight() {
                return highlight;
            }

            public void setHighlight(int highlight) {
                this.highlight = highlight;
            }

            public int getShadow() {
                return shadow;
            }

            public void setShadow(int shadow) {
                this.shadow = shadow;
            }

            public int getTemperature() {
                return temperature;
            }

            public void setTemperature(int temperature) {
                this.temperature = temperature;
            }

            public int getTonal() {
                return tonal;
            }

            public void setTonal(int tonal) {
                this.tonal = tonal;
            }

            public int getHue() {
                return hue;
            }

            public void setHue(int hue) {
                this.hue = hue;
            }

            public int getFade() {
                return fade;
            }

            public void setFade(int fade) {
                this.fade = fade;
            }

            public int getVignette() {
                return vignette;
            }

            public void setVignette(int vignette) {
                this.vignette = vignette;
            }

            public int getDispersion() {
                return dispersion;
            }

            public void setDispersion(int dispersion) {
                this.dispersion = dispersion;
            }

            public int getVibrance() {
                return vibrance;
            }

            public void setVibrance(int vibrance) {
                this.vibrance = vibrance;
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the live SettingsBean, so edits through it change this preset directly.
         */
        public SettingsBean getSettings() {
            return settings;
        }

        /**
         * Replaces the whole object; passing null here makes later getSettings calls return null.
         */
        public void setSettings(SettingsBean settings) {
            this.settings = settings;
        }
    }
}
