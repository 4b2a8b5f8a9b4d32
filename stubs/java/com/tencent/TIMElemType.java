// Stands in for the outside IM SDK.
package com.tencent;

public enum TIMElemType {
	Text, Image, Sound, Custom, SNSTips, VideoInvite
}
