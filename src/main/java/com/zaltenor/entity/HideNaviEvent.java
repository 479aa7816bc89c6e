package com.zaltenor.entity;

public class HideNaviEvent {
  public boolean hide;
  public HideNaviEvent(boolean hid) {
    this.hide = hid;
  }

}
