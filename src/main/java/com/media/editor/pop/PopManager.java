/*
 * Process-wide registry that stores right/left ViewGroup pairs under generated string keys, so
 * code holding only a key can find the pair later. register builds a pair and returns its key.
 * get, remove and clear act on the same map, which lives in the lazily created singleton.
 */
package com.media.editor.pop;

import android.view.ViewGroup;

import java.util.HashMap;

public class PopManager {
    private static PopManager instance;

    public static PopManager getInstance() {
        if (instance == null) {
            instance = new PopManager();
        }
        return instance;
    }

    private HashMap<String, PopViewPair> entries = new HashMap<>();

    /**
     * The returned key is the only handle to the pair, so callers keep it for get and remove.
     */
    public String register(ViewGroup rightView, ViewGroup leftView){
        PopViewPair popViewPair = new PopViewPair();
        popViewPair.setRightView(rightView);
        popViewPair.setLeftView(leftView);
        // Two registrations within the same millisecond would share a key, so a key already in use
        // is moved on to the next free millisecond value.
        long curDate =System.currentTimeMillis();
        while (entries.containsKey(String.valueOf(curDate))) {
            curDate++;
        }
        entries.put(String.valueOf(curDate), popViewPair);
        return String.valueOf(curDate);
    }

    /**
     * Returns null for an unknown key or an empty map.
     */
    public PopViewPair get(String key){
        if (entries != null && entries.size() >0){
            if (entries.containsKey(key)){
                return entries.get(key);
            }
        }
        return null;
    }

    /**
     * True only when the key was present and its pair was removed.
     */
    public boolean remove(String key){
        if (entries != null && entries.size() >0){
            boolean flag = entries.containsKey(key);
            if (flag){
                entries.remove(key);
                return true;
            }else{
               return false;
            }
        }else{
          return false;
        }
    }

    /**
     * Removes every registered pair, so all earlier keys stop resolving.
     */
    public void clear(){
        if (entries != null && entries.size() >0){
            entries.clear();
        }
    }
}
