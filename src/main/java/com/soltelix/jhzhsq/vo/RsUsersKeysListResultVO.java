package com.soltelix.jhzhsq.vo;

import java.util.List;

/**
 * 钥匙列表
 */
public class RsUsersKeysListResultVO extends BaseModel {
    private List<UsersKeys> data;

    public List<UsersKeys> getData() {
        return data;
    }

    /**
     * One key, with lock type, MAC, name and GAP, all kept as the strings sent.
     */
    public static class UsersKeys {
        private String LOCKTYPE;
        private String GAP;
        private String LOCKMAC;
        private String LOCKNAME;

        public String getLOCKTYPE() {
            return LOCKTYPE;
        }

        public String getGAP() {
            return GAP;
        }

        public String getLOCKMAC() {
            return LOCKMAC;
        }

        public String getLOCKNAME() {
            return LOCKNAME;
        }
    }
}
