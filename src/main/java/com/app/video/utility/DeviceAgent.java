/*
 * Plain data holder that Gson turns into a JSON device descriptor, with each public field written
 * under the snake_case key in its SerializedName annotation; Utils.getDVInfo fills it.
 */
package com.app.video.utility;

import com.google.gson.annotations.SerializedName;

public class DeviceAgent {

    @SerializedName("client_id")
    public String clientId;

    @SerializedName("device_name")
    public String deviceName;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("os_name")
    public String osName;

    @SerializedName("os_version")
    public String osVersion;

    @SerializedName("app_name")
    public String appName;

    @SerializedName("app_version")
    public String appVersion;

}
