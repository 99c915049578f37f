// Stand-in for AMap's POI search (com.amap.api:search), whose answers come from AMap's servers. It searches a small
// data file instead (pois.tsv beside it: title, address, lat, lng, province, city, district, city code, area code):
// the places within the bound's radius of its centre whose title or address holds the keyword, in the query's
// city when the query is city-limited, nearest first, one page of the query's size; the page is reported on the
// main thread. The jar's other classes (PoiResult, PoiItem, LatLonPoint, ...) are used as they are: this class,
// with its nested types, comes before the jar's on the class path.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean cityLimit;

        /**
         * The type argument is ignored here, unlike AMap, which narrows the results to the given
         * POI types.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        /**
         * Here distanceSort is ignored and results are always sorted nearest first, whereas AMap
         * sorts by distance only when it is true.
         */
        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * Searches the data file on the calling thread and only posts the answer, whereas AMap's call
     * runs the search in the background.
     */
    public void searchPOIAsyn() {
        int code = AMapException.CODE_AMAP_SUCCESS;
        PoiResult result = null;
        try {
            List<PoiItem> found = search();
            int from = Math.min(found.size(), query.pageNum * query.pageSize);
            int to = Math.min(found.size(), from + query.pageSize);
            int pages = (found.size() + query.pageSize - 1) / query.pageSize;
            result = PoiResult.createPagedResult(query, bound, new ArrayList<String>(), null, query.pageSize, pages,
                    new ArrayList<>(found.subList(from, to)));
        } catch (IOException e) {
            code = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
        }
        final PoiResult answer = result;
        final int rCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(answer, rCode);
                }
            }
        });
    }

    private List<PoiItem> search() throws IOException {
        List<PoiItem> found = new ArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(
                PoiSearch.class.getResourceAsStream("pois.tsv"), StandardCharsets.UTF_8));
        try {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\t");
                if (f.length < 9) {
                    continue;
                }
                if (!f[0].contains(query.keyword) && !f[1].contains(query.keyword)) {
                    continue;
                }
                if (query.cityLimit && !f[5].startsWith(query.city)) {
                    continue;
                }
                LatLonPoint at = new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3]));
                PoiItem item = new PoiItem(f[0] + "@" + f[2] + "," + f[3], at, f[0], f[1]);
                item.setProvinceName(f[4]);
                item.setCityName(f[5]);
                item.setAdName(f[6]);
                item.setCityCode(f[7]);
                item.setAdCode(f[8]);
                if (bound != null) {
                    int distance = (int) Math.round(metres(bound.center, at));
                    if (distance > bound.radius) {
                        continue;
                    }
                    item.setDistance(distance);
                }
                found.add(item);
            }
        } finally {
            in.close();
        }
        Collections.sort(found, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return a.getDistance() - b.getDistance();
            }
        });
        return found;
    }

    private static double metres(LatLonPoint a, LatLonPoint b) {
        double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
        double dLa = la2 - la1, dLo = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
