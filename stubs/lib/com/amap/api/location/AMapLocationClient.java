// Stand-in for AMap's location client (com.amap.api:location). A fix comes from the device's radios and AMap's
// servers, which can't be had here: the position is the setting youyou.location ("lat,lng"), reported once to the
// listener on the main thread when location starts (the position does not move, so no fix follows); without a
// readable setting a failed fix is reported. The served jar's other classes (AMapLocation, the option, the
// listener) are used as they are: this class comes before the jar's on the class path.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final AMapLocation location = new AMapLocation("lbs");
        try {
            String[] at = System.getProperty("youyou.location", "").split(",");
            location.setLatitude(Double.parseDouble(at[0].trim()));
            location.setLongitude(Double.parseDouble(at[1].trim()));
            location.setTime(System.currentTimeMillis());
        } catch (RuntimeException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("no position: set youyou.location to \"lat,lng\"");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
