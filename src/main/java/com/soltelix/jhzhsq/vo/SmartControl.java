package com.soltelix.jhzhsq.vo;

import java.io.Serializable;

/**
 * 红外设备（遥控器）
 */
public class SmartControl implements Serializable {
    /**
     * Serializable so it can travel as an Intent extra. The tests read it back with
     * getSerializableExtra("smartControl").
     */
    private String NAME;
    private String TYPE;

    public String getNAME() {
        return NAME;
    }

    public String getTYPE() {
        return TYPE;
    }
}
