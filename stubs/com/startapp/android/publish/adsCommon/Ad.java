// Stand-in for the StartApp ad SDK, which no registry reached here serves: the ad handed to the
// display listener.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
