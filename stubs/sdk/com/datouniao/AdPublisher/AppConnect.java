// Stand-in for the datouniao ad and offer-wall SDK (com.datouniao.AdPublisher): a plain local
// coin account with nothing to earn. The balance starts at 0 (unpaid); only a test may set it.
package com.datouniao.AdPublisher;

import android.content.Context;

public class AppConnect {
	private static AppConnect instance;
	private float amount = 0;
	/** How often the offer wall was asked for; the stand-in shows no offers. */
	public int offersShown = 0;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	/** For tests only: sets the coin balance that GetAmount reports. */
	public static void setAmountForTest(float amount) {
		getInstance(null).amount = amount;
	}

	public void GetAmount(GetAmountNotifier notifier) {
		notifier.GetAmountResponse("金币", amount);
	}

	public void SpendAmount(float spend, SpendNotifier notifier) {
		if (spend > amount) {
			notifier.GetSpendResponseFailed("金币不足");
			return;
		}
		amount -= spend;
		notifier.GetSpendResponse("金币", amount);
	}

	public void ShowAdsOffers(String userId) {
		offersShown++;
	}
}
