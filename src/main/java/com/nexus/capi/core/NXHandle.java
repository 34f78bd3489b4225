/*
 * Holds one process-wide CAPI instance behind a lazily created holder-class singleton, reached
 * through getInstance and api.
 */
package com.nexus.capi.core;

import com.nexus.capi.core.adapter.CAPI;

public class NXHandle {
	private CAPI		capi				= new CAPI();

	private NXHandle() {
	}

	private static final class NXHandleHolder {
		static final NXHandle handle = new NXHandle();
	}

	public static NXHandle getInstance() {
		return NXHandleHolder.handle;
	}

	public CAPI api() {
		return getInstance().capi;
	}
}
