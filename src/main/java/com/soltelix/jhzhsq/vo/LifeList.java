package com.soltelix.jhzhsq.vo;

import java.util.List;

/**
 * A reply listing service entries, each with a name, a phone and an address, all as text.
 */
public class LifeList extends BaseModel {
    private List<Life> data;

    public List<Life> getData() {
        return data;
    }

    public static class Life {
        private String NAME;
        private String PHONE;
        private String ADDRESS;

        public String getNAME() {
            return NAME;
        }

        public String getPHONE() {
            return PHONE;
        }

        public String getADDRESS() {
            return ADDRESS;
        }
    }
}
