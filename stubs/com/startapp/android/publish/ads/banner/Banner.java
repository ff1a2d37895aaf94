// Stand-in for the StartApp ad SDK, which no registry reached here serves: a banner that shows
// nothing.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    public Banner(Context context) {
        super(context);
    }
}
