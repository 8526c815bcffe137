/* Stand-in for the AppLovin SDK (an ad service no registry here serves): the listener type only, as the library passes none. */
package com.applovin.sdk;

public interface AppLovinPostbackListener {
}
