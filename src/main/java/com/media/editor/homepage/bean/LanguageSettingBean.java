package com.media.editor.homepage.bean;

/**
 * One row of the language settings page: the language's own name, its name in the current language, its code and
 * whether it is the chosen one.
 */
public class LanguageSettingBean {
    public String name;
    public String nameDesc;
    public String shortName;
    public boolean isSelect;
}
