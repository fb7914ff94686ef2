/*
 * Integer result codes for the http layer; SUCCESS is zero and UNAUTHORIZED equals HTTP status
 * 401.
 */
package cn.evmerix.data.http;

public class ApiCode {
    public final static int ERROR_SERVER = -10090;
    public final static int ERROR_LOGIN = -10080;
    public final static int SUCCESS = 0;
    public final static int UNAUTHORIZED = 401;
}
