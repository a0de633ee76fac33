// Stand-in for the uucun pay SDK's fee callback: a plain stand-in, not the vendor's code.
package com.google.pay;

public interface FeeCallBack {
	void onStart();
	void onSuccess();
	void onResult(int resultType, String msg);
	void onError(int errorType, String msg);
}
