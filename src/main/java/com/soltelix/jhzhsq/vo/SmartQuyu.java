package com.soltelix.jhzhsq.vo;

import java.io.Serializable;

/**
 * 智能家居区域
 */
public class SmartQuyu implements Serializable {
    /**
     * Master must also be Serializable. Otherwise serializing a SmartQuyu fails on this field.
     */
    private Master master;

    public Master getMaster() {
        return master;
    }

    public static class Master implements Serializable {
        private int RID;
        private String SCENENAME;
        /** 图标在SelectPopuWindow.quyuPaths中的位置 */
        private String ICONURL;

        public int getRID() {
            return RID;
        }

        public String getSCENENAME() {
            return SCENENAME;
        }

        public String getICONURL() {
            return ICONURL;
        }
    }
}
