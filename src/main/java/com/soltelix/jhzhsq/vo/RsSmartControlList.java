package com.soltelix.jhzhsq.vo;

import java.util.List;

/**
 * A reply listing the infrared remotes of a cell.
 */
public class RsSmartControlList extends BaseModel {
    private List<SmartControl> data;

    public List<SmartControl> getData() {
        return data;
    }
}
