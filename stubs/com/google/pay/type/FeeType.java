// Stand-in for the uucun pay SDK's fee types: a plain stand-in, not the vendor's code.
package com.google.pay.type;

public final class FeeType {
	public static final int FEE_TYPE_PROPS = 1;
	public static final int FEE_TYPE_REGEDIT = 2;

	private FeeType() {
	}
}
