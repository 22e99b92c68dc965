package com.dormero.shici.entity;

/**
 * One banner image; poem_id is "0" when it links to no poem.
 */
public class BannerData {
    private String img_url;
    private String poem_id;

    public String getImg_url() {
        return img_url;
    }

    public String getPoem_id() {
        return poem_id;
    }
}
