/*
 * Holds a user's extended profile as received: job, age, star sign, current and origin region ids
 * with matching nested region objects, location with coordinates, status flags, and login and
 * logout times. The three nested classes share one shape (id, parentId, name), so each region
 * links to its parent by parentId. In the sample, a district with id 110101 has parentId 110100,
 * which is its city's id.
 */
package cn.evmerix.data.data.bean.profiles;

import cn.evmerix.data.data.bean.user.UserBean;

public class UserProfileBean {


    /**
     * id : 29
     * userId : 522
     * professional : 设计师@汉口银行
     * age : 24
     * horoscope : 无星座
     * provinceId : 110000
     * cityId : 110100
     * districtId : 110101
     * fromProvinceId : 330000
     * fromCityId : 330100
     * fromDistrictId : 330102
     * location : 朝阳区
     * lat : 0
     * lon : 0
     * becomeHostDays : 0
     * chatStatus : true
     * onlineStatus : false
     * disturbStatus : false
     * robotStatus : false
     * loginTime : 1547002889000
     * logoutTime : 1547000385000
     * lastLoginTime : 1547001022000
     * lastLogoutTime : 1547001623000
     * province : {"id":110000,"parentId":1,"name":"北京市"}
     * city : {"id":110100,"parentId":110000,"name":"北京城区"}
     * district : {"id":110101,"parentId":110100,"name":"东城区"}
     * fromProvince : {"id":330000,"parentId":1,"name":"浙江省"}
     * fromCity : {"id":330100,"parentId":330000,"name":"杭州市"}
     * fromDistrict : {"id":330102,"parentId":330100,"name":"上城区"}
     */

    public int id;
    /**
     * userId and the region ids are Integer rather than int, so an absent value stays null instead
     * of becoming 0.
     */
    public Integer userId;
    public UserBean user;
    public String professional;
    public int age;
    public String horoscope;
    public Integer provinceId;
    public Integer cityId;
    public Integer districtId;
    public Integer fromProvinceId;
    public Integer fromCityId;
    public Integer fromDistrictId;
    public String location;
    /**
     * lat and lon are primitives, so a missing coordinate reads as 0.0.
     */
    public double lat;
    public double lon;
    public int becomeHostDays;
    public boolean chatStatus;
    public boolean onlineStatus;
    public boolean disturbStatus;
    public boolean robotStatus;
    /**
     * The login and logout times are kept as strings, unlike the long times in the other beans
     * here, so callers must parse them themselves.
     */
    public String loginTime;
    public String logoutTime;
    public String lastLoginTime;
    public String lastLogoutTime;
    public ProvinceBean province;
    public CityBean city;
    public DistrictBean district;
    public ProvinceBean fromProvince;
    public CityBean fromCity;
    public DistrictBean fromDistrict;

    public static class ProvinceBean {
        public int id;
        public int parentId;
        public String name;
    }

    public static class CityBean {
        public int id;
        public int parentId;
        public String name;
    }

    public static class DistrictBean {
        public int id;
        public int parentId;
        public String name;
    }
}
