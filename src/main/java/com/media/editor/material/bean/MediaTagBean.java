/*
 * Serializable pair of an int id and a String name with plain accessors; id reads zero and name
 * null until set.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 素材标签
 */
public class MediaTagBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
