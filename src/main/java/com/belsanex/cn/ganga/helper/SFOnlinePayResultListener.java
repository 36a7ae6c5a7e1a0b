package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener
{
	void onSuccess(String message);

	void onFailed(String message);

	// the aggregator's order id, once its server has created the order
	void onOrderNo(String orderNo);
}
