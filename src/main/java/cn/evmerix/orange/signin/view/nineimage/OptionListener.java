/*
 * Implemented by the grid's owner; NineImageAdapter calls it only when one is set.
 */
package cn.evmerix.orange.signin.view.nineimage;

/**
 * What NineImageView's grid reports in select mode: a tap on the add cell, a tap on an image's
 * delete mark.
 */
public interface OptionListener {
    void onAdd();

    void onDelete(int position);
}
