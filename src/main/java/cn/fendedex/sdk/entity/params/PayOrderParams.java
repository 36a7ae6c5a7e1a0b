/*
 * Builds the JSON body for a payment order: session id, pay channel and name, server, role,
 * amount, card type, card number and password, coupon ids and extra data, plus the optional
 * inherited extend. Every key except extend is always written, with nulls becoming empty strings
 * or an empty array.
 */
package cn.fendedex.sdk.entity.params;

import cn.fendedex.sdk.entity.IJson;
import cn.fendedex.sdk.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayOrderParams extends BaseParams implements IJson {
	// 游戏登录凭证
	private String sid;
	// 支付的渠道
	private int payWay;
	// 支付渠道的名称
	private String payName;
	// 游戏区号
	private int serverId;
	// 游戏角色id
	private String roleId;
	// 支付金额
	private double payAmount;
	// 支付卡类型
	private int cardType;
	// 充值卡的卡号
	private String cardNo;
	// 充值卡的卡号密码
	private String cardPwd;
	// 优惠券编号
	private ArrayList<String> couponIds;
	// 扩展参数
	private String ext;
	
	public PayOrderParams(String sid, int payWay, String payName, int serverId, String roleId, double payAmount, int cardType,
			String cardNo, String cardPwd, ArrayList<String> couponIds, String ext) {
		this.sid = sid;
		this.payWay = payWay;
		this.payName = payName;
		this.serverId = serverId;
		this.roleId = roleId;
		this.payAmount = payAmount;
		this.cardType = cardType;
		this.cardNo = cardNo;
		this.cardPwd = cardPwd;
		this.couponIds = couponIds;
		this.ext = ext;
	}
	@Override
	final public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			if (sid != null) {
				obj.put("sid", sid);
			} else {
				obj.put("sid", "");
			}
			obj.put("payWay", payWay);
			if (payName != null) {
				obj.put("payName", payName);
			} else {
				obj.put("payName", "");
			}
			obj.put("serverId", serverId);
			if (roleId != null) {
				obj.put("roleId", roleId);
			} else {
				obj.put("roleId", "");
			}
			// A NaN or infinite payAmount makes org.json throw; the catch then returns an object
			// holding only the five keys added before this one.
			obj.put("payAmount", payAmount);
			obj.put("cardType", cardType);
			// Card fields go out under the lowercase keys cardno and cardpwd, not under the field
			// names.
			if (cardNo != null) {
				obj.put("cardno", cardNo);
			} else {
				obj.put("cardno", "");
			}
			if (cardPwd != null) {
				obj.put("cardpwd", cardPwd);
			} else {
				obj.put("cardpwd", "");
			}
			// Coupon ids are copied in list order into a JSONArray under couponIdList; a null list
			// gives an empty array.
			if (couponIds != null) {
				JSONArray couponIdJsonArray = new JSONArray();
				int length = couponIds.size();
				for (int i = 0; i < length; i++) {
					couponIdJsonArray.put(couponIds.get(i));
				}
				obj.put("couponIdList", couponIdJsonArray);
			} else {
				obj.put("couponIdList", new JSONArray());
			}
			if (ext != null) {
				obj.put("ext", ext);
			} else {
				obj.put("ext", "");
			}
			if (!StringUtils.isEmpty(extend)) {
				obj.put("extend", extend);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
