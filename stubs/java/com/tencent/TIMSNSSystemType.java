// Stands in for the outside IM SDK.
package com.tencent;

public enum TIMSNSSystemType {
	TIM_SNS_SYSTEM_DEL_FRIEND
}
