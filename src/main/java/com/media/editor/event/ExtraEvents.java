/*
 * Holds one payload-free DefaultEvent type under a BaseEvent subclass.
 */
package com.media.editor.event;

public class ExtraEvents extends common.eventbus.BaseEvent {
    public static class DefaultEvent {
    }
}
