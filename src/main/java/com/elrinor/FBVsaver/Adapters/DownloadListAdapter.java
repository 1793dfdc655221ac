/*
 * Binds each saved video in a folder under external storage, named by the facefolder string
 * resource, to a card showing its name, readable size, full path and thumbnail, with buttons to
 * play it or open DeleteActivity for it. Paths come from the array given to the constructor, which
 * also sets the item count, while names and sizes are re-read from a fresh directory listing on
 * every bind. The two sources are matched only by index, so row n's path and its name and size
 * must refer to the same file. Rows slide in from the left the first time each higher position
 * appears.
 */
package com.elrinor.FBVsaver.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrinor.FBVsaver.Activities.DeleteActivity;
import com.elrinor.FBVsaver.Fragments.Socials_Fragment;
import com.elrinor.FBVsaver.R;

import java.io.File;
import java.text.DecimalFormat;

public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.ViewHolder> {
    /**
     * Sets the row count and gives the path shown, thumbnailed and passed to the player and
     * DeleteActivity.
     */
    private String[] filepath = null;
    /**
     * Rebuilt on each bind; index i holds the i-th entry that listFiles returned.
     */
    private String[] FileNameStrings = null;
    /**
     * Byte lengths as decimal text, the form DeleteActivity parses back with Long.parseLong.
     */
    private String[] FileSizeStrings = null;
    private File file, listFile[];
    private Context context;
    /**
     * Highest position that has played the slide-in; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    /**
     * These must match DeleteActivity's extra keys.
     */
    private static final String TAG_VIDURL = "video_url";
    private static final String TAG_VIDNAME = "video_Name";
    private static final String TAG_VIDSIZE = "video_size";

    public DownloadListAdapter(Activity activity,
                               String[] fpath,
                               String[] fname) {
        this.filepath = fpath;
        this.context = activity;
    }

    @Override
    public DownloadListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_items_list, null);
        return new DownloadListAdapter.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(DownloadListAdapter.ViewHolder holder, final int position) {
        // listFiles returns entries in no guaranteed order, so names and sizes line up with
        // filepath only if both come from the same ordering.
        file = new File(Environment.getExternalStorageDirectory()
                + File.separator + context.getString(R.string.facefolder)
                + File.separator);
        Log.e("FILES", file.toString());
        // If the folder is missing or not a directory, the arrays keep whatever the previous bind
        // stored.
        if (file.isDirectory()) {
            listFile = file.listFiles();
            Log.e("FILES", listFile.toString());
            FileNameStrings = new String[listFile.length];
            FileSizeStrings = new String[listFile.length];
            for (int i = 0; i < listFile.length; i++) {
                FileNameStrings[i] = listFile[i].getName();
                // length() gives bytes, stored as text so it can travel as a string extra.
                FileSizeStrings[i] = String.valueOf(listFile[i].length());
                Log.e("FILESEARCH", FileNameStrings[i]);
            }
        }
        // A listing shorter than filepath makes this index throw ArrayIndexOutOfBoundsException.
        holder.txt.setText(FileNameStrings[position]);
        holder.txtsize.setText(readableFileSize(Long.parseLong(FileSizeStrings[position])));
        holder.txtpathv.setText(filepath[position]);
        // MINI_KIND yields a larger thumbnail than MICRO_KIND; a null result leaves the image
        // empty.
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(filepath[position], MediaStore.Video.Thumbnails.MINI_KIND);
        holder.image.setImageBitmap(bmp);
        holder.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, playerVideo.class);
                // The player receives only the path, under the same key DeleteActivity reads.
                i.putExtra(TAG_VIDURL, filepath[position]);
                context.startActivity(i);
            }
        });

        holder.fabedelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, DeleteActivity.class);
                i.putExtra(TAG_VIDURL, filepath[position]);
                i.putExtra(TAG_VIDNAME, FileNameStrings[position]);
                // The size goes as the raw byte string; DeleteActivity formats it itself.
                i.putExtra(TAG_VIDSIZE, FileSizeStrings[position]);
                context.startActivity(i);
            }
        });

        holder.imggrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, Socials_Fragment.class);
                context.startActivity(i);
            }
        });

        holder.txt.setTypeface(Typeface.createFromAsset(context.getAssets(), "miso-bold.otf"));
        holder.txtsize.setTypeface(Typeface.createFromAsset(context.getAssets(), "miso-bold.otf"));
        holder.txtpathv.setTypeface(Typeface.createFromAsset(context.getAssets(), "miso-bold.otf"));
        // Selecting the view lets a marquee-styled TextView scroll long paths, if the layout sets
        // that ellipsize mode.
        holder.txtpathv.setSelected(true);
        holder.txttitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "miso-bold.otf"));
        holder.txtsize_t.setTypeface(Typeface.createFromAsset(context.getAssets(), "miso-bold.otf"));
        holder.txtpath_t.setTypeface(Typeface.createFromAsset(context.getAssets(), "miso-bold.otf"));
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return filepath.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Rows animate only while lastPosition grows: after binding 0, 1 and 2, rebinding 1 on
     * scroll-back is skipped, and a row animates again only once a higher position is bound.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            animation.setDuration(1500);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Same formatting as DeleteActivity: 2048 bytes gives digitGroups 1 and "2 kB", since the
     * optional decimal drops a zero fraction.
     */
    private static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        // Each row holds its own views, so binding writes to the holder passed in.
        private TextView txt, txtsize, txtpathv, txttitle, txtsize_t, txtpath_t;
        private FloatingActionButton fab, fabedelete;
        private ImageView image;
        private ImageView imggrid;

        /**
         * Looks up the card's views once per inflated row, so binding only sets their content.
         */
        ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txt = (TextView) itemLayoutView.findViewById(R.id.txtt);
            txtsize = (TextView) itemLayoutView.findViewById(R.id.txtsize);
            txtpathv = (TextView) itemLayoutView.findViewById(R.id.txtpath);
            fab = (FloatingActionButton) itemLayoutView.findViewById(R.id.fab);
            fabedelete = (FloatingActionButton) itemLayoutView.findViewById(R.id.fabedelete);
            image = (ImageView) itemLayoutView.findViewById(R.id.profile_pic);
            imggrid = (ImageView) itemLayoutView.findViewById(R.id.gridmode);
            txttitle = (TextView) itemLayoutView.findViewById(R.id.txttitle);
            txtsize_t = (TextView) itemLayoutView.findViewById(R.id.txtst);
            txtpath_t = (TextView) itemLayoutView.findViewById(R.id.txtpt);
        }
    }
}
