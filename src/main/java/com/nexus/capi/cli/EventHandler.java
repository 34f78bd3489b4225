/*
 * Callbacks NXCLIHandle and its polling threads invoke on open, close, errors, events and command
 * responses.
 */
package com.nexus.capi.cli;

import com.nexus.capi.core.data.EventData;
import com.nexus.capi.core.data.ResponseData;

public interface EventHandler {
	public void onOpen();
	public void onClose();
	public void onError(int errorcode);
	public void onEvent(EventData eventdata);
	public void onResponse(ResponseData responsedata);
}
