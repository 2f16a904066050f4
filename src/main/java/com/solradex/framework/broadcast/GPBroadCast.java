/*
 * Turns a GPHandlerMessage into an Android Message and sends it through the GPHandler given at
 * construction.
 */
package com.solradex.framework.broadcast;

import android.os.Message;

import com.solradex.framework.data.GPHandlerMessage;
import com.solradex.framework.handler.GPHandler;

public class GPBroadCast {

	private GPHandler handler;

	public GPBroadCast(GPHandler handler) {
		super();
		this.handler = handler;
	}

	public void handleBroadCastData(GPHandlerMessage data) {
		// A null message or a null handler sends nothing.
		if (data != null) {
			Message handlerMessage = data.toHandlerMessage();
			if (handler != null) {
				handler.sendMessage(handlerMessage);
			}
		}
	}

}
