// Stand-in for the Tencent webnet SDK's billing point check result: a plain stand-in, not the vendor's code.
package com.tencent.webnet;

public class PreSMSReturn {
	public boolean m_bSuccess;
	public String m_contents;
}
