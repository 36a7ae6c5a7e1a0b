package com.belsanex.cn.ganga.base;

import android.content.Context;

// Creates the order on the aggregator's server (request 131: I32 unit price in fen, I32 count,
// UTF8String::2 item name; reply 132: UTF8String::2 order id), tells the pay listener the order id, then hands the
// order to doAfter.
public abstract class Charger implements ICharger
{
	protected void createOrder(Context context, final PayInfo payInfo, final DoAfter doAfter, Object extra)
	{
		IPW pw = new IPW();
		pw.writeI32(payInfo.unitPrice);
		pw.writeI32(payInfo.defaultCount);
		pw.writeUTF8WithLength(payInfo.itemName, 2);
		new ComReq().request(context, pw, 131, 132, new IHttpListener()
		{
			@Override
			public void response(boolean state, IPR ipr, String message)
			{
				if (!state)
				{
					doAfter.afterFailed(message, null);
					return;
				}
				SFOrder order = new SFOrder();
				order.orderId = ipr.readUTF8AsStringWithLength(2);
				if (payInfo.payCallback != null)
					payInfo.payCallback.onOrderNo(order.orderId);
				doAfter.afterSuccess(order);
			}
		});
	}
}
