/*
 * Shows one tab of search results backed by ResultAdapter and its static modelArrayList. On
 * creation it takes the intent's "name" extra, starts SiteSearch.SearchUrl1 with it, and attaches
 * the adapter at once. The static resultActivity field gives other code a handle to the latest
 * instance. Through that handle, setUpAdapter reports each row appended to the shared list and
 * noData shows the empty-state text. Both callbacks post to the UI thread, and count separates the
 * first setUpAdapter run from later ones.
 */
package com.movie.skd.ResultFragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.movie.skd.TorrentClass.Query;
import com.movie.skd.TorrentClass.SiteSearch;
import com.movie.skd.TorrentClass.Torrent;
import com.movie.skd.downloader.R;

import java.util.ArrayList;
import java.util.Objects;

public class Frag2 extends Fragment {

    TextView tvNoData;
    RecyclerView rcResult;
    ArrayList<Torrent>torrents;

    /**
     * Starts at 0; the first setUpAdapter run sets it to 1, and nothing here sets it back.
     */
    private int count = 0;
    private String title;
    private ProgressDialog dialog;

    ResultAdapter adapter;
    /**
     * Static, so it refers only to the most recently created fragment; an older instance stops
     * receiving calls made through it.
     */
    public static Frag2 resultActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout._skd_fragment_search_results, container, false);
        tvNoData = view.findViewById(R.id.tvNoData);
        rcResult = view.findViewById(R.id.rcResult);
        resultActivity = this;

        dialog= new ProgressDialog(getActivity());
        dialog.setTitle("Wait");
        dialog.setMessage("Please Wait");
        // The search term is the text MainActivity.search put under "name".
        title = getActivity().getIntent().getStringExtra("name");
        SiteSearch.SearchUrl1(new Query(title));

        // On the UI thread runOnUiThread runs immediately, so this first call builds the list
        // before onCreateView returns.
        setUpAdapter();
        return view;

    }

    /**
     * The first call attaches the adapter; each later call reports one appended row at index
     * size() - 1.
     */
    public void setUpAdapter()
    {
        // Callbacks may arrive off the UI thread. Once the fragment has been detached they do
        // nothing.
        if (getActivity()==null) return;
        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (count==0)
                {
                    dialog.dismiss();
                    adapter = new ResultAdapter(getActivity());
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
                    rcResult.setLayoutManager(manager);
                    rcResult.setAdapter(adapter);

                    count=1;
                }
                else
                {
                    // For example, once a fourth torrent is appended, the shared list has size 4
                    // and row 3 is announced.
                    adapter.notifyItemInserted(adapter.modelArrayList.size() - 1);

                }

            }
        });

    }


    /**
     * Dismisses the dialog and shows tvNoData, leaving any rows already shown in place.
     */
    public void noData()
    {
        if (getActivity()==null) return;
        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                tvNoData.setVisibility(View.VISIBLE);
            }
        });

    }


}
