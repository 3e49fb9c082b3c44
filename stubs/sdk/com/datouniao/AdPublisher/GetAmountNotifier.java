// Stand-in for the datouniao ad SDK's balance callback (see AppConnect).
package com.datouniao.AdPublisher;

public interface GetAmountNotifier {
	void GetAmountResponse(String currency, float amount);

	void GetAmountResponseFailed(String error);
}
