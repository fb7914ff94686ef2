/*
 * Holds a user's account, profile and earnings data and derives display values from it: a display
 * name by fallback order, anchor status from role names, an age in whole years from the birthday,
 * and days since creation. Both role checks collect every role name into a list and then test that
 * list for one fixed name.
 */
package cn.evmerix.data.data.bean.user;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserBean {

    /**
     * id : 2
     * gender : 1
     * status : 0
     * intro : null
     * frequency : 0
     */

    public String inviteCode;
    public int id;
    public String userName;
    public String nickName;
    public int gender;
    public int status;
    public String statusInfo;
    public String mobile;
    public String email;
    public String realName;
    public String intro;
    public int frequency;
    /**
     * 今日收益
     */
    public double todayBonus;
    /**
     * 累计收益
     */
    public double accumulativeBonus;
    public long birthday;
    public long createTime;
    public long updateTime;
    public String avatarFull;
    public List<RolesBean> roles;



    /**
     * Returns the first non-empty value of nickName, realName, mobile and email, in that order,
     * and an empty string when none is set.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        } else if (!TextUtils.isEmpty(realName)) {
            return realName;
        } else if (!TextUtils.isEmpty(mobile)) {
            return mobile;
        } else if (!TextUtils.isEmpty(email)) {
            return email;
        }
        return "";
    }

    /**
     * A role named "ROLE_AUTH_POSTER" makes this true; null or empty roles give false.
     */
    public boolean isAnchor() {
        if (roles != null && roles.size() > 0) {
            List<String> roleName = new ArrayList<>(roles.size());
            for (int i = 0; i < roles.size(); i++) {
                RolesBean role = roles.get(i);
                roleName.add(role.name);
            }
            if (roleName.contains("ROLE_AUTH_POSTER")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isAnchor, but it looks for the applying role "ROLE_AUTH_POSTER_APPLYING".
     */
    public boolean beingAuthAnchor() {
        if (roles != null && roles.size() > 0) {
            List<String> roleName = new ArrayList<>(roles.size());
            for (int i = 0; i < roles.size(); i++) {
                RolesBean role = roles.get(i);
                roleName.add(role.name);
            }
            if (roleName.contains("ROLE_AUTH_POSTER_APPLYING")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A birthday of 0 counts as unset and gives 0. A birthday in the current year gives 1, and one
     * in a later year matches no branch, so it also gives 0.
     */
    public int getAge() {
        int age = 0;
        if (birthday != 0) {
            Calendar cal = Calendar.getInstance();
            Calendar born = Calendar.getInstance();
            born.setTime(new Date(birthday));
            cal.setTime(new Date(System.currentTimeMillis()));
            if (cal.get(Calendar.YEAR) == born.get(Calendar.YEAR)) {
                return 1;//同一年
            } else if (cal.get(Calendar.YEAR) > born.get(Calendar.YEAR)) {
                // Counts full years by comparing the month, then the day. Born in month 5 on day
                // 10, 24 years later on month 5 day 9 gives 24 - 1 = 23, and on day 10 it gives
                // 24.
                if (cal.get(Calendar.MONTH) > born.get(Calendar.MONTH)) {//同一个月 以后的 肯定满足岁数了
                    return cal.get(Calendar.YEAR) - born.get(Calendar.YEAR);
                } else if (cal.get(Calendar.MONTH) == born.get(Calendar.MONTH)) {
                    if (cal.get(Calendar.DAY_OF_MONTH) >= born.get(Calendar.DAY_OF_MONTH)) {//在这一年满岁数了
                        return cal.get(Calendar.YEAR) - born.get(Calendar.YEAR);
                    } else {//在这一年差一天满岁数
                        return (cal.get(Calendar.YEAR) - born.get(Calendar.YEAR)) - 1;
                    }
                } else {
                    return (cal.get(Calendar.YEAR) - born.get(Calendar.YEAR)) - 1;
                }
            }
        }
        return age;
    }

    /**
     * 返回活跃天数
     * @return
     */
    public int getActiveDay() {
        // Milliseconds since createTime are divided by 86,400,000 and truncated, so 36 hours gives
        // 1; the divisor fits in an int.
        return (int) ((System.currentTimeMillis() - createTime) / (1000 * 60 * 60 * 24));
    }
}
