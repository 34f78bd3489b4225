/*
 * Contract a request object offers to whatever sends it and routes its reply.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.socket.Stream;

public interface ICommand {
    int invoke();

    void execute();

    Stream stream();

    int response(Stream r);
}
