package com.soltelix.jhzhsq.vo;

import java.util.List;

/**
 * A reply holding a list of priority entries. The uppercase field names follow the keys of the
 * server reply, so renaming one changes what gets parsed.
 */
public class HomePriorityVo extends BaseModel {
    private List<PriorityVo> data;

    public List<PriorityVo> getData() {
        return data;
    }

    /**
     * RID is an int here, while most other ids in these replies are strings.
     */
    public static class PriorityVo {
        private int RID;
        private String SHOPIMAGE;
        private String SHOPNAME;
        private String REMARK;

        public int getRID() {
            return RID;
        }

        public String getSHOPIMAGE() {
            return SHOPIMAGE;
        }

        public String getSHOPNAME() {
            return SHOPNAME;
        }

        public String getREMARK() {
            return REMARK;
        }
    }
}
