/* Stand-in for the AppLovin SDK (an ad service no registry here serves): the type only. */
package com.applovin.adview;

public interface AppLovinInterstitialAdDialog {
}
