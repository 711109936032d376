/*
 * Shows each Torrent of the static modelArrayList as a row of name, size, seeds and leechers, and
 * copies a magnet link for a row when it is tapped. A tap opens a waiting dialog. A worker thread
 * then loads Url3 joined to the row's Magnet path, reads the first paragraph in the page's
 * infohash box and rewrites it as a magnet URI. The clipboard write and the toast run back on the
 * activity's UI thread. modelArrayList is static state that the search fills and this adapter
 * reads, so it must be set before the list asks for a count.
 */
package com.movie.skd.ResultFragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.movie.skd.TorrentClass.Constants;
import com.movie.skd.TorrentClass.Torrent;
import com.movie.skd.downloader.R;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * The same row list and magnet copy as ResultAdapter, but the page address is built from
 * Constants.Url3.
 */
public class ResultAdapterlime extends RecyclerView.Adapter<ResultAdapterlime.ViewHolder> {

    LayoutInflater inflater;
    public static ArrayList<Torrent> modelArrayList;
    /**
     * Holds the row inflated most recently; the success toast takes its context from it.
     */
    View v;
    /**
     * The activity that shows the dialog, supplies the clipboard service and runs results on its
     * UI thread.
     */
    Activity c;

    public ResultAdapterlime(Activity ctx){
        c = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public ResultAdapterlime.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself; parent is passed
        // only so the layout's parameters apply.
        v = inflater.inflate(R.layout._skd_search_result_adapter_without_category, parent, false);
        ViewHolder holder = new ViewHolder(v);
        // Views are looked up once per holder, so binding only sets text.
        holder.tvLeeches = v.findViewById(R.id.tvLeeches);
        holder.tvName = v.findViewById(R.id.tvName);
        holder.tvSeeds = v.findViewById(R.id.tvSeeds);
        holder.tvSize = v.findViewById(R.id.tvSize);
        return holder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){

        // The empty-string prefix turns the int into text, because setText with a bare int is read
        // as a resource id.
        holder.tvLeeches.setText(""+modelArrayList.get(position).Leechers);
        holder.tvName.setText(modelArrayList.get(position).Name);
        holder.tvSeeds.setText(""+modelArrayList.get(position).Seeds);
        holder.tvSize.setText(modelArrayList.get(position).Size);

        // position is captured at bind time, so the click reads the row that was bound at that
        // index.
        holder.itemView.setOnClickListener(view -> {
            new SweetAlertDialog(c)
                    .setTitleText("please wait Magnet Link Copy...")
                    .setContentText("Download/Go to torrent cilent and paste magnet link ")
                    .show();

            // Jsoup's network fetch must run off the main thread, which Android does not allow to
            // do network work.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // For example, with Magnet "/torrent/4/Big-Fish/" the page loaded is Url3
                        // followed by "/torrent/4/Big-Fish/".
                        Document doc = Jsoup.connect(Constants.Url3 +modelArrayList.get(position).Magnet).get();

                        // Only the first matching paragraph is used; if none matches, get(0)
                        // throws and the catch below reports it.
                        final Elements infohash = doc.select(".infohash-box p");

                        // For example, paragraph text "Infohash : abc" becomes
                        // "magnet:?xt=urn:btih:abc".
                        Log.e("magnet","1337x "+ infohash.get(0).tagName("span").text().replaceAll("Infohash : ","magnet:?xt=urn:btih:"));

                        // The clipboard and the toast are touched only from the UI thread, hence
                        // this hop back.
                        c.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
                                // The clip is plain text with a null label.
                                ClipData clip = ClipData.newPlainText(null,infohash.get(0).tagName("span").text().replaceAll("Infohash : ","magnet:?xt=urn:btih:"));
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(v.getContext(),"Magnet Link copied.please use torrent cilent for download movie.", Toast.LENGTH_LONG).show();
                                Log.e("magnet","1337x "+ infohash.get(0).tagName("span").text().replaceAll("Infohash : ",""));
                            }
                        });
                    } catch (IOException | IndexOutOfBoundsException e) {
                        // A network failure, or a page with no infohash paragraph, copies nothing
                        // and says so.
                        e.printStackTrace();
                        // The failure toast also needs the UI thread, so it is posted back as
                        // well.
                        c.runOnUiThread(() -> Toast.makeText(c,"Magnet Link not copied.please try again.", Toast.LENGTH_LONG).show());
                    }
                }
            });
            thread.start();
        });

    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException while modelArrayList is null.
        return modelArrayList.size();
    }

    /**
     * Its text fields are filled by onCreateViewHolder, not by this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvName, tvSize, tvLeeches, tvSeeds;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
