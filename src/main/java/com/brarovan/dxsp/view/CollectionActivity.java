/*
 * Lists the saved videos stored as a JSON array under "film_collection", read once when the screen
 * opens. Entries are shown in reverse stored order, and a tap opens the video's detail page with
 * its id, classid, title and picture. A missing or unreadable array leaves the list empty.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.utils.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * My collection: the videos saved with the collect button of the detail pages ("film_collection"),
 * newest first. A tap opens the video's detail page.
 */
public class CollectionActivity extends Activity {
    /**
     * Filled in the same order as the title rows, so a tapped position is also the index of its
     * video.
     */
    private final List<JSONObject> collection = new ArrayList<JSONObject>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.collection_list);
        // The empty view shows when no entries could be read.
        listView.setEmptyView(findViewById(R.id.collection_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject video = collection.get(position);
                // ismember "1" opens the short-video detail page; any other value opens the film
                // page.
                Intent intent = new Intent(CollectionActivity.this, "1".equals(video.optString("ismember"))
                        ? ShortVideoPlayDetailsActivity.class : FilmPlayDetailsActivity.class);
                intent.putExtra("id", video.optString("id"));
                intent.putExtra("classid", video.optString("classid"));
                intent.putExtra("title", video.optString("title"));
                intent.putExtra("titlepic", video.optString("titlepic"));
                startActivity(intent);
            }
        });
        List<String> titles = new ArrayList<String>();
        try {
            // Any read or parse error is caught and logged. Entries added before the error stay,
            // and the two lists stay aligned.
            JSONArray array = new JSONArray(new PrefsHelper(this).getString3("film_collection"));
            // Reads from the last index down. With 3 stored entries, index 2 becomes row 0 and
            // index 0 becomes row 2.
            for (int i = array.length() - 1; i >= 0; i--) {
                collection.add(array.getJSONObject(i));
                titles.add(array.getJSONObject(i).optString("title"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }
}
