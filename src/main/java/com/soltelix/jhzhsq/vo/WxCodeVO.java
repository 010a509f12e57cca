package com.soltelix.jhzhsq.vo;

/**
 * Unlike the other replies it has lowercase keys and no code/msg parent. The field name
 * access_token keeps the underscore of its key.
 */
public class WxCodeVO {
    private String openid;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }
}
