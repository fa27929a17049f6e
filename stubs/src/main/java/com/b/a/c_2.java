// Stand-in for one native promo item of the entry screen: its link and image URL.
package com.b.a;

public class c_2 {
    private final String link, image;

    public c_2(String link, String image) {
        this.link = link;
        this.image = image;
    }

    public String b() {
        return link;
    }

    public String c() {
        return image;
    }
}
