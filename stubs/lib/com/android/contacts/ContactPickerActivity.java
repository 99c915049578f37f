// Stand-in for the device's contacts app, as the phone-number picker (ACTION_PICK of
// vnd.android.cursor.dir/phone_v2). The address book is replaced by one contact: the intent's "contact"
// extra, else the setting youyou.contact, as "name,number" (e.g. "张三,138-0000-1234"). The pick answers
// a content URI of ContactsProvider that reads as that contact; with no contact the pick is cancelled.
package com.android.contacts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class ContactPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String contact = getIntent().getStringExtra("contact");
        if (contact == null) {
            contact = System.getProperty("youyou.contact");
        }
        if (contact == null || !contact.contains(",")) {
            setResult(RESULT_CANCELED);
        } else {
            String[] parts = contact.split(",", 2);
            setResult(RESULT_OK, new Intent().setData(new Uri.Builder().scheme("content")
                    .authority(ContactsProvider.AUTHORITY).appendPath(parts[0]).appendPath(parts[1]).build()));
        }
        finish();
    }
}
