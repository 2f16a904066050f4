/*
 * Empty subclass of the shared event bus helper that adds no members.
 */
package com.media.editor.event;

public class AuxiliaryEvents extends common.event.EventBusHelper {
}
