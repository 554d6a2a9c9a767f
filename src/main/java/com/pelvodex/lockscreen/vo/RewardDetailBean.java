/*
 * Bean with a single private name field and no accessors.
 */
package com.pelvodex.lockscreen.vo;

public class RewardDetailBean {
  private String name;
}
