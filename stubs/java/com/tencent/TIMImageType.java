// Stands in for the outside IM SDK.
package com.tencent;

public enum TIMImageType {
	Thumb, Large, Original
}
