/*
 * Stand-in for the YuMe SDK's app interface (not served): what the SDK asks of the app and where
 * it sends its events.
 */
package com.yume.android.sdk;

import android.content.Context;

public interface YuMeAppInterface {
    void YuMeApp_EventListener(YuMeAdBlockType adBlockType, YuMeAdEvent adEvent, YuMeAdStatus adStatus);

    Context YuMeApp_GetApplicationContext();

    Context YuMeApp_GetActivityContext();

    YuMeAdViewInfo YuMeApp_GetAdViewInfo();

    String YuMeApp_GetUpdatedQSParams();
}
