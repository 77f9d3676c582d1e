/*
 * Shows one news item as styled HTML in a WebView. The item is loaded from the database by the
 * primary key given to newInstance, and a close button acts like Back. The WebView stays hidden
 * unless a matching news row is found.
 */
package com.eltanix.adrtool2017;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.eltanix.adrtool2017.database.DatabaseHelper;
import com.eltanix.adrtool2017.models.News;

public class ShowNewsFragment extends Fragment {
    private static final String NEWS_ID = "news_id";

    /**
     * Creating the fragment through this factory stores the key in the arguments bundle, which the
     * system keeps when it recreates the fragment.
     */
    public static ShowNewsFragment newInstance(long newsPK) {
        ShowNewsFragment f = new ShowNewsFragment();

        Bundle args = new Bundle();
        args.putLong(NEWS_ID, newsPK);
        f.setArguments(args);
        return f;
    }

    /**
     * Page template whose {body} placeholder getHtmlBody fills; its date, title and hr rules style
     * the markup built in onCreateView.
     */
    private static final String htmlBody =
            "<html><head><style type=\"text/css\">" +
            "body{margin:1em;color:black;background-color:white;} " +
            "div{margin-bottom:1.5em} div.date{color:grey;font-size:0.8em;} div.title{font-size:1.2em;text-align:center}" +
            "hr{border: 0; height: 1px; background-image: linear-gradient(to right, rgba(204, 204, 204, 0), rgba(204, 204, 204, 0.75), rgba(204, 204, 204, 0))}" +
            "</style></head><body>{body}</body></html>";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_single_news, container, false);

        WebView webView = rootView.findViewById(R.id.newsWebView);
        webView.setVisibility(View.GONE);

        // -1 is the key queried when the fragment has no arguments.
        long id = -1;
        if (getArguments() != null) {
            id = getArguments().getLong(NEWS_ID);
        }

        News news = null;
        // The query uses the host activity as its context, so it runs only while attached;
        // otherwise news stays null and the WebView stays hidden.
        if (isAdded()) {
            news = DatabaseHelper.queryNews(this.getActivity(), id);
        }

        if (news != null) {
            // Date, title and text are joined into the markup as they are, so any HTML in the
            // stored text is rendered rather than shown as text.
            String textContent = "<div class='date'>" + news.getStartDate() + "</div>" +
                    "<div class='title'>" + news.getTitle() + "</div>" +
                    "<hr><p>" + news.getText() + "</p>";

            // A null base URL and null history URL load the page as in-memory data.
            webView.loadDataWithBaseURL(null, getHtmlBody(textContent), "text/html", "UTF-8", null);

            webView.setVisibility(View.VISIBLE);
        }

        ImageView btnClose = rootView.findViewById(R.id.ibCloseNews);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShowNewsFragment.this.getActivity() != null) {
                    ShowNewsFragment.this.getActivity().onBackPressed();
                }
            }
        });

        return rootView;
    }

    /**
     * Replaces every {body} occurrence in the template with the given markup.
     */
    public static String getHtmlBody(String content) {
        return htmlBody.replace("{body}", content);
    }

}
