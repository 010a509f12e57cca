package com.soltelix.jhzhsq.vo;

/**
 * Holds the code and msg that every reply carries. Subclasses add their own data field.
 */
public class BaseModel {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
