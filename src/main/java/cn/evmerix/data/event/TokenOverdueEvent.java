package cn.evmerix.data.event;

/**
 * The session's token has run out.
 */
public class TokenOverdueEvent {
}
