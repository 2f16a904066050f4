/*
 * Lists the three display modes that AdSetting maps integer codes onto.
 */
package co.talmevel.lib.ad.config;

/**
 *  广告展示模式。
 */
public enum AdMode {
    HIGH,
    CAROUSEL,
    LOW
}
