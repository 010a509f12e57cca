package com.soltelix.jhzhsq.vo;

import java.util.List;

/**
 * A reply listing smart-home areas.
 */
public class RsSmartQuyuList extends BaseModel {
    private List<SmartQuyu> data;

    public List<SmartQuyu> getData() {
        return data;
    }
}
