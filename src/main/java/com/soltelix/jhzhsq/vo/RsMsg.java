package com.soltelix.jhzhsq.vo;

import java.util.List;

/**
 * A reply carrying a list of notices. In the tests, getNotice.do parses into this with two
 * entries.
 */
public class RsMsg extends BaseModel {
    private List<Msg> data;

    public List<Msg> getData() {
        return data;
    }
}
