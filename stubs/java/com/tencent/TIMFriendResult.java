// Stands in for the outside IM SDK.
package com.tencent;

/** One friend's delete result; its callers read nothing of it. */
public class TIMFriendResult {
}
