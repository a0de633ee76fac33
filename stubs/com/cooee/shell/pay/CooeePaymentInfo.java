// Stand-in for the Cooee pay SDK's payment data: a plain stand-in, not the vendor's code.
package com.cooee.shell.pay;

public class CooeePaymentInfo {
	CooeePaymentResultNotify notify;
	String orderId;
	private int price;
	private String payDesc;
	private String payId;
	private int payType;

	public void setNotify(CooeePaymentResultNotify notify) { this.notify = notify; }
	public void setPrice(int price) { this.price = price; }
	public void setPayDesc(String payDesc) { this.payDesc = payDesc; }
	public void setPayId(String payId) { this.payId = payId; }
	public void setPayType(int payType) { this.payType = payType; }
	public String getOrderId() { return orderId; }
}
