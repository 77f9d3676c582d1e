/*
 * Shows a list of news items read from the database, each row giving a title and a start date,
 * over a background image decoded to the screen's size. onCreateView builds the layout and
 * background, and onStart then calls updateDisplay, which rebuilds the list adapter from the
 * database each time the fragment starts. Each row keeps its news id in its data map, and a tap on
 * a row reads that id and swaps the container's content for a ShowNewsFragment for that item, with
 * a back-stack entry.
 */
package com.eltanix.adrtool2017;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.eltanix.adrtool2017.commons.Utils;
import com.eltanix.adrtool2017.database.DatabaseHelper;
import com.eltanix.adrtool2017.models.News;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentNews extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "FragmentNews";

    public FragmentNews() {
        // Required empty public constructor
    }

    public static FragmentNews newInstance() {
        return new FragmentNews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_news, container, false);

        // Background
        if (getActivity() != null) {
            // The display's size in pixels is passed as the target width and height for decoding
            // the background, so the image is requested at screen size.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            ImageView imageView = v.findViewById(R.id.imageViewNews);
            imageView.setImageBitmap(Utils.decodeSampledBitmapFromResource(getResources(), R.drawable.news_background, size.x, size.y));
        }
        v.setBackgroundColor(getResources().getColor(R.color.white));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because this runs after onCreateView, getView() is normally set here, and the list is
        // reloaded whenever the fragment starts again, such as on return from the back stack.
        updateDisplay();
    }

    private void updateDisplay() {
        try {
            // table news read
            List<News> newsList = DatabaseHelper.queryNewsList(getActivity());
            // Each map is one list row: SimpleAdapter binds "title" to text1 and "date" to text2,
            // while "id" is not shown but kept for onItemClick.
            List<Map<String, String>> data = new ArrayList<>();

            for (News n : newsList) {
                Map<String, String> map = new HashMap<>(2);
                map.put("id", n.getId().toString());
                map.put("title", n.getTitle());
                map.put("date", n.getStartDate());
                data.add(map);
            }

            SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, android.R.layout.simple_list_item_2,
                    new String[]{"title", "date"},
                    new int[]{android.R.id.text1, android.R.id.text2}) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // The default binding fills both texts first; the colors are then set on every
                    // call because a recycled convertView may come back with any state.
                    View view = super.getView(position, convertView, parent);
                    TextView text1 = view.findViewById(android.R.id.text1);
                    TextView text2 = view.findViewById(android.R.id.text2);

                    text1.setTextColor(getResources().getColor(android.R.color.black));
                    text2.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    return view;
                }
            };

            // If the view is already gone, the adapter just built is discarded and the list is not
            // touched.
            if (getView() != null) {
                ListView lvNews = getView().findViewById(R.id.listViewNews);
                lvNews.setAdapter(adapter);
                lvNews.setOnItemClickListener(this);
                lvNews.setSelection(0);
            }

        } catch (Exception e) {
            // Any failure, such as a failed query or a null id, is only logged, so the list keeps
            // whatever adapter it had before.
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // get the selected news item
        if (parent.getItemAtPosition(position) instanceof Map) {
            // Items are the maps built in updateDisplay, so "id" always holds a Long in decimal
            // text.
            @SuppressWarnings("unchecked")
            Map<String, String> data = (Map<String, String>) parent.getItemAtPosition(position);

            // Because of addToBackStack, pressing back returns to this list, whose onStart then
            // reloads the news.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ShowNewsFragment.newInstance(Long.parseLong(data.get("id"))))
                    .addToBackStack(null)
                    .commit();
        }
    }
}
