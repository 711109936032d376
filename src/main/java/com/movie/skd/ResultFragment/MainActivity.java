/*
 * Runs the search screen. As the user types, short prefixes are sent to Google's suggestion
 * endpoint, and the returned strings fill the dropdown of the text field. Each reply builds a
 * fresh ArrayAdapter over the names list, and one Volley queue, created lazily and stopped in
 * onDestroy, carries every request. The search button hands the typed text to
 * SearchResultMainActivity under the "name" extra, which the result fragments read back.
 */
package com.movie.skd.ResultFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdView;
import com.movie.skd.downloader.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity {

    private Button button;

    private String url;
    private AutoCompleteTextView storeTV;
    private ArrayList<String> names;

    private ArrayAdapter<String> adapter;

    private AutoCompleteTextView auto_tv;

    private AdView adView, adView1;

    private TextView tvError;

    private RequestQueue requestQueue;

    /**
     * Static handle to the latest created instance of this screen.
     */
    public static MainActivity secondMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._skd_fragment_search);

        button = findViewById(com.facebook.ads.R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    search();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        secondMain = this;

        auto_tv = findViewById(R.id.etSearch);
        // AutoCompleteTextView treats a threshold below 1 as 1, so the dropdown can open from the
        // first typed character.
        auto_tv.setThreshold(0);
        names = new ArrayList<>();

        auto_tv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only text of at most 3 characters asks for suggestions. For example, "mat" sends
                // a request and "matr" does not, so the dropdown keeps the suggestions for "mat".
                if (s.toString().length()>3)
                {

                }
                else
                {
                    // A fresh list is started before each request; the reply handler appends to
                    // whichever list names holds when the reply arrives.
                    names = new ArrayList<>();
                    updateList(s.toString());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


    }


    /**
     * URL-encodes the text, so "star wars" becomes "star+wars", and queues a GET to the suggestion
     * endpoint. A successful reply rebuilds the dropdown adapter; a failed one changes nothing.
     */
    public void updateList(final String text) {

        String editQuery = "";

        try {
            editQuery = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        url="http://suggestqueries.google.com/complete/search?client=firefox&q="+editQuery;

        JsonArrayRequest req = new JsonArrayRequest(Request.Method.GET,url, null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(final JSONArray response) {


                        // Process the JSON
                        try {
                            // Loop through the suggestion strings
                            final JSONArray jArr = response.getJSONArray(1);

                            // Element 1 of the reply must be the array of suggestion strings. Any
                            // other shape throws inside this try, and the exception is dropped,
                            // leaving the dropdown as it was.
                            for(int i=0;i<jArr.length();i++){
                                names.add(jArr.getString(i));
                            }

                            // getView forces black text on every suggestion row.
                            adapter = new ArrayAdapter<String>(MainActivity.this.getApplicationContext(),
                                    android.R.layout.simple_list_item_1, names){
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent)
                                {
                                    View view = super.getView(position, convertView, parent);
                                    TextView tv = view.findViewById(android.R.id.text1);
                                    tv.setTextColor(Color.BLACK);
                                    return view;
                                }

                            };
                            auto_tv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }catch (Exception e){
                        }
                    }
                },
                new Response.ErrorListener() {

                    // Request errors are ignored; the dropdown keeps its previous suggestions.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        // One request queue, made at the first lookup, serves every keystroke.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the queue's dispatcher threads with the screen.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * An empty field gets an error message and nothing starts. Text made only of spaces is not
     * empty, so it is passed on as typed.
     */
    public void search() throws IOException {
        String name = auto_tv.getText().toString();

        if (TextUtils.isEmpty(name)) {
            auto_tv.setError("Please Enter Keyword");
            return;
        }

        Intent intent = new Intent(MainActivity.this, SearchResultMainActivity.class);
        intent.putExtra("name",name);
        startActivity(intent);

    }

    /**
     * Opens the results screen without a "name" extra.
     */
    private void startSearchresultActivity() {
        startActivity(new Intent(this, SearchResultMainActivity.class));
    }

}
