package com.soltelix.jhzhsq.vo;

import java.util.List;

/**
 * A user reply. rid sits at the top level, the profile sits in map, and the user's houses sit in
 * data.
 */
public class RsSUserVO extends BaseModel {
    private String rid;
    /**
     * Keys inside map are uppercase, while the top-level rid is lowercase. Both spellings must
     * match the reply.
     */
    private UserMap map;
    private List<RsHousing.Housing> data;

    public String getRid() {
        return rid;
    }

    public UserMap getMap() {
        return map;
    }

    public List<RsHousing.Housing> getData() {
        return data;
    }

    /**
     * Every profile value is a string, including SEX and BIRTHDATE. Any format check is left to
     * the caller.
     */
    public static class UserMap {
        private String SERVICEPHONE;
        private String PTNADDUP;
        private String REALNAME;
        private String USERNAME;
        private String SEX;
        private String BIRTHDATE;
        private String EDUCATION;
        private String JOB;
        private String SIGNATURE;
        private String MOBILE;
        private String LOGINTOKEN;
        private String OPENID;
        private String RID;
        private String HEADIMGURL;

        public String getSERVICEPHONE() {
            return SERVICEPHONE;
        }

        public String getPTNADDUP() {
            return PTNADDUP;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public String getSEX() {
            return SEX;
        }

        public String getBIRTHDATE() {
            return BIRTHDATE;
        }

        public String getEDUCATION() {
            return EDUCATION;
        }

        public String getJOB() {
            return JOB;
        }

        public String getSIGNATURE() {
            return SIGNATURE;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public String getLOGINTOKEN() {
            return LOGINTOKEN;
        }

        public String getOPENID() {
            return OPENID;
        }

        public String getRID() {
            return RID;
        }

        public String getHEADIMGURL() {
            return HEADIMGURL;
        }
    }
}
