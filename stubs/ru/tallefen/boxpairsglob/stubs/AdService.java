package ru.tallefen.boxpairsglob.stubs;

/**
 * STAND-IN for an ad network: no ad network is reached and no ad is shown; every call is only
 * logged. A rewarded ad never rewards. Plain Java, shared by the Android and desktop handlers.
 */
public class AdService {
	public void showBanner() {
		log("banner shown");
	}

	public void hideBanner() {
		log("banner hidden");
	}

	public void showInterstitial() {
		log("interstitial shown");
	}

	public void showSlider() {
		log("slider shown");
	}

	public void showRewarded() {
		log("rewarded ad shown, no reward");
	}

	private static void log(String text) {
		System.out.println("[ad stand-in] " + text);
	}
}
