/*
 * Pages through messages, one full-screen page each, showing the subject, formatted time and an
 * HTML body in a WebView. instantiateItem inflates a page, attaches it and returns its root view
 * as the page key. isViewFromObject and destroyItem cast that key to ScrollView, so the layout's
 * root must be a ScrollView.
 */
package com.renbevia.slotes.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.Message;
import com.renbevia.slotes.R;

import java.nio.charset.Charset;
import java.util.List;

public class FullScreenMessageAdapter extends PagerAdapter{
    private List<Message> messagesList;
    private Activity activity;
    private LayoutInflater inflater;

    // references to message views
    private TextView msgDisplayDate;
    private WebView msgDisplayBody;

    public FullScreenMessageAdapter(Activity activity, List<Message> messagesList){
        this.activity = activity;
        this.messagesList = messagesList;
    }

    @Override
    public int getCount() {
        return messagesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ScrollView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added to the container explicitly below,
        // before the page is returned to the pager.
        View viewLayout = inflater.inflate(R.layout.fullscreen_message_view,
                container, false);

        TextView msgDisplaySubject = (TextView) viewLayout.findViewById(R.id.msg_subject);
        // These fields are overwritten on each instantiateItem, so they point at the most recently
        // built page, which need not be the one on screen.
        msgDisplayDate = (TextView) viewLayout.findViewById(R.id.msg_date);
        msgDisplayBody = (WebView) viewLayout.findViewById(R.id.msg_body);
        msgDisplayBody.setBackgroundColor(Color.TRANSPARENT);

        msgDisplaySubject.setText(messagesList.get(position).getSubject());
        msgDisplayDate.setText(messagesList.get(position).getFormattedTime());

        WebSettings webSettings = msgDisplayBody.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The message body is inserted as raw HTML inside this wrapper, whose style sets the
        // default text colour for the page.
        String content = "<html><head><style type=\"text/css\">body{color: #c2c5cd;}</style></head><body>";

        String data = messagesList.get(position).getBody();
        content += data;
        content += "</body></html>";
        // Encoded, since unencoded data would end at the colour's '#', read as a fragment.
        msgDisplayBody.loadData(Base64.encodeToString(content.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP),
                "text/html; charset=utf-8", "base64");

        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ScrollView) object);
    }
}
