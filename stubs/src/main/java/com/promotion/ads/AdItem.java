// Stand-in for the promotion SDK's AdItem: never created.
package com.promotion.ads;

public class AdItem {
}
