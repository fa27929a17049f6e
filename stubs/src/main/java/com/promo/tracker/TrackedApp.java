// Stand-in for the promo tracker's TrackedApp: never created.
package com.promo.tracker;

public class TrackedApp {
}
