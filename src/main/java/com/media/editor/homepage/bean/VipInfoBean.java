/*
 * Plain data holder for six integer VIP fields, each with a getter and a setter and no other
 * logic. The field names keep their underscores, so the accessors are getPay_type, setExpire_time
 * and so on.
 */
package com.media.editor.homepage.bean;

public class VipInfoBean {

    /**
     * All six fields start at 0 and change only through their setters; nothing here checks a range
     * or a unit.
     */
    private int pay_type;
    private int expire_time;
    private int overdue;
    private int pend_time;
    private int has_try;
    private int resttime;

    public int getExpire_time() {
        return expire_time;
    }

    public int getHas_try() {
        return has_try;
    }

    public int getOverdue() {
        return overdue;
    }

    public int getPay_type() {
        return pay_type;
    }

    public int getPend_time() {
        return pend_time;
    }

    public int getResttime() {
        return resttime;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public void setHas_try(int has_try) {
        this.has_try = has_try;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setPend_time(int pend_time) {
        this.pend_time = pend_time;
    }

    public void setResttime(int resttime) {
        this.resttime = resttime;
    }
}
