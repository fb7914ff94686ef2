/*
 * One role record. isAnchor uses the literal as the receiver of equals, so a null name gives false
 * instead of throwing.
 */
package cn.evmerix.data.data.bean.user;

public class RolesBean {

    /**
     * id : 1
     * createTime : 1970-01-01 08:00:16
     * updateTime : 1970-01-01 08:00:16
     * name : ROLE_AUTH_POSTER
     * system : true
     * remark : 2
     */

    public int id;
    public String createTime;
    public String updateTime;
    public String name;
    public boolean system;
    public String remark;

    public boolean isAnchor(){
        return "ROLE_AUTH_POSTER".equals(name);
    }
}
