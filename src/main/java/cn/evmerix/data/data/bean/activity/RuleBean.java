/*
 * Carries an activity rule's content read-only; nothing here parses or checks the HTML.
 */
package cn.evmerix.data.data.bean.activity;

/**
 * The rule of an activity, as HTML.
 */
public class RuleBean {

    private String content;

    public String getContent() {
        return content;
    }
}
