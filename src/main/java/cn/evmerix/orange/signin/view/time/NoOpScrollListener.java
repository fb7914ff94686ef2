/*
 * Scroll listener with empty callbacks, set on the minute wheel so that scrolling it triggers
 * nothing.
 */
package cn.evmerix.orange.signin.view.time;


public final class NoOpScrollListener implements EasyPickerView.OnScrollChangedListener {
  NoOpScrollListener() {}
  
  @Override
  public void onScrollFinished(int index) {}
  
  @Override
  public void onScrollChanged(int curIndex) {}
}
