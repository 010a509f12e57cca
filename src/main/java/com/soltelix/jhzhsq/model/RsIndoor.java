/*
 * Response model that holds a list of indoor units, each with a MAC address and an indoor unit id.
 */
package com.soltelix.jhzhsq.model;

import com.soltelix.jhzhsq.vo.BaseModel;

import java.util.List;

public class RsIndoor extends BaseModel {
    /**
     * Remains null if the response contains no data field.
     */
    private List<Indoor> data;

    public List<Indoor> getData() {
        return data;
    }

    public static class Indoor {
        private String MAC;
        private int INDOORUNITID;

        public String getMAC() {
            return MAC;
        }

        public int getINDOORUNITID() {
            return INDOORUNITID;
        }
    }
}
