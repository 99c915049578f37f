/*
 * Each public method builds an OkHttp request body and hands it to send. send shows the optional
 * loading dialog, adds the token header and enqueues the call. OkHttp answers on its own thread,
 * where send parses the envelope. deliver then moves the outcome to the main thread, where the
 * dialog is dismissed before the listener runs.
 */
package com.zy.youyou.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.mymvp.okrx.JsonConvert;
import com.lzy.okgo.OkGo;
import com.zy.youyou.base.Storage;
import com.zy.youyou.custview.Loading_view;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts forms to the backend through OkGo's OkHttpClient, with the stored login token in the "token"
 * header. The answer is {"code","msg","data"}: code 1000 (JsonConvert.RIGHT_CODE) calls onSuccess with
 * data as text (JSON for objects and arrays, plain for scalars, null when absent), any other code or a
 * network error calls onFailure with the message. onFinsh follows either, all on the main thread.
 * A non-empty loading text shows a loading dialog over the calling screen until the answer arrives.
 */
public class ApiClient {
    /**
     * Bound to the main looper, so everything deliver posts runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void requestNetPost(Context ctx, String url, String loadingMsg, Map<String, ?> params, ResultListener l) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Null values are left out and the others go in as String.valueOf: 5 becomes "5"
                // and true becomes "true". A null map sends an empty form.
                if (e.getValue() != null) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        send(ctx, url, loadingMsg, form.build(), l);
    }

    public static void requestNetHandle(Context ctx, String s, String url, String loadingMsg, Map<String, ?> params, ResultListener l) {
        requestNetPost(ctx, url, loadingMsg, params, l);
    }

    public static void requestNetHandleFile(Context ctx, String url, String loadingMsg, File file, ResultListener l) {
        requestNetHandleFile(ctx, url, loadingMsg, file, null, l);
    }

    /**
     * Multipart upload of one file (field "file") with the given form fields.
     */
    public static void requestNetHandleFile(Context ctx, String url, String loadingMsg, File file, Map<String, ?> params, ResultListener l) {
        // A single file goes through the list upload as a one-element list.
        requestNetHandleFiles(ctx, url, loadingMsg, params, Collections.singletonList(file), l);
    }

    /**
     * Multipart upload of the files (each in a field "file") with the given form fields.
     */
    public static void requestNetHandleFiles(Context ctx, String url, String loadingMsg, Map<String, ?> params, List<File> files, ResultListener l) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() != null) {
                    body.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        for (File file : files) {
            // Every file uses the same field name "file", with its own file name and a generic
            // binary type.
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        send(ctx, url, loadingMsg, body.build(), l);
    }

    private static void send(Context ctx, String url, String loadingMsg, RequestBody body, final ResultListener l) {
        // There is no dialog without text, or when the context is not an Activity or is finishing.
        // An Application context, for example, gets none, and deliver then skips the dismiss.
        final Loading_view loading = !TextUtils.isEmpty(loadingMsg) && ctx instanceof Activity
                && !((Activity) ctx).isFinishing() ? new Loading_view(ctx) : null;
        if (loading != null) {
            loading.setCanceledOnTouchOutside(false);
            loading.setMessage(loadingMsg);
            loading.show();
        }
        // OkHttp's header() rejects a null value, so Storage.getToken() must return a string here.
        Request request = new Request.Builder().url(url).header("token", Storage.getToken()).post(body).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(loading, l, false, null, "网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body is read as empty text, which parses to no object and takes the
                // server-error path.
                String text = response.body() == null ? "" : response.body().string();
                JSONObject json;
                try {
                    json = JSON.parseObject(text);
                } catch (Exception e) {
                    json = null;
                }
                if (json == null) {
                    // Anything that is not a JSON object, such as an HTML error page with HTTP
                    // 502, reports "服务器异常(502)".
                    deliver(loading, l, false, null, "服务器异常(" + response.code() + ")");
                    return;
                }
                Object data = json.get("data");
                // data {"id":1} arrives as the text {"id":1}, 3 arrives as "3", and a missing data
                // as null.
                String result = data == null ? null
                        : data instanceof JSON ? ((JSON) data).toJSONString() : String.valueOf(data);
                // getIntValue gives 0 for a missing code, so an envelope without one counts as a
                // failure; msg is passed either way.
                deliver(loading, l, json.getIntValue("code") == JsonConvert.Companion.getRIGHT_CODE(), result, json.getString("msg"));
            }
        });
    }

    private static void deliver(final Loading_view loading, final ResultListener l, final boolean ok, final String result, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // isShowing guards against dismissing a dialog the user or the screen has already
                // closed.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                if (ok) {
                    l.onSuccess(result, msg);
                } else {
                    l.onFailure(msg);
                }
                // onFinsh runs after either branch, so cleanup that must always happen belongs
                // there; l must not be null.
                l.onFinsh();
            }
        });
    }
}
