/*
 * Carries a named ad ID with its delay, priority and two string lists; toString appends each list
 * only when it is not null.
 */
package co.talmevel.lib.ad.config;

import java.util.List;

/**
 *  此类用于保存广告ID及其对应的展示规则。
 */
public class AdShowRule {

    public String name;
    public String adId;
    public int delay;
    public int priority;
    public List<String> beforeShowList;
    public List<String> afterShowList;

    @Override
    public String toString() {
        String result = name + " / " + adId;
        if(beforeShowList != null) result += " beforeShow " + beforeShowList.toString();
        if(afterShowList != null) result += " afterShow " + afterShowList.toString();
        return result;
    }
}
