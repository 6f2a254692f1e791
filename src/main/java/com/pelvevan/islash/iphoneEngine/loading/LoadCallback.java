package com.pelvevan.islash.iphoneEngine.loading;

import org.anddev.andengine.d.c_2;

class LoadCallback implements org.anddev.andengine.d.b.m {
	final LoadTask owner;
	LoadCallback(LoadTask owner) {
		this.owner = owner;
	}
	@Override
	public void a(org.anddev.andengine.h.d.h pImageTexture, Object pLoadedResource) {
		markReady(pImageTexture, (c_2) pLoadedResource);
		
	}
	public void onIgnoredEvent(org.anddev.andengine.h.d.h<c_2> pImageTexture, c_2 pLoadedResource) {
	}
	@Override
	public void b(org.anddev.andengine.h.d.h pImageTexture, Object pLoadedResource) {
		onIgnoredEvent(pImageTexture, (c_2) pLoadedResource);
	}
	/**
	 * Only this path sets the owner's finished flag; it is reached from a(...), while b(...) leads
	 * to a no-op.
	 */
	public void markReady(org.anddev.andengine.h.d.h<c_2> pImageTexture, c_2 pLoadedResource) {
		owner.finished = true;
	}
	
}
