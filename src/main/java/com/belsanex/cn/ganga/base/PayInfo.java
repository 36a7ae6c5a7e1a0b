/*
 * Mutable purchase description; Charger writes its unit price, count and item name into the order
 * request.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

public class PayInfo
{
	public boolean isCharge;
	public SFOnlinePayResultListener payCallback;
	// unit price in RMB fen
	public int unitPrice;
	public int defaultCount;
	public String itemName;
}
