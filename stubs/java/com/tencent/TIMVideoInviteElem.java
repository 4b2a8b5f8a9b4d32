// Stands in for the outside IM SDK.
package com.tencent;

public class TIMVideoInviteElem extends TIMElem {
	public static final int TIMVIDEO_RESULT_ANSWER_UNKNOWN = 0;
	public static final int TIMVIDEO_RESULT_ACCEPT = 1;
	public static final int TIMVIDEO_RESULT_REFUSE = 2;
	public static final int TIMVIDEO_RESULT_BUSY = 3;

	/** The fields of an invite or of its answer. */
	public static class Invite {
		private int seqId;
		private int dstUin;
		private String identifier;
		private String time;
		private int result;

		public void setSeqId(int seqId) {
			this.seqId = seqId;
		}

		public int getSeqId() {
			return seqId;
		}

		public void setDstUin(int dstUin) {
			this.dstUin = dstUin;
		}

		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setResult(int result) {
			this.result = result;
		}

		public int getResult() {
			return result;
		}
	}

	private final Invite invite = new Invite();
	private final Invite inviteAnswer = new Invite();

	public Invite getInvite() {
		return invite;
	}

	public Invite getInviteAnswer() {
		return inviteAnswer;
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.VideoInvite;
	}
}
