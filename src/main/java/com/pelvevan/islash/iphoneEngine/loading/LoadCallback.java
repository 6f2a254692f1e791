/*
 * Listener that sets its owner task's finished flag when the engine calls a; the b callback does
 * nothing.
 */
package com.pelvevan.islash.iphoneEngine.loading;

import org.anddev.andengine.d.c_2;

class LoadCallback implements org.anddev.andengine.d.b.m {
	final LoadTask owner;
	LoadCallback(LoadTask owner) {
		this.owner = owner;
	}
	@Override
	public void a(org.anddev.andengine.h.d.h modifier, Object item) {
		// An item of another type throws ClassCastException before the flag is set.
		markReady(modifier, (c_2) item);
		
	}
	public void onIgnoredEvent(org.anddev.andengine.h.d.h<c_2> modifier, c_2 item) {
	}
	@Override
	public void b(org.anddev.andengine.h.d.h modifier, Object item) {
		onIgnoredEvent(modifier, (c_2) item);
	}
	public void markReady(org.anddev.andengine.h.d.h<c_2> modifier, c_2 item) {
		owner.finished = true;
	}
	
}
