// Stand-in for the Tencent IM SDK's TIMOfflinePushNotification: posts a real Android notification for a message.
package com.tencent.imsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class TIMOfflinePushNotification {
    private static final String CHANNEL = "tim_standin";
    private static int lastId;
    private final String title;
    private final String content;

    /** Title: the sender's nickname (else id); content: the message in brief. */
    public TIMOfflinePushNotification(Context context, TIMMessage msg) {
        TIMUserProfile p = TIMFriendshipManager.getInstance().queryUserProfile(msg.getSender());
        title = p == null || p.nickName.isEmpty() ? msg.getSender() : p.nickName;
        TIMElem e = msg.getElement(0);
        if (e instanceof TIMTextElem) {
            content = ((TIMTextElem) e).getText();
        } else if (e instanceof TIMLocationElem) {
            content = "[位置]";
        } else if (e instanceof TIMCustomElem) {
            content = "[自定义消息]";
        } else {
            content = "[系统消息]";
        }
    }

    public void doNotify(Context context, int iconID) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        b.setSmallIcon(iconID).setContentTitle(title).setContentText(content).setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        nm.notify(++lastId, b.build());
    }
}
