/*
 * Binds torrent rows from a static list shared by every ResultAdapter instance, showing name,
 * size, seeds and leechers. Tapping a row shows a notice dialog, then a background thread loads
 * the page at Constants.Url1 plus the row's Magnet value with Jsoup. The thread reads the first
 * ".infohash-box p" element and turns its "Infohash : " prefix into a magnet URI prefix. The
 * clipboard write and the toasts are posted back to the activity's UI thread.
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

import com.google.android.gms.ads.AdRequest;
import com.movie.skd.TorrentClass.Constants;
import com.movie.skd.TorrentClass.Torrent;
import com.movie.skd.downloader.R;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {

    LayoutInflater inflater;
    /**
     * Static, so every ResultAdapter reads the same list. It has to be non-null before the
     * RecyclerView first calls getItemCount.
     */
    public static ArrayList<Torrent> modelArrayList;
    /**
     * Holds the most recently inflated row; the success toast takes its context from it.
     */
    View v;
    /**
     * The activity used for dialogs, the clipboard service and posting back to the UI thread.
     */
    Activity c;

    public ResultAdapter(Activity ctx){
        c = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public ResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        v = inflater.inflate(R.layout._skd_search_result_adapter_without_category, parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.tvLeeches = v.findViewById(R.id.tvLeeches);
        holder.tvName = v.findViewById(R.id.tvName);
        holder.tvSeeds = v.findViewById(R.id.tvSeeds);
        holder.tvSize = v.findViewById(R.id.tvSize);
        return holder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){

        // Concatenating with "" passes a String, so a numeric count is shown as text rather than
        // taken by setText(int) as a resource id.
        holder.tvLeeches.setText(""+modelArrayList.get(position).Leechers);
        holder.tvName.setText(modelArrayList.get(position).Name);
        holder.tvSeeds.setText(""+modelArrayList.get(position).Seeds);
        holder.tvSize.setText(modelArrayList.get(position).Size);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The listener keeps the position given at bind time and reads that index of the shared
        // list when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(c)
                        .setTitleText("please wait Magnet Link Copy...")
                        .setContentText("Download/Go to torrent cilent and paste magnet link ")
                    .show();

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Jsoup's connect().get() blocks on the network, which is why it runs
                            // on this separate thread rather than the UI thread.
                            Document doc = Jsoup.connect(Constants.Url1 +modelArrayList.get(position).Magnet).get();

                            final Elements infohash = doc.select(".infohash-box p");

                            // tagName("span") renames the element in place and returns it, so
                            // text() still reads the paragraph's text. For example, "Infohash :
                            // ABC123" becomes "magnet:?xt=urn:btih:ABC123"; the prefix has no
                            // regex metacharacters, so replaceAll matches it literally.
                            Log.e("magnet","1337x "+ infohash.get(0).tagName("span").text().replaceAll("Infohash : ","magnet:?xt=urn:btih:"));

                            c.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The clipboard and toast have to be touched on the UI thread,
                                    // so the link is built again here from the same selected
                                    // elements.
                                    ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText(null,infohash.get(0).tagName("span").text().replaceAll("Infohash : ","magnet:?xt=urn:btih:"));
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(v.getContext(),"Magnet Link copied.please use torrent cilent for download movie.", Toast.LENGTH_LONG).show();
                                    Log.e("magnet","1337x New"+ infohash.get(0).tagName("span").text().replaceAll("Infohash : ","magnet:?xt=urn:btih:"));
                                }
                            });
                        } catch (IOException | IndexOutOfBoundsException e) {
                            // A network failure, or a page with no infohash paragraph, copies
                            // nothing and says so.
                            e.printStackTrace();
                            c.runOnUiThread(() -> Toast.makeText(c,"Magnet Link not copied.please try again.", Toast.LENGTH_LONG).show());
                        }
                    }
                });
                thread.start();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, so every instance reports the same number of rows.
        return modelArrayList.size();
    }

    /**
     * Its four TextViews are filled in by onCreateViewHolder, not by the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvName, tvSize, tvLeeches, tvSeeds;
        
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
