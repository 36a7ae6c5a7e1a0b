/*
 * Holds channel display settings: text, target URL, delay, and open and view types. gameId and
 * duration are set by the constructor but have no getters.
 */
package cn.fendedex.sdk.entity.vo;

public final class ChannelInfo {

	/**
	 * The no-arg constructor leaves the numbers at zero and the strings null.
	 */
	public ChannelInfo() {
	}

	public ChannelInfo(int gameId, String showText, String url, int delay, int duration, int openType, int viewType) {
		this.gameId = gameId;
		this.showText = showText;
		this.url = url;
		this.delay = delay;
		this.duration = duration;
		this.openType = openType;
		this.viewType = viewType;
	}

	private int gameId;
	private String showText;
	private String url;
	private int delay;
	private int duration;
	private int openType;
	private int viewType;

	public final String getShowText() {
		return showText;
	}

	public final String getUrl() {
		return url;
	}

	public final int getDelay() {
		return delay;
	}

	public final int getOpenType() {
		return openType;
	}

	public final int getViewType() {
		return viewType;
	}
}
