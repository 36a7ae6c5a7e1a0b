/*
 * Serializable payment request holding pay info, amount, server, role and an extra string. It is
 * filled by the constructor or the setters and rendered as JSON, and toString returns that same
 * JSON text.
 */
package cn.fendedex.sdk.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayParams implements IJson, Serializable{
	private String payInfo;
	private double amount;
	private int serverId;
	private String roleId;
	private String ext;
	
	public PayParams() {
		
	}
	
	public PayParams(String payInfo, double amount, int serverId,
			String roleId, String ext) {
		this.payInfo = payInfo;
		this.amount = amount;
		this.serverId = serverId;
		this.roleId = roleId;
		this.ext = ext;
	}
	
	public double getAmount() {
		return amount;
	}
	public String getExt() {
		return ext;
	}
	public String getPayInfo() {
		return payInfo;
	}
	public String getRoleId() {
		return roleId;
	}
	public int getServerId() {
		return serverId;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public void setExt(String ext) {
		this.ext = ext;
	}
	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	@Override
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			// Null strings are sent as empty strings so every key is present; amount and serverId
			// are always written.
			obj.put("payInfo",this.payInfo==null?"":this.payInfo);
			// org.json rejects a NaN or infinite double with JSONException; the catch then returns
			// an object holding only payInfo, the one key added before this.
			obj.put("amount",this.amount);
			obj.put("serverId",this.serverId);
			obj.put("roleId",this.roleId==null?"":this.roleId);
			obj.put("ext",this.ext==null?"":this.ext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	@Override
	public String toString() {
		return toJson().toString();
	}
}
