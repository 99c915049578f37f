// Stand-in for AMap's location client (com.amap.api:location). A fix comes from the device's radios and AMap's
// servers, which can't be had here: the position is the setting youyou.location ("lat,lng"), reported to the
// listener on the main thread when location starts and then, as AMap does, once every interval of the option
// (2000 ms by default) unless the option asks for one fix, until location stops or the client is destroyed;
// without a readable setting a failed fix is reported. The served jar's other classes (AMapLocation, the option,
// the listener) are used as they are: this class comes before the jar's on the class path.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        try {
            String[] at = System.getProperty("youyou.location", "").split(",");
            location.setLatitude(Double.parseDouble(at[0].trim()));
            location.setLongitude(Double.parseDouble(at[1].trim()));
            location.setTime(System.currentTimeMillis());
        } catch (RuntimeException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("no position: set youyou.location to \"lat,lng\"");
        }
        return location;
    }
}
