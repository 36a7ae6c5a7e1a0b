package cn.fendedex.sdk.entity.vo;

public final class ChannelInfo {

	public ChannelInfo() {
	}

	public ChannelInfo(int id, String name, String url, int count, int rank, int level, int status) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.count = count;
		this.rank = rank;
		this.level = level;
		this.status = status;
	}

	// 支付渠道ID
	private int id;
	// 支付渠道名称
	private String name;
	// 支付渠道图标的URL地址
	private String url;
	private int count;
	// 支付渠道排名
	private int rank;
	private int level;
	private int status;

	public final String getName() {
		return name;
	}

	public final String getUrl() {
		return url;
	}

	public final int getCount() {
		return count;
	}

	public final int getLevel() {
		return level;
	}

	public final int getStatus() {
		return status;
	}
}
