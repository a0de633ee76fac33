// Stand-in for the Cooee pay SDK's result listener: a plain stand-in, not the vendor's code.
package com.cooee.shell.pay;

public interface CooeePaymentResultNotify {
	void paymentResult(int resultCode, CooeePaymentInfo paymentInfo);
}
