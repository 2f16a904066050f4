/*
 * An event that carries one boolean flag, which stays false until set.
 */
package com.media.editor.event;

public class ToggleEvent extends common.eventbus.BaseEvent {
    public boolean enabled;
}
