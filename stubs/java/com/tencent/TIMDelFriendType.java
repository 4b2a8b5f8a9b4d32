// Stands in for the outside IM SDK.
package com.tencent;

public enum TIMDelFriendType {
	TIM_FRIEND_DEL_SINGLE, TIM_FRIEND_DEL_BOTH
}
