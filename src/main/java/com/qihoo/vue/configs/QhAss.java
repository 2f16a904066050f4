package com.qihoo.vue.configs;

/**
 * An ASS subtitle of a template: the subtitle file (as shipped and as edited), its default text,
 * font and fonts config, whether it adapts to the typed text (1) and where to seek to show it.
 */
public class QhAss {
    public String assDefaultPath;
    public String assFileName;
    public String assPath;
    public String configPath;
    public String defaultText;
    public String fontName;
    public int IsAdaptable;
    public int seektime;

    public QhAss() {
    }

    public QhAss(QhAss other) {
        assDefaultPath = other.assDefaultPath;
        assFileName = other.assFileName;
        assPath = other.assPath;
        configPath = other.configPath;
        defaultText = other.defaultText;
        fontName = other.fontName;
        IsAdaptable = other.IsAdaptable;
        seektime = other.seektime;
    }
}
