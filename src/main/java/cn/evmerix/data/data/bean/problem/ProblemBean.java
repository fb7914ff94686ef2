/*
 * Public fields for one question and its answer, read directly; no logic.
 */
package cn.evmerix.data.data.bean.problem;

/**
 * A common problem and its answer.
 */
public class ProblemBean {

    public int id;
    public String problem;
    public String answer;
}
