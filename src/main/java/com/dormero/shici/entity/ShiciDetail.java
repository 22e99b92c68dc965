/*
 * Holds a poem and a list of extra sections, filled from JSON by field name. Each PoemInfoBean
 * keeps its like and dislike flags as strings, and the screen can change those flags in place
 * after a vote.
 */
package com.dormero.shici.entity;

import java.util.List;

/**
 * A poem with its extra sections (poemInfo), each of which can be liked or disliked.
 */
public class ShiciDetail {
    private Shici poem;
    private List<PoemInfoBean> poemInfo;

    public Shici getPoem() {
        return poem;
    }

    public List<PoemInfoBean> getPoemInfo() {
        return poemInfo;
    }

    public static class PoemInfoBean {
        private String id;
        private String title;
        private String content;
        private String is_zan;
        /**
         * Only is_zan and is_cai have setters; id, title and content stay as they were parsed.
         */
        private String is_cai;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getIs_zan() {
            return is_zan;
        }

        public void setIs_zan(String is_zan) {
            this.is_zan = is_zan;
        }

        public String getIs_cai() {
            return is_cai;
        }

        public void setIs_cai(String is_cai) {
            this.is_cai = is_cai;
        }
    }
}
