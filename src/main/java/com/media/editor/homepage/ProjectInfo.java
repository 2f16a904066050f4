/*
 * Data holder for one project entry: name, thumbnail path, file path, done flag, size, title and
 * position, plus selected and loaded flags. Each constructor fills a different subset and leaves
 * the other fields at Java defaults. Most setters return this, so calls can be chained.
 */
package com.media.editor.homepage;

public class ProjectInfo {
    public ProjectInfo() {}
    /**
     * Leaves thumb null and done false.
     */
    public ProjectInfo(String name, String path, int width, int height, String title, int position) {
        this.name = name;
        this.path = path;
        this.width = width;
        this.height = height;
        this.title = title;
        this.position = position;
    }
    /**
     * done is set to false explicitly, for entries that are not finished.
     */
    public ProjectInfo(String name, String thumb, String filePath) {
        this.name = name;
        this.thumb = thumb;
        this.path = filePath;
        done = false;
    }
    public ProjectInfo(String name, String thumb, String path, boolean done) {
        this.name = name;
        this.thumb = thumb;
        this.path = path;
        this.done = done;
    }
    public ProjectInfo(String name, String thumb, String path, boolean done, int width, int height) {
        this.name = name;
        this.thumb = thumb;
        this.path = path;
        this.done = done;
        this.width = width;
        this.height = height;
    }

    public String name;
    public String thumb;
    public String path;
    public boolean done;
    public int width;
    public int height;
    public String title;
    public int position;
    public boolean selected;
    /**
     * Starts false; nothing in this class changes it.
     */
    public boolean loaded = false;



    public ProjectInfo setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit in a chain.
     */
    public void setDone(boolean done) {
        this.done = done;
    }

    public ProjectInfo setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDone() {
        return done;
    }

    public int getPosition() {
        return position;
    }

    public ProjectInfo setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public ProjectInfo setPosition(int position) {
        this.position = position;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ProjectInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Writes title, the same field used by setTitle and getTitle, so an estimated size and a title
     * overwrite each other.
     */
    public ProjectInfo setEstimatedSize(String size) {
        this.title = size;
        return this;
    }

}
