package cn.evmerix.data.data.bean;

/**
 * A reply that carries no data.
 */
public class EmptyBean {
}
