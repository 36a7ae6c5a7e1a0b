/*
 * A serializable order built for a payment request. fromParams copies amount, ext, pay info, role
 * id and server id from PayParams. Channel id, pay type, notify URL, subject and extras keep their
 * defaults until set through setters.
 */
package cn.fendedex.sdk.entity.vo;

import cn.fendedex.sdk.entity.PayParams;

import java.io.Serializable;
import java.util.ArrayList;

public final class PayOrder implements Serializable {

	private int channelId;

	private String payInfo;

	private double amount;

	private int serverId;

	private String roleId;

	private int payType;

	private String notifyUrl;

	private String subject;

	private ArrayList<String> extras;

	private String ext;

	/**
	 * params must be non-null; the values are copied without checks, and the other fields stay
	 * zero or null.
	 */
	public static PayOrder fromParams(PayParams params) {
		PayOrder ret = new PayOrder();
		ret.setAmount(params.getAmount());
		ret.setExt(params.getExt());
		ret.setPayInfo(params.getPayInfo());
		ret.setRoleId(params.getRoleId());
		ret.setServerId(params.getServerId());
		return ret;
	}

	public final int getChannelId() {
		return channelId;
	}

	public final void setAmount(double amount) {
		this.amount = amount;
	}

	public final void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public final void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	/**
	 * The list is stored by reference and getExtras returns that same list, so changes made by
	 * either holder show through the other.
	 */
	public final void setExtras(ArrayList<String> extras) {
		this.extras = extras;
	}

	public final String getPayInfo() {
		return payInfo;
	}

	public final void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public final void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public final double getAmount() {
		return amount;
	}

	public final void setPayType(int payType) {
		this.payType = payType;
	}

	public final void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public final int getServerId() {
		return serverId;
	}

	public final void setSubject(String subject) {
		this.subject = subject;
	}

	public final String getRoleId() {
		return roleId;
	}

	public final void setExt(String ext) {
		this.ext = ext;
	}

	public final int getPayType() {
		return payType;
	}

	public final String getNotifyUrl() {
		return notifyUrl;
	}

	public final String getSubject() {
		return subject;
	}

	public final ArrayList<String> getExtras() {
		return extras;
	}

	public final String getExt() {
		return ext;
	}
}
