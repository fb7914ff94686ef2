/*
 * Checks that a ListData parsed with raw JsonObject elements hands out its list as beans of the
 * class given through setClazz, converts that list only once, and reports size and hasNext from
 * the parsed page.
 */
package cn.evmerix.data.http.apiBean;

import cn.evmerix.data.data.bean.user.UserBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ListDataTest {

    @Test
    public void turnsJsonElementsIntoTheRequestedBean() {
        ListData<JsonObject> page = new Gson().fromJson("{\"list\":[{\"id\":7,\"nickName\":\"橙子\"}],\"number\":0,\"hasNext\":true}",
                new TypeToken<ListData<JsonObject>>() {}.getType());
        // Must come before getList, because it names the class that the raw elements are converted
        // into.
        page.setClazz(UserBean.class);
        List list = page.getList();
        assertEquals("橙子", ((UserBean) list.get(0)).nickName);
        // The same instance on a second call shows that the converted list is kept rather than
        // rebuilt.
        assertSame(list, page.getList());
        assertEquals(1, page.getSize());
        assertTrue(page.isHasNext());
    }
}
