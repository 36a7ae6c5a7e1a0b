/*
 * Shared optional extend string; setExtend ignores empty input and keeps any earlier value.
 */
package cn.fendedex.sdk.entity.params;

import cn.fendedex.sdk.util.StringUtils;

public class BaseParams {
	protected String extend;

	public final void setExtend(String extend) {
		if (!StringUtils.isEmpty(extend)) {
			this.extend = extend;
		}
	}
}
