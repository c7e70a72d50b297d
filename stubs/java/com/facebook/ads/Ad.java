// Stand-in for Facebook Audience Network's Ad: what every ad of the network can do.
package com.facebook.ads;

public interface Ad {

    void loadAd();

    void destroy();
}
