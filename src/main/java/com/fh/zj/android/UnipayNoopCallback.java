package com.fh.zj.android;

import com.unicom.dcLoader.Utils.UnipayPayResultListener;

final class UnipayNoopCallback implements UnipayPayResultListener{
	final MyApplication application;
	UnipayNoopCallback(MyApplication application) {
		this.application = application;
	}
	@Override
	public final void PayResult(String s, int i, int i1, String s1) {

	}
}
