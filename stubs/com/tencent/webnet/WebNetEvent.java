// Stand-in for the Tencent webnet SDK's event listener: a plain stand-in, not the vendor's code.
package com.tencent.webnet;

public interface WebNetEvent {
	boolean SyncMicBlogCB(int code, String msg);
	boolean SendSMSCB(int code, String msg);
}
