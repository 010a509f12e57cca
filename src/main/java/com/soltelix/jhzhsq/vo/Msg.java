package com.soltelix.jhzhsq.vo;

/**
 * One notice; only its title is kept. The tests parse getNotice.do replies into this, for example
 * "停水通知".
 */
public class Msg {
    private String NOTICETITLE;

    public String getNOTICETITLE() {
        return NOTICETITLE;
    }
}
