/*
 * Collects the Retrofit calls that subclasses start in one list, then cancels and forgets them all
 * in onDestroy.
 */
package cn.evmerix.data.data.repository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Base of every repository: keeps the calls it starts, so that onDestroy cancels those still
 * running when their screen goes away.
 */
public class ApiService {

    /**
     * Holds every call added, finished or not, until onDestroy empties it.
     */
    private final List<Call> calls = new ArrayList<>();

    /**
     * Only tracks the call; the caller enqueues it.
     */
    protected void addApiCall(Call call) {
        calls.add(call);
    }

    public void onDestroy() {
        for (Call call : calls) {
            call.cancel();
        }
        // Emptying the list lets the same instance track new calls afterwards without cancelling
        // the old ones again.
        calls.clear();
    }
}
