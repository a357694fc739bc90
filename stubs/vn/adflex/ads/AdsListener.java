// Stand-in for the Adflex ad listener.
package vn.adflex.ads;

public interface AdsListener {
	void onAdsClosed(Ads ads);

	void onAdsFailedToLoad(Ads ads, ErrorCode errorCode);

	void onAdsLoaded(Ads ads);

	void onAdsOpened(Ads ads);

	void onLeaveApplication(Ads ads);
}
