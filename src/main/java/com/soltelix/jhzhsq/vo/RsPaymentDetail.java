package com.soltelix.jhzhsq.vo;

import java.util.List;

public class RsPaymentDetail extends BaseModel {
    private List<PaymentDetail> data;

    public List<PaymentDetail> getData() {
        return data;
    }

    /**
     * One line of a bill. The amount stays a string such as "35.50", so any sum has to parse it
     * first.
     */
    public static class PaymentDetail {
        private String BILLSTATE;
        private String ITEMNAME;
        private String AMOUNT;

        public String getBILLSTATE() {
            return BILLSTATE;
        }

        public String getITEMNAME() {
            return ITEMNAME;
        }

        public String getAMOUNT() {
            return AMOUNT;
        }
    }
}
