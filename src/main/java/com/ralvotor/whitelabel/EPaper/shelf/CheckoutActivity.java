/*
 * Lists the cart for the session key from SessionStore in a plain ListView. There is one line per
 * item in "data.items", then a last line that is either the total or the server's error message.
 * Lines are plain strings shown in Android's simple_list_item_1 layout.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.rwconnectlib.session.SessionStore;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The signed-in reader's cart, as Add to cart filled it: each issue or plan with its price, then the total.
 */
public class CheckoutActivity extends AppCompatActivity {
    /**
     * The session key is appended directly: key "abc" gives a url ending in "session_key/abc".
     */
    public static final String cartItemsUrl = AppConfig.apiUrl + "v1/cart/getitems/session_key/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Checkout");
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        setContentView(list);
        RequestManager.getInstance(this).addRequest(cartItemsUrl + SessionStore.getSessionKey(this), response -> {
            ArrayList<String> lines = new ArrayList<>();
            JSONObject data = response.optJSONObject("data");
            JSONArray items = data == null ? null : data.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // Title "Daily", plan "single" and price "10" give the line "Daily, single: INR
                // 10".
                lines.add(item.optString("title_name") + ", " + item.optString("plan") + ": INR " + item.optString("price"));
            }
            // Without "data", the last line is the message of "error", or an empty line when there
            // is no error object either. With "data", it is "Total: INR " plus data.total.
            lines.add(data == null ? response.optJSONObject("error") == null ? "" : response.optJSONObject("error").optString("message") : "Total: INR " + data.optString("total"));
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        }, error -> Helper.showToast(this, getString(R.string.no_internet)), false);
    }
}
