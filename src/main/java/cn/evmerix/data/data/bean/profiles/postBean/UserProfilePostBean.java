package cn.evmerix.data.data.bean.profiles.postBean;

/**
 * Every field is boxed, so any field left unset stays null and is told apart from a real 0.
 */
public class UserProfilePostBean {

    /**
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
     */

    public String professional;
    public Integer age;
    public String horoscope;
    public Integer provinceId;
    public Integer cityId;
    public Integer districtId;
    public Integer fromProvinceId;
    public Integer fromCityId;
    public Integer fromDistrictId;
    public String location;
    public Double lat;
    public Double lon;


}
