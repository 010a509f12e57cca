package com.soltelix.jhzhsq.vo;

import java.util.List;

public class ReAdVO extends BaseModel {
    private List<AdVO> data;

    public List<AdVO> getData() {
        return data;
    }

    /**
     * One banner entry with a picture path, a title and a link, all kept as the strings sent.
     */
    public static class AdVO {
        private String PICURL;
        private String TITLE;
        private String ADURL;

        public String getPICURL() {
            return PICURL;
        }

        public String getTITLE() {
            return TITLE;
        }

        public String getADURL() {
            return ADURL;
        }
    }
}
