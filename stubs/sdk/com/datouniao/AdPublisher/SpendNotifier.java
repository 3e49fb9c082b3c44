// Stand-in for the datouniao ad SDK's spend callback (see AppConnect).
package com.datouniao.AdPublisher;

public interface SpendNotifier {
	void GetSpendResponse(String currency, float amount);

	void GetSpendResponseFailed(String error);
}
