/*
 * Eight fixed constants naming protocol kinds, with no fields or methods.
 */
package cn.evmerix.data.data.repository.protocol;

/**
 * 功能描述：协议类型
 */
public enum ProtocolType {
	help, about_us, register_proto, user_earn_money, host_earn_money, service_proto, pay_proto, challenge_rule
}
