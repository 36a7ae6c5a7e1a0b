/*
 * Record of one past login: game, account, password and time, set once in the constructor; gameId
 * has no accessor here.
 */
package cn.fendedex.sdk.entity.vo;

public final class LoginHistoryItem {

	private int gameId;
	private String gameName;
	private String account;
	private String password;
	private long time;

	public LoginHistoryItem(int gameId, String gameName, String account, String password, long time) {
		this.gameId = gameId;
		this.gameName = gameName;
		this.account = account;
		this.password = password;
		this.time = time;
	}

	public final String getAccount() {
		return account;
	}

	public final String getPassword() {
		return password;
	}

	public final long getTime() {
		return time;
	}

	public final String getGameName() {
		return gameName;
	}
}
