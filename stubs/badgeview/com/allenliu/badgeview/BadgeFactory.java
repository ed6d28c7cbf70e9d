// Stand-in for the BadgeView library (com.allenliu.badgeview), written for this app; not the original library.
package com.allenliu.badgeview;

import android.content.Context;

public class BadgeFactory {
    public static BadgeView create(Context context) {
        return new BadgeView(context);
    }
}
