/*
 * Contract for objects that accept a TimeListener to be told about player changes.
 */
package com.media.editor.view.frameslide;

public interface PlayerChangeRegistrar {
	void setOnPlayerChange(TimeListener listener);
}
