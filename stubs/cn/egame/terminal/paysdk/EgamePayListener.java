// Stand-in for China Telecom's Egame billing SDK: the answer to a payment.
package cn.egame.terminal.paysdk;

public interface EgamePayListener {
	void paySuccess(String payAlias);

	void payFailed(String payAlias, int errorInt);

	void payCancel(String payAlias);
}
