// Stand-in for StartApp's Ad: never created; listeners get null.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
