/*
 * A search hit whose follow state is true whenever the isFollow field is non-null, whatever its
 * value.
 */
package cn.evmerix.data.data.bean.user;

/**
 * 搜索用户
 */
public class SearchUserBean {
    public UserBean user;
    private Object isFollow;

    public Boolean isFollow(){
        return isFollow != null;
    }

}
