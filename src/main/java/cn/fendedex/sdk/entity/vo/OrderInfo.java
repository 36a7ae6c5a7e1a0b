/*
 * A mutable, serializable record of one payment order: the order id, the payway id and name, and
 * the amount.
 */
package cn.fendedex.sdk.entity.vo;

import java.io.Serializable;

/**
 * 订单信息
 */
public class OrderInfo implements Serializable {

	private String orderId;
	private int paywayId;
	private String paywayName;

	private double amount;

	/**
	 * The no-arg constructor leaves orderId and paywayName null and the numbers zero; the setters
	 * fill them in later.
	 */
	public OrderInfo() {

	}

	/**
	 * Stores the four values as given, with no validation.
	 */
	public OrderInfo(String orderId, int paywayId, String paywayName, double amount) {
		this.orderId = orderId;
		this.paywayId = paywayId;
		this.paywayName = paywayName;
		this.amount = amount;
	}

	public double getAmount() {
		return amount;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getPaywayId() {
		return paywayId;
	}

	public String getPaywayName() {
		return paywayName;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPaywayId(int paywayId) {
		this.paywayId = paywayId;
	}

	public void setPaywayName(String paywayName) {
		this.paywayName = paywayName;
	}
}
