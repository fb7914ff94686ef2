package cn.evmerix.data.http;

/**
 * Contract for a server reply envelope: a numeric code, an info message, setters for both, and a
 * success test.
 */
public interface ApiResponse {

    int getCode();

    String getInfo();

    void setCode(int code);

    void setInfo(String info);

    boolean isSuccess();
}
