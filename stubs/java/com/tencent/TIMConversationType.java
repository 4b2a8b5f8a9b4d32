// Stands in for the outside IM SDK.
package com.tencent;

public enum TIMConversationType {
	C2C, Group
}
