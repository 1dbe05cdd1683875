/*
 * Payment-result listener that ignores every result and only keeps the CmgameApplication passed
 * in.
 */
package com.fh.zj.android;

import com.unicom.dcLoader.Utils.UnipayPayResultListener;

final class UnipayNoopCallback implements UnipayPayResultListener{
	final CmgameApplication application;
	UnipayNoopCallback(CmgameApplication application) {
		this.application = application;
	}
	@Override
	public final void PayResult(String s, int i, int i1, String s1) {

	}
}
