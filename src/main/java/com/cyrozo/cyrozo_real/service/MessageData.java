/*
 * Carries the identifiers of one message as a mutable bean whose getters and setters read and
 * write each field directly, with no checks or conversion.
 */
package com.cyrozo.cyrozo_real.service;

public class MessageData {

  private String channelNo;
  /**
   * Stays 0 until setCommandId is called, while every String field stays null until its setter
   * runs.
   */
  private int commandId;
  private String devicesInfo;
  private String gameId;
  private String serviceId;
  private String superUserId;
  private String uid;


  public String getChannelNo() {
    return channelNo;
  }

  public int getCommandId() {
    return commandId;
  }

  public String getDevicesInfo() {
    return devicesInfo;
  }

  public String getGameId() {
    return gameId;
  }

  public String getServiceId() {
    return serviceId;
  }

  public String getSuperUserId() {
    return superUserId;
  }

  public String getUid() {
    return uid;
  }

  public void setChannelNo(String channelNo) {
    this.channelNo = channelNo;
  }

  public void setCommandId(int commandId) {
    this.commandId = commandId;
  }

  public void setDevicesInfo(String devicesInfo) {
    this.devicesInfo = devicesInfo;
  }

  public void setGameId(String gameId) {
    this.gameId = gameId;
  }

  public void setServiceId(String serviceId) {
    this.serviceId = serviceId;
  }

  public void setSuperUserId(String superUserId) {
    this.superUserId = superUserId;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }
}
