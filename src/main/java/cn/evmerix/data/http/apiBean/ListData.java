/*
 * Holds one page of a list response. getList converts raw Gson JsonElement entries into the class
 * given to setClazz, and does so only once, then returns the cached result.
 */
package cn.evmerix.data.http.apiBean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list; number is the page index (0 = first page). When the elements arrive as raw
 * JSON, setClazz names the bean they are turned into on the first getList.
 */
public class ListData<T> {
    private List<T> list;
    private int number;
    private boolean hasNext;
    /**
     * transient keeps Gson from reading or writing it; setClazz sets it and the first conversion
     * clears it.
     */
    private transient Class clazz;

    @SuppressWarnings("unchecked")
    public List<T> getList() {
        if (clazz != null && list != null) {
            List<T> beans = new ArrayList<>();
            Gson gson = new Gson();
            // Entries that are not JsonElement are kept as they are, so an already typed list
            // passes through unchanged.
            for (Object element : list) {
                beans.add(element instanceof JsonElement ? (T) gson.fromJson((JsonElement) element, clazz) : (T) element);
            }
            list = beans;
            // With clazz cleared, later calls return the converted beans without parsing again.
            clazz = null;
        }
        return list;
    }

    /**
     * The number of elements on this page.
     */
    public int getSize() {
        return list == null ? 0 : list.size();
    }

    public int getNumber() {
        return number;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }
}
