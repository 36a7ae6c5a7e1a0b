/*
 * Serializable value for one pay method: game id, name, id and sequence, with id and name each
 * reachable under two getter names.
 */
package cn.fendedex.sdk.entity.vo;

import java.io.Serializable;

/**
 * 支付方式（system.init 的 payconf）
 */
public final class GoodsInfo implements Serializable {

	private int gameId;
	private String payname;
	private int payid;
	private int sequence;

	public GoodsInfo(int gameId, String payname, int payid, int sequence) {
		this.gameId = gameId;
		this.payname = payname;
		this.payid = payid;
		this.sequence = sequence;
	}

	public final int getGameId() {
		return gameId;
	}

	/**
	 * getPaywayId and getTypeCode both return the same payid.
	 */
	public final int getPaywayId() {
		return payid;
	}

	public final int getTypeCode() {
		return payid;
	}

	public final String getPaywayName() {
		return payname;
	}

	public final String getName() {
		return payname;
	}

	public final int getSequence() {
		return sequence;
	}
}
