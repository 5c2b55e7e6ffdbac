/*
 * Builds a small JSON description of the device from the model name, a fixed OS label and the OS
 * release string.
 */
package com.youku.uplayer;

import android.os.Build;

final class DeviceInfo
{
  final ChinaDrm drm;
  private String deviceModel = "";
  private String os = "";
  private String osVersion = "";

  DeviceInfo(ChinaDrm drm)
  {
    this.drm = drm;
    this.deviceModel = Build.MODEL;
    this.os = "Android Phone";
    this.osVersion = Build.VERSION.RELEASE;
  }

  public final String toJson()
  {
    // A device with model X1 on release 11 gives {"DMDeviceModel":"X1","DMOS":"Android
    // Phone","DMOSVersion":"11"}.
    return "{\"DMDeviceModel\":\"" + this.deviceModel + "\",\"DMOS\":\"" + this.os + "\",\"DMOSVersion\":\"" + this.osVersion + "\"}";
  }
}
