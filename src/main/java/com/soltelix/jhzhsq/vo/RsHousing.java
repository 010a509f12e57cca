package com.soltelix.jhzhsq.vo;

/**
 * The outer class only wraps the Housing type. RsSUserVO lists these as the user's houses.
 */
public class RsHousing {
    /**
     * One house. Community, block, cell and unit each carry a name or number and an id, all as
     * strings.
     */
    public static class Housing {
        private String COMMUNITYNAME;
        private String BLOCKNAME;
        /**
         * The mixed case in CEllNAME is kept as is, and its getter uses the same spelling.
         * Renaming the field changes the key it is read from.
         */
        private String CEllNAME;
        private String UNITNO;
        private String BLOCKNO;
        private String OPERID;
        private String UNITAREA;
        private String UNITID;
        private String BLOCKID;
        private String COMMUNITYID;
        private String CELLID;
        private String CELLNO;

        public String getCOMMUNITYNAME() {
            return COMMUNITYNAME;
        }

        public String getBLOCKNAME() {
            return BLOCKNAME;
        }

        public String getCEllNAME() {
            return CEllNAME;
        }

        public String getUNITNO() {
            return UNITNO;
        }

        public String getBLOCKNO() {
            return BLOCKNO;
        }

        public String getOPERID() {
            return OPERID;
        }

        public String getUNITAREA() {
            return UNITAREA;
        }

        public String getUNITID() {
            return UNITID;
        }

        public String getBLOCKID() {
            return BLOCKID;
        }

        public String getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public String getCELLID() {
            return CELLID;
        }

        public String getCELLNO() {
            return CELLNO;
        }
    }
}
