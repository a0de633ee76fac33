// Stand-in for the China Telecom egame SMS pay SDK's listener: a plain stand-in, not the vendor's code.
package cn.egame.terminal.smspay;

public interface EgamePayListener {
	void paySuccess(String alias);
	void payFailed(String alias, int errorInt);
	void payCancel(String alias);
}
