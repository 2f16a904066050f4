/*
 * A RelativeLayout that carries subtitle metadata through plain getters and setters: a type
 * string, a position string, a sticker id, and jsonWidth and jsonHeight values. None of these
 * affect layout or drawing here. The nested enum lists two edit kinds, each with a numeric id, a
 * display name and a type key.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BaseSubtitleRelativeView extends RelativeLayout {

    /**
     * No constructor reads anything from XML attributes, so each field stays null or 0 until its
     * setter is called.
     */
    private String type;
    private String position;
    private int stickerId;

    private int jsonWidth;
    private int jsonHeight;

    public BaseSubtitleRelativeView(Context context) {
        super(context);
    }

    public int getJsonHeight() {
        return jsonHeight;
    }

    public int getJsonWidth() {
        return jsonWidth;
    }

    public String getPosition() {
        return position;
    }

    public int getStickerId() {
        return stickerId;
    }

    public String getType() {
        return type;
    }

    public void setJsonHeight(int jsonHeight) {
        this.jsonHeight = jsonHeight;
    }

    public void setJsonWidth(int jsonWidth) {
        this.jsonWidth = jsonWidth;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BaseSubtitleRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BaseSubtitleRelativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public BaseSubtitleRelativeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    /**
     * The constants have setters, and each constant is a single shared instance. Changing one
     * therefore changes it everywhere in the process.
     */
    public enum EditTypeEnum {
        NORMAL(0, "普通字幕", "normal"), WORDART(1, "艺术字", "wordart");


        private int id;
        private String name;
        private String type;

        /**
         * The second argument is stored as the name, and setDate writes that same name field.
         */
        EditTypeEnum(int id, String date, String type) {
            this.id = id;
            this.name = date;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public void setDate(String date) {
            this.name = date;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }


    }
}
