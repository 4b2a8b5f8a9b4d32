// Stands in for the outside IM SDK.
package com.tencent;

/** One member's add result; its callers read nothing of it. */
public class TIMGroupMemberResult {
}
