/*
 * Searches through Jpalime in one of two language variants and lists the results with a
 * ResultAdapterlime. fetch clears the list, shows a progress bar and starts the search for the
 * language the radio buttons select. It runs once on creation and again on each press of the fetch
 * button. The search results come back through setUpAdapter, someError or noData, reached via the
 * static resultActivity field. Each of these posts to the UI thread. count decides whether
 * setUpAdapter builds a new adapter or only announces an appended row, and the button resets it.
 */
package com.movie.skd.ResultFragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.movie.skd.TorrentClass.Jpalime;
import com.movie.skd.TorrentClass.Query;
import com.movie.skd.downloader.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class Fraglime extends Fragment {

    TextView tvNoData;
    RecyclerView rcResult;
    ResultAdapterlime adapter;
    public ProgressBar progress_bar;
    /**
     * Three slots, but only index 0 (view id eng) and index 1 (view id hindi) are filled and read.
     * Being static, they hold the buttons of the last created view.
     */
    public static RadioButton[] lan = new RadioButton[3];
    public static Fraglime resultActivity;
    /**
     * Reset to 0 by the fetch button, so the first row of the new search rebuilds the adapter
     * instead of announcing an insert into the old one.
     */
    public int count=0;

    private String title;
    private ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout._skd_fragment_search_results, container, false);
        tvNoData = view.findViewById(R.id.tvNoData);
        rcResult = view.findViewById(R.id.rcResult);
        resultActivity = this;

        dialog= new ProgressDialog(getActivity());
        dialog.setTitle("Wait");
        dialog.setMessage("Please Wait While Fetching Data");

        progress_bar = view.findViewById(R.id.progress_bar);
        lan[0] = view.findViewById(R.id.eng);
        lan[1] = view.findViewById(R.id.hindi);

        adapter = new ResultAdapterlime(getActivity());
        // fetch clears this list right away, so it has to exist before the first fetch below.
        adapter.modelArrayList = new ArrayList<>();
        title = getActivity().getIntent().getStringExtra("name");
        Log.e("Title123","Parsing Fragment "+title);
        Button btn = view.findViewById(R.id.fetchData);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without this reset a second search would only announce inserts into the adapter
                // built for the first one.
                count=0;
                try {
                    fetch();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // The first search runs with whichever radio button the layout leaves checked.
            fetch();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return view;

    }

    /**
     * Hides the empty-state text, shows the progress bar and empties the list, then searches with
     * spaces turned into hyphens. For example, "The Matrix" is searched as "The-Matrix", or as
     * "The-Matrix-hindi" when the second button is checked. If neither button is checked, no
     * search starts and the progress bar stays visible.
     */
    public void fetch() throws IOException {
        tvNoData.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);

        if (adapter!=null)
        {
            adapter.modelArrayList.clear();
            adapter.notifyDataSetChanged();
        }

            if (lan[0].isChecked()){
                adapter.modelArrayList.clear();
                adapter.notifyDataSetChanged();
                Jpalime.Search(new Query(title.replace(" ","-")));
            } else if (lan[1].isChecked()) {
                adapter.modelArrayList.clear();
                adapter.notifyDataSetChanged();
                Jpalime.Search(new Query((title+" hindi").replace(" ","-")));
            }

    }

    /**
     * The first call after a fetch hides the progress bar and attaches a new adapter; later calls
     * announce one appended row at index size() - 1. Once the fragment is detached it does
     * nothing.
     */
    public void setUpAdapter()
    {
        if (getActivity()==null) return;
        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (count==0)
                {
                    progress_bar.setVisibility(View.INVISIBLE);
                    adapter = new ResultAdapterlime(getActivity());
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
                    rcResult.setLayoutManager(manager);
                    rcResult.setAdapter(adapter);

                    count=1;
                }
                else
                {
                    adapter.notifyItemInserted(adapter.modelArrayList.size() - 1);

                }

            }
        });

    }

    /**
     * Sets the progress bar to GONE, then noData posts a second UI task that sets it to INVISIBLE
     * and shows tvNoData, so the bar ends INVISIBLE.
     */
    public void someError() {
        if (getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar.setVisibility(View.GONE);
                    noData();
                }
            });
        }
    }

    /**
     * Replaces the progress bar with the empty-state text; it does nothing once the fragment is
     * detached.
     */
    public void noData()
    {
        if (getActivity()!=null) {
            Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar.setVisibility(View.INVISIBLE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            });
        }
    }



}
