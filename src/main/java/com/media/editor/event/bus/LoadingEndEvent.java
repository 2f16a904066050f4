package com.media.editor.event.bus;

/**
 * Posted when a loading step ends; receiving it is the whole message.
 */
public class LoadingEndEvent {
}
