/*
 * Defines one shared string constant and holds no state or logic.
 */
package cn.evmerix.data.http.constant;

public class AuthConstants {
    public static final String LOGIC_USER = "logic-user";
}
