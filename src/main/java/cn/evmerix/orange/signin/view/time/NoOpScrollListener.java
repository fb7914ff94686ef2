package cn.evmerix.orange.signin.view.time;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0\u0019\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002*\u0001\0\b\n\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u0016J\u0010\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u0016\u00a8\u0006\u0007", d2 = {"cn/evmerix/orange/signin/view/time/TimePicker$initView$2", "Lcn/evmerix/orange/signin/view/time/EasyPickerView$OnScrollChangedListener;", "onScrollChanged", "", "curIndex", "", "onScrollFinished", "app_release"}, k = 1)
public final class NoOpScrollListener implements EasyPickerView.OnScrollChangedListener {
  NoOpScrollListener() {}
  
  @Override
  public void onScrollFinished(int index) {}
  
  @Override
  public void onScrollChanged(int curIndex) {}
}
