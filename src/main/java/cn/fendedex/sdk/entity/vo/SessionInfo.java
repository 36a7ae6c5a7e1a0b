/*
 * A mutable holder of a version number, a file name and an update time; they are zero or null
 * until set.
 */
package cn.fendedex.sdk.entity.vo;

public final class SessionInfo {

	private int version;
	private String filename;
	private long updateTime;

	public final int getVersion() {
		return version;
	}

	public final void setVersion(int version) {
		this.version = version;
	}

	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public final void setFilename(String filename) {
		this.filename = filename;
	}

	public final String getFilename() {
		return filename;
	}

	public final long getUpdateTime() {
		return updateTime;
	}

}
