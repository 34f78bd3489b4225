/*
 * Callback the response polling thread invokes once for each response it reads.
 */
package com.nexus.proxy.link;

import com.nexus.capi.core.data.ResponseData;

public interface ResponseListener {
    public void onResponse(ResponseData resData);
}
