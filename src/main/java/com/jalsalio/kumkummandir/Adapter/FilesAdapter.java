/*
 * Lists files by a type string: "1" is an image, "2" a PDF and "3" audio. Each row shows a
 * matching icon, and a tap on an image or PDF row opens the matching viewer. A tap on an audio row
 * instead opens a popup with a MediaPlayer, seek bar and time labels. That player and the popup's
 * views live in adapter fields, so all rows share a single player and one popup at a time. The
 * flag field links the row click, play, close and cancel handlers, and mRunnable starts once the
 * player is prepared and keeps the seek bar and labels up to date until the popup closes.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Activity.ImageviewActivity;
import com.jalsalio.kumkummandir.Activity.PDFviewActivity;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.model.FilesModal;

import java.io.IOException;
import java.util.List;

public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ItemViewHolder> {
    List<FilesModal.ItemList> lists;
    Context context;

    public FilesAdapter(Context context, List<FilesModal.ItemList> list) {
        this.context = context;
        this.lists = list;
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter. mRunnable touches views, so that thread needs to be the UI thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Shared by the row click, play, close and cancel handlers. 1 means a popup is open and
     * playback is on; 0 means there is no popup or playback is paused.
     */
    int flag = 0;
    /**
     * These popup views, like the player below, belong to whichever popup was opened last, not to
     * any one row.
     */
    ImageView play, close;
    private TextView audioname;
    private LayoutInflater viewInflater = null;
    private AlertDialog mSelectDialog;
    private SeekBar mSeekBar;
    private MediaPlayer mMediaPlayer;
    private ProgressBar mProgressbar;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    /**
     * Set false for each new player and true only in onPrepared. It gates play taps and the
     * reading of the duration.
     */
    private boolean mIsMediaPlayerPrepare = false;

    @Override
    public FilesAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_audio_layout, parent, false);
        return new FilesAdapter.ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FilesAdapter.ItemViewHolder holder, int position) {
        try {
            final FilesModal.ItemList item = lists.get(position);
            holder.audioTitle.setText(item.getName());
            // Each type is checked on its own, so an unknown type keeps the icon the layout
            // already has.
            if (item.getType().equalsIgnoreCase("1")){
                holder.audioImg.setImageResource(R.drawable.imageicon);
            }
            if (item.getType().equalsIgnoreCase("2")) {
                holder.audioImg.setImageResource(R.drawable.pdficon);
            }
            if (item.getType().equalsIgnoreCase("3")) {
                holder.audioImg.setImageResource(R.drawable.icons_music);
            }

            holder.mainfilell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (item.getType().equalsIgnoreCase("1")) {
                        Intent in = new Intent(context, ImageviewActivity.class);
                        in.putExtra("Name", item.getName());
                        // The image viewer gets its URL under "imageUrl", while the PDF viewer
                        // below gets it under "ImageUrl". Each receiving activity must read its
                        // own exact key.
                        in.putExtra("imageUrl", item.getUrl());
                        context.startActivity(in);
                        ((BaseActivity) context).onClickAnimation();
                    }
                    if (item.getType().equalsIgnoreCase("2")){
                        Intent in = new Intent(context, PDFviewActivity.class);
                        in.putExtra("Name",item.getName());
                        in.putExtra("ImageUrl",item.getUrl());
                        context.startActivity(in);
                        ((BaseActivity) context).onClickAnimation();
                    }
                    if (item.getType().equalsIgnoreCase("3")){
                        // A flag of 0 opens a new popup. Any other value pauses the player and
                        // dismisses the popup instead.
                        if (flag==0){
                            // Set to 1 before the player starts because onPrepared starts playback
                            // automatically, so the first play tap pauses.
                            flag = 1;
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            // The popup is inflated without a parent because the dialog supplies
                            // its own window.
                            viewInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View convertView = viewInflater.inflate(R.layout.popup_audio_row, null);
                            builder.setView(convertView);

                            //  MediaPlayer: the previous popup's one is released
                            if (mMediaPlayer != null) {
                                mMediaPlayer.release();
                            }
                            // Each popup gets a new player after the previous one is released, so
                            // there is never more than one native player at a time.
                            mMediaPlayer = new MediaPlayer();
                            mIsMediaPlayerPrepare = false;
                            mSeekBar = (SeekBar) convertView.findViewById(R.id.seekBar);
                            mTotalTime = (TextView) convertView.findViewById(R.id.totalTime);
                            mCurrentTime = (TextView) convertView.findViewById(R.id.currentTime);
                            play = (ImageView) convertView.findViewById(R.id.play);
                            audioname = (TextView) convertView.findViewById(R.id.audio_name);
                            close = (ImageView) convertView.findViewById(R.id.close);

                            audioname.setText(item.getName());

                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Closing resets flag so the next audio row click opens a new
                                    // popup. reset, unlike stop, also ends a preparation still
                                    // under way.
                                    mSelectDialog.dismiss();
                                    flag = 0;
                                    mMediaPlayer.reset();
                                }
                            });

                            play.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // flag doubles as the play/pause state, so the icon shows the
                                    // action the next tap will take. Before the player is prepared
                                    // the tap does nothing.
                                    if (!mIsMediaPlayerPrepare) {
                                        return;
                                    }
                                    if (flag == 1) {
                                        flag = 0;
                                        play.setImageResource(R.drawable.play_icon);
                                        mMediaPlayer.pause();
                                    } else {
                                        flag = 1;
                                        play.setImageResource(R.drawable.pause_icon);
                                        mMediaPlayer.start();
                                    }
                                }
                            });

                            // If the source cannot be set, the error is only printed and
                            // the player is not prepared.
                            try {
                                // prepareAsync returns at once. Playback and the refresh loop
                                // start only in onPrepared below.
                                mMediaPlayer.setDataSource(item.getUrl());
                                mMediaPlayer.prepareAsync();
                            } catch (IOException ioe) {
                                ioe.printStackTrace();
                            }

                            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {  // MediaPlayer OnPrepared Listener
                                public void onPrepared(MediaPlayer mp) {
                                    // Marks the player usable, starts playback and starts the
                                    // refresh loop for this popup.
                                    mIsMediaPlayerPrepare = true;
                                    mp.start();
                                    mRunnable.run();
                                }

                            });

                            // The back key may cancel the popup, but a touch outside it may not.
                            // Cancelling closes it as the close button does.
                            builder.setCancelable(true);
                            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    flag = 0;
                                    // reset puts the player back in its idle state, so the
                                    // onPrepared callback for this player cannot fire after the
                                    // popup is gone.
                                    mMediaPlayer.reset();
                                }
                            });
                            mSelectDialog = builder.create();
                            mSelectDialog.setCanceledOnTouchOutside(false);
                            // A transparent window background lets the popup layout's own shape
                            // show without the default dialog frame.
                            mSelectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            mSelectDialog.show();
                        } else {
                            flag = 0;
                            // pause leaves the player prepared, unlike the close button, which
                            // resets it.
                            mMediaPlayer.pause();
                            mSelectDialog.dismiss();
                        }
                    }
                }
            });
        }catch (Exception e){
            Log.d("Exception msg",e.getMessage());
        }
    }


    // Get Time
    private final Runnable mRunnable = new Runnable() {
        // Refreshes the seek bar and time labels, then reposts itself every 10 ms while the popup
        // shows, as a single loop. An exception before postDelayed ends the loop.
        public void run() {
            try {
                if (mMediaPlayer != null) {
                    // The listener is replaced on every tick and has an empty body.
                    mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        }
                    });
                    // The duration is read only after preparation. Before that, the bar keeps its
                    // previous maximum and the total label is left unchanged.
                    if (mIsMediaPlayerPrepare) {
                        int totalTime = mMediaPlayer.getDuration();
                        mSeekBar.setMax(totalTime);
                        mTotalTime.setText(getTimeDisplayString(totalTime));
                    }
                    mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
                    mCurrentTime.setText(getTimeDisplayString(mMediaPlayer.getCurrentPosition()));
                    // Seeks only when fromUser is true, so the setProgress calls made on each tick
                    // never seek the player back.
                    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            try {
                                if (mMediaPlayer != null && fromUser) {
                                    mMediaPlayer.seekTo(progress);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                // Removing pending posts before reposting keeps a second call to run from starting
                // a parallel loop.
                mHandler.removeCallbacks(this);
                // The loop ends once the popup is dismissed, and onPrepared restarts it for the
                // next popup.
                if (mSelectDialog.isShowing()) {
                    mHandler.postDelayed(this, 10);
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than throwing.
        return lists == null ? 0 : lists.size();
    }

    // Formats a duration in milliseconds as HH:mm:ss
    private String getTimeDisplayString(long pDuration) {
        // For example, 3,725,000 ms gives 1 hour, leaves 125,000 for 2 minutes, then 5,000 for 5
        // seconds, so "01:02:05". %02d only pads, so 100 hours prints as "100:00:00".
        long hour = pDuration / (3600 * 1000);
        long remaining = pDuration % (3600 * 1000);
        long minute = remaining / (60 * 1000);
        remaining = remaining % (60 * 1000);
        long second = remaining / 1000;
        String displayStr = "";
        displayStr += String.format("%02d", hour);
        displayStr += ":";
        displayStr += String.format("%02d", minute);
        displayStr += ":";
        displayStr += String.format("%02d", second);
        return displayStr;
    }

    /**
     * Looks up the row container, title and icon. Each bind attaches a new click listener to the
     * container.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView audioTitle;
        LinearLayout mainfilell;
        public ImageView audioImg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mainfilell = (LinearLayout) itemView.findViewById(R.id.mainfilell);
            audioTitle = (TextView) itemView.findViewById(R.id.audioTitle);
            audioImg = (ImageView) itemView.findViewById(R.id.audioImg);
        }
    }

    /**
     * For the host to call on back. It does nothing if no audio popup was ever opened. reset stops
     * the player in any state, even while it prepares.
     */
    public void onBackPressed() {
        // mMediaPlayer is created before mSelectDialog in the same click, so a popup was opened
        // whenever this is non-null.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mSelectDialog.dismiss();
            flag = 0;
        }
    }
}
