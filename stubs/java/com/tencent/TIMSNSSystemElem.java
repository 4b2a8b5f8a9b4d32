// Stands in for the outside IM SDK.
package com.tencent;

public class TIMSNSSystemElem extends TIMElem {
	private final TIMSNSSystemType subType;

	TIMSNSSystemElem(TIMSNSSystemType subType) {
		this.subType = subType;
	}

	public TIMSNSSystemType getSubType() {
		return subType;
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.SNSTips;
	}
}
