/*
 * Carries one public mutable flag, hide, set by its only constructor.
 */
package com.zaltenor.entity;

public class HideNaviEvent {
  public boolean hide;
  public HideNaviEvent(boolean hide) {
    this.hide = hide;
  }

}
