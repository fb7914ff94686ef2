package cn.evmerix.orange.signin.event;

import b.y;

@y(RS = {1, 1, 11}, RT = {1, 0, 2}, RU = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003", RV = {"Lcn/evmerix/orange/signin/event/CountDownUpdateEvent;", "", "()V", "app_release"}, zI = 1)
public final class CountDownUpdateEvent {
}
