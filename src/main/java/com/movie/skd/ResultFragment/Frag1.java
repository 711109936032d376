/*
 * Shows one tab of search results. On creation it reads the searched title from the host
 * activity's intent, starts SiteSearch.SearchUrl2 with it, and attaches a ResultAdapterJpa to a
 * vertical list. The rows live in the adapter's static modelArrayList. Code that appends to that
 * list and then calls setUpAdapter, reaching this fragment through the static result field, makes
 * the list show the new row. noData shows the empty-state text instead. Both callbacks post their
 * work to the UI thread.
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

public class Frag1 extends Fragment {

    TextView tvNoData;
    RecyclerView rcResult;
    ArrayList<Torrent>torrents;

    /**
     * 0 until the first setUpAdapter run attaches the adapter, then 1 for the rest of this
     * instance's life; nothing here sets it back to 0.
     */
    private int count = 0;
    private String title;
    private ProgressDialog dialog;

    /**
     * Points at the most recently created instance, so code with no reference to the fragment can
     * call setUpAdapter or noData; each new instance replaces it.
     */
    public static Frag1 result;

    ResultAdapterJpa adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout._skd_fragment_search_results, container, false);
        tvNoData = view.findViewById(R.id.tvNoData);
        rcResult = view.findViewById(R.id.rcResult);
        result = this;

        dialog= new ProgressDialog(getActivity());
        dialog.setTitle("Wait");
        dialog.setMessage("Please Wait");
        // Uses the "name" extra, the same key MainActivity.search fills with the typed text.
        title = getActivity().getIntent().getStringExtra("name");
        SiteSearch.SearchUrl2(new Query(title));

        // onCreateView runs on the UI thread, where runOnUiThread runs its task at once, so this
        // call attaches the adapter with count still 0 before the view is returned.
        setUpAdapter();
        return view;

    }

    public void setUpAdapter()
    {
        // Posts to the UI thread because callers may run on a worker thread. It does nothing once
        // the fragment is no longer attached.
        if (getActivity()==null) return;
        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (count==0)
                {
                    // The dialog is shown and dismissed within this one block, so it is never left
                    // open after the adapter is attached.
                    dialog.show();
                    adapter = new ResultAdapterJpa(getActivity());
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
                    rcResult.setLayoutManager(manager);
                    rcResult.setAdapter(adapter);

                    count=1;
                    dialog.dismiss();
                }
                else
                {
                    // The new row is the last element, at size() - 1.
                    adapter.notifyItemInserted(adapter.modelArrayList.size() - 1);

                }

            }
        });

    }


    /**
     * Dismisses the progress dialog and reveals tvNoData; the list and its adapter stay as they
     * are.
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
