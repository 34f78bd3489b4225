/*
 * Callback the event polling thread invokes once for each event it reads.
 */
package com.nexus.proxy.link;

import com.nexus.capi.core.data.EventData;

public interface EventListener {
    public void onEvent(EventData eventData);
}
