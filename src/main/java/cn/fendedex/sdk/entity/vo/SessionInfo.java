package cn.fendedex.sdk.entity.vo;

public final class SessionInfo {

	private int code;
	private String token;
	private long expireTime;

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final String getToken() {
		return token;
	}

	public final long getExpireTime() {
		return expireTime;
	}

}
